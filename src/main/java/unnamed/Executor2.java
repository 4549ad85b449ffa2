/*
 * A tagged singleton holder. Executor2 does not override equals, so another instance of kind 0 is
 * not equal to UNINITIALIZED_VALUE.
 */
package unnamed;

/**
 * Stands for several library singletons that the shrinker merged into one class, told apart by
 * kind: Kotlin's UNINITIALIZED_VALUE marker among them.
 */
public final class Executor2 {
    /** Marks a lazy value that has not been computed (SafeLazy). */
    public static final Executor2 UNINITIALIZED_VALUE = new Executor2(0);

    /** Which singleton this is. */
    public final int kind;

    public Executor2(int kind) {
        this.kind = kind;
    }
}
