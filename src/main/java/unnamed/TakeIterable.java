package unnamed;

import java.util.Iterator;

/**
 * Negative counts are rejected when the sequence is built; a count of zero is allowed.
 */
public final class TakeIterable implements ItemSequence {
    public final int count;
    public final ItemSequence source;

    public TakeIterable(ItemSequence sequence, int i) {
        this.source = sequence;
        this.count = i;
        if (i < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + i + ".").toString());
        }
    }

    @Override // unnamed.ItemSequence
    public final Iterator iterator() {
        return new TakeIterator(this);
    }
}
