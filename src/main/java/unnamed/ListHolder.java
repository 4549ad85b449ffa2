/*
 * Holds the given List reference as passed, with no copy made here.
 */
package unnamed;

import java.util.List;

public final class ListHolder {
    public final List items;

    public ListHolder(List list) {
        this.items = list;
    }
}
