/*
 * Has no state; the private constructor blocks instances, and isRestricted always returns false.
 */
package unnamed;

/** Tells whether Firebase app instances may be made in this process. */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    /** Whether making instances is barred here; never in the app. */
    public static boolean isRestricted() {
        return false;
    }
}
