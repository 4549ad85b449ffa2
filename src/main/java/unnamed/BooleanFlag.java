/*
 * Immutable holder for a single boolean value, fixed at construction.
 */
package unnamed;

public final class BooleanFlag {

    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
