package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static sorting helpers for the app's lists.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Sorts the list in place by the comparator; equal elements keep their order. */
    public static void sort(List list, Comparator comparator) {
        Collections.sort(list, comparator);
    }

    /** Sorts a list of comparable elements in place, greatest first. */
    public static void sortDescending(List list) {
        Collections.sort(list, Collections.reverseOrder());
    }
}
