/*
 * A Runnable posted to report a finished sync. run passes the listener a boxed Integer: 1 for kind
 * 2 and 0 for every other kind, kind 3 included. It ignores how the sync went beyond that.
 */
package unnamed;

/**
 * Tells a theme listener, on the main thread, that a sync ended well. Kind 2 follows the push of
 * one theme (one theme synced); kind 3 is a sync that was skipped because theme sync is off
 * (nothing synced).
 */
public final class SuccessRunnable implements Runnable {
    public final ThemeListener listener;
    public final int kind;

    public SuccessRunnable(ThemeListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onSyncComplete(Integer.valueOf(kind == 2 ? 1 : 0));
    }
}
