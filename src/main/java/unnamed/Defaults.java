/*
 * channelCapacity is read once at class load through Integer.getInteger, so a property that is
 * missing or not a number yields 64.
 */
package unnamed;

/**
 * Default sizes of the channels CurveUtils2.createChannel builds for a BUFFERED (-2) request.
 */
public final class Defaults {
    /** The buffer of a default channel: 64, or the system property kotlinx.coroutines.channels.defaultBuffer. */
    public static final int channelCapacity = Integer.getInteger("kotlinx.coroutines.channels.defaultBuffer", 64);

    private Defaults() {
    }
}
