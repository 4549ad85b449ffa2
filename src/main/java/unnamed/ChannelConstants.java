/*
 * Holds the channel segment size and unique marker objects for cell states. The size is read once
 * from a system property: -Dkotlinx.coroutines.bufferedChannel.segmentSize=64 gives 64, while an
 * absent or non-numeric value gives 32.
 */
package unnamed;

/**
 * Stands for kotlinx.coroutines' BufferedChannel constants: the segment size and the markers a
 * channel cell's state can hold.
 */
public final class ChannelConstants {
    /** Cells per segment (kotlinx.coroutines.bufferedChannel.segmentSize, 32 by default). */
    public static final int SEGMENT_SIZE = Integer.getInteger("kotlinx.coroutines.bufferedChannel.segmentSize", 32);
    /**
     * Each marker is a fresh Object, so the markers differ from one another and from any element,
     * and they match only by identity.
     */
    public static final Object IN_BUFFER = new Object();
    public static final Object RESUMED = new Object();
    public static final Object BROKEN = new Object();
    public static final Object DONE_SENDER = new Object();
    public static final Object DONE_RECEIVER = new Object();
    public static final Object INTERRUPTED_SEND = new Object();
    public static final Object INTERRUPTED_RECEIVE = new Object();

    /**
     * No instances; only the constants are used.
     */
    private ChannelConstants() {
    }
}
