/*
 * Maps a stored syntax int to its ordinal unchanged, so 1 stays 1.
 */
package unnamed;

/** Turns protobuf enum values kept as ints back into their ordinals. */
public final class EnumHelpers {
    private EnumHelpers() {
    }

    /** The ordinal of a syntax (0 proto2, 1 proto3). */
    public static int syntaxOf(int syntax) {
        return syntax;
    }
}
