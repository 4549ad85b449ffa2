/*
 * Sends a single layout snapshot into a consumer. produce checks that the job is still active,
 * then asks the tracker for the layout of the context's window and delivers it once; no listener
 * is left registered afterwards.
 */
package unnamed;

import android.content.Context;

import androidx.core.util.Consumer;

/**
 * The producer block of a window's layout flow (androidx.window's windowLayoutInfo callbackFlow):
 * it sends the window's layout once. With no window extension there are no later layout changes
 * to listen for.
 */
public final class LayoutInfoProducer {

    /** Where the layout is read from. */
    public final LayoutInfoTracker tracker;

    /** The window's context. */
    public final Context context;

    /**
     * Keeps the tracker and the context. completion and arity are the suspended block's state;
     * the block always starts from the beginning, so they are not used.
     */
    public LayoutInfoProducer(LayoutInfoTracker tracker, Context context, Object completion, int arity) {
        this.tracker = tracker;
        this.context = context;
    }

    /** Sends the window's current layout to channel, unless job was cancelled first. */
    public void produce(Consumer<Object> channel, ConsumerRegistration job) {
        // A job cancelled before the block runs gets nothing, so a stopped collector never
        // receives the layout.
        if (job.isActive()) {
            channel.accept(tracker.windowLayoutInfo(context));
        }
    }
}
