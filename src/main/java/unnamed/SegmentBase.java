/*
 * Counts cancelled cells and outside references for one segment of a chain; subclasses fix the
 * segment size and clean up a cancelled cell. tryRemove marks the segment removed once the last
 * cell is cancelled and nothing points at it.
 */
package unnamed;

/**
 * Stands for kotlinx.coroutines' Segment: one of a chain of fixed-size cell arrays (a channel's
 * buffer), removed once all its cells are cancelled.
 */
public abstract class SegmentBase {
    /** The segment's number in the chain. */
    public final long id;
    public SegmentBase previous;
    /** How many references point at this segment. */
    public int pointers;
    /** How many of its cells were cancelled. */
    public int cancelledCells;
    /** Whether the segment left the chain. */
    public boolean removed;

    public SegmentBase(long id, SegmentBase previous, int pointers) {
        this.id = id;
        this.previous = previous;
        this.pointers = pointers;
    }

    /** The number of cells in a segment. */
    public abstract int getSegmentSize();

    /** Cleans up the cell at index, whose waiter was cancelled within context. */
    public abstract void processCell(int index, TaskContext context);

    /** Counts one more cancelled cell; a segment whose cells are all cancelled leaves the chain. */
    public void tryRemove() {
        // The increment counts this cell before the check: with size 4, 3 cells cancelled and
        // pointers 0, this call sets removed, while pointers 1 keeps the segment in the chain.
        if (++cancelledCells == getSegmentSize() && pointers == 0) {
            removed = true;
        }
    }
}
