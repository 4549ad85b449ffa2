/*
 * Holds an untyped list of entries and reads one back by index as a KeyDefinition.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items = new ArrayList();

    public final KeyDefinition getItem(int i) {
        return (KeyDefinition) this.items.get(i);
    }

}
