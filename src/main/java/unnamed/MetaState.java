/*
 * Carries only the int kind passed to its constructor and has no behaviour of its own.
 */
package unnamed;

/** Stands for R8's merged no-member helper that the emoji key listener keeps (its key-down helper); the kind says which merged class it is. */
public final class MetaState {
    public final int kind;

    public MetaState(int kind) {
        this.kind = kind;
    }
}
