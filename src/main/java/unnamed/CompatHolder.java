/*
 * Picks one VersionCompat once, at class load: LegacyCompat when BuildInfo.apiLevel is below 34,
 * ModernCompat otherwise, including when it is null.
 */
package unnamed;

public abstract class CompatHolder {
    public static final VersionCompat implementation;

    static {
        Integer version = BuildInfo.apiLevel;
        implementation = (version != null && version < 34) ? new LegacyCompat() : new ModernCompat();
    }

    public CompatHolder() {}

    public CompatHolder(int i) {}
}
