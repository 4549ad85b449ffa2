package unnamed;

/**
 * Shared between the voice panel and its model download thread: the panel sets cancelled when the
 * user cancels, and the download stops at its next read and reports nothing more.
 */
public final class DownloadState {

    /** Set by the panel to stop the download. */
    public volatile boolean cancelled;
}
