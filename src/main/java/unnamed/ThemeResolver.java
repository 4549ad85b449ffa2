/*
 * A holder of static methods only; its private constructor stops instances.
 */
package unnamed;

/**
 * Static helpers that several libraries' shrunk code shares: Guava's hash smearing among them.
 */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** Spreads the bits of a hash code (Guava's Hashing.smear), so close codes land apart. */
    public static int smear(int hashCode) {
        // Multiply, rotate left by 15, multiply again; int overflow wraps silently.
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
