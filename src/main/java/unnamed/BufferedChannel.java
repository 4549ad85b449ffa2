/*
 * Adds only the overflow rule to Channel's capacity; both values are fixed at construction.
 */
package unnamed;

/**
 * A channel whose full buffer follows a non-default overflow rule (CurveUtils2.createChannel):
 * onBufferOverflow 1 suspends the sender, 2 drops the oldest element, any other value drops the
 * newest.
 */
public class BufferedChannel extends Channel {
    public final int onBufferOverflow;

    /**
     * The capacity goes to Channel unchanged, so 0 and Integer.MAX_VALUE keep their rendezvous and
     * unlimited meanings.
     */
    public BufferedChannel(int capacity, int onBufferOverflow) {
        super(capacity);
        this.onBufferOverflow = onBufferOverflow;
    }
}
