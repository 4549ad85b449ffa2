package unnamed;

/**
 * Told that the baseline profile shipped with the app is compressed (the shape of
 * ProfileInstaller's diagnostics).
 */
public interface ProfileCallback {

    /** The profile is compressed. */
    void onProfileCompressed();
}
