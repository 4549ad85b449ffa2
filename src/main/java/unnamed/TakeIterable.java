/*
 * A Sequence that yields at most count elements of its source, with iteration handed to
 * TakeIterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class TakeIterable implements Sequence {
    public final int count;
    public final Sequence source;

    public TakeIterable(Sequence sequence, int i) {
        this.source = sequence;
        this.count = i;
        // Zero is allowed and gives an empty take; a negative count is rejected here at
        // construction.
        if (i < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + i + ".").toString());
        }
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return new TakeIterator(this);
    }
}
