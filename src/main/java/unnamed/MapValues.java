/*
 * An ArrayList filled once through ArrayList's copying constructor, so later changes to the source
 * collection do not show here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** A snapshot of a CompactMap's values. */
public final class MapValues extends ArrayList {

    public MapValues(Collection values) {
        super(values);
    }
}
