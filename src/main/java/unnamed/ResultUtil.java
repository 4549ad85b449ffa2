package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helper for the handwriting matcher's result lists.
 */
public final class ResultUtil {
    private ResultUtil() {
    }

    /** A copy of the list, so a cached list is not changed by later edits of the original. */
    public static ArrayList copyList(List list) {
        return new ArrayList(list);
    }
}
