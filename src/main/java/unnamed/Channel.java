/*
 * Records only a buffer capacity and stores no elements or cells, so its cell-waiting hook has
 * nothing to do.
 */
package unnamed;

/**
 * A channel of the given buffer capacity, as CurveUtils2.createChannel builds one: 0 is a rendezvous
 * channel, Integer.MAX_VALUE an unlimited one, anything else a buffer of that many elements.
 */
public class Channel {
    /** How many sent elements wait without a receiver. */
    public final int capacity;

    /**
     * The capacity is kept exactly as given; no range check is made here.
     */
    public Channel(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Waits until the buffer has grown past the given cell (kotlinx.coroutines'
     * waitExpandBufferCompletion); this channel keeps no cells, so there is nothing to wait for.
     */
    public void updateCellIndex(long cell) {
    }
}
