/*
 * An immutable version value whose toString rebuilds the text form. For example, 1, 4, 2 and
 * "beta" print as 1.4.2-beta.
 */
package unnamed;

/**
 * A semantic version MAJOR.MINOR.PATCH with an optional suffix, as CurveUtils2.parseSemver reads
 * it: "1.4.2-beta" gives 1, 4, 2 and "beta".
 */
public final class Version {
    public final int major;
    public final int minor;
    public final int patch;
    /** The text after '-', or "" for a release without a suffix. */
    public final String stable;

    public Version(int major, int minor, int patch, String stable) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.stable = stable;
    }

    @Override
    public String toString() {
        // An empty suffix adds no dash, so 1, 4, 2 and "" print as 1.4.2. stable must not be null,
        // or isEmpty throws.
        return major + "." + minor + "." + patch + (stable.isEmpty() ? "" : "-" + stable);
    }
}
