package unnamed;

/**
 * Hears the end of a theme sync, on the main thread.
 */
public interface ThemeListener {
    /** The sync finished; result is the Integer number of themes synced. */
    void onSyncComplete(Object result);

    /** The sync failed; message says why. */
    void onMessage(String message);
}
