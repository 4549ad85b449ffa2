/*
 * Yields at most count items of the source: left counts down on each next, and hasNext turns false
 * at 0 or when the source ends.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stands for the iterator of Kotlin's TakeSequence: the first count items of the source.
 */
public final class TakeIterator implements Iterator {
    private int left;
    private final Iterator source;

    public TakeIterator(TakeIterable sequence) {
        this.left = sequence.count;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && source.hasNext();
    }

    @Override
    public Object next() {
        // Only the count is checked here; an exhausted source throws from its own next.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return source.next();
    }
}
