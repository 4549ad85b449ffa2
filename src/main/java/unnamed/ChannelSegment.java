/*
 * Stores a segment of channel cells in a lock-free array with two slots per cell: the odd slot
 * holds the cell state, read and changed by getCell, casCell and setElement, and the even slot
 * holds a value cleared through lazySetState. processCell settles one cell by swapping a waiting
 * sender or receiver for a done marker, clearing the even slot and calling cleanUpCell, which ends
 * in tryRemove.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends SegmentBase {
    public final Channel channel;
    public final AtomicReferenceArray cells;

    public ChannelSegment(long id, ChannelSegment previous, Channel channel, int initialCount) {
        super(id, previous, initialCount);
        this.channel = channel;
        // Twice the segment size so each cell gets its own pair of slots: cell i uses 2i and 2i +
        // 1.
        this.cells = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
    }

    public final boolean casCell(int index, Object expected, Object update) {
        index = index * 2 + 1;
        AtomicReferenceArray cells;
        // compareAndSet fails only when the slot holds another value; the loop retries while the
        // slot still reads expected and returns false once it has moved on.
        do {
            cells = this.cells;
            if(cells.compareAndSet(index, expected, update)) {
                return true;
            }
        }
        while(cells.get(index) == expected);

        return false;
    }

    public final void cleanUpCell(int index, boolean notifyChannel) {
        if(notifyChannel) {
            Channel channel = this.channel;
            Checks.checkNotNull(channel);
            long segmentSize = ((long)ChannelConstants.SEGMENT_SIZE);
            // Global cell index across segments: segment id 3 and cell 5 give 3 × SEGMENT_SIZE +
            // 5.
            channel.updateCellIndex(segmentSize * this.id + ((long)index));
        }

        this.tryRemove();
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    public final Object getCell(int index) {
        return this.cells.get(index * 2 + 1);
    }

    public final void lazySetState(int index, Object value) {
        this.cells.lazySet(index * 2, value);
    }

    @Override
    public final void processCell(int index, TaskContext settings) {
        int segmentSize = ChannelConstants.SEGMENT_SIZE;
        // Indices at or above the segment size belong to the sender side of the same cell.
        boolean isSender = index >= segmentSize;
        if(isSender) {
            index -= segmentSize;
        }

        this.cells.get(index * 2);
        while(true) {
            Object state = this.getCell(index);
            boolean isSenderWaiter = state instanceof SenderWaiter;
            Channel channel = this.channel;
            if(!isSenderWaiter && !(state instanceof ReceiverWaiter)) {
                if(state != ChannelConstants.DONE_SENDER && state != ChannelConstants.DONE_RECEIVER) {
                    // The cell is still changing state; read it again.
                    if(state == ChannelConstants.INTERRUPTED_SEND || state == ChannelConstants.INTERRUPTED_RECEIVE) {
                        continue;
                    }

                    // BROKEN, IN_BUFFER and RESUMED need no cleanup and end the call; any other
                    // value, null included, throws.
                    if(state != ChannelConstants.BROKEN && state != ChannelConstants.IN_BUFFER && state != ChannelConstants.RESUMED) {
                        throw new IllegalStateException(("unexpected state: " + state).toString());
                    }
                }
                else {
                    this.lazySetState(index, null);
                    if(isSender) {
                        Checks.checkNotNull(channel);
                        return;
                    }
                }
            }
            else {
                // A failed swap means the cell changed in between, so it is read again; only the
                // receiver side passes notifyChannel true, so only it reports the index to the
                // channel.
                if(!this.casCell(index, state, isSender ? ChannelConstants.DONE_SENDER : ChannelConstants.DONE_RECEIVER)) {
                    continue;
                }

                this.lazySetState(index, null);
                this.cleanUpCell(index, !isSender);
                if(isSender) {
                    Checks.checkNotNull(channel);
                }
            }

            return;
        }
    }

    public final void setElement(int index, Object value) {
        this.cells.set(index * 2 + 1, value);
    }
}
