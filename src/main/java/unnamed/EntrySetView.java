/*
 * Presents a SortedEntryMap's entries as a read-only set, copying them afresh for each iteration.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/** The entry set of a SortedEntryMap: its sorted list's entries, then its overflow map's (kind 2). */
public final class EntrySetView extends AbstractSet {
    public final SortedEntryMap map;
    public final int kind;

    public EntrySetView(SortedEntryMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    /** Walks a snapshot of the entries, in key order. */
    @Override
    public Iterator iterator() {
        // The list's entries are copied first and the overflow entries appended after them. Later
        // changes to the map do not reach this iteration.
        ArrayList entries = new ArrayList(map.list);
        for (Object entry : map.overflowEntries()) entries.add(entry);
        // The unmodifiable wrapper makes the iterator's remove throw
        // UnsupportedOperationException, so removals through this set fail.
        return Collections.unmodifiableList(entries).iterator();
    }

    @Override
    public int size() {
        // The size comes from the live map, not from a copy.
        return map.size();
    }
}
