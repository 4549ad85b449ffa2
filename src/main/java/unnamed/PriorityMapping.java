/*
 * Two-way lookup between three transport priorities and small integers: DEFAULT is 0, VERY_LOW is
 * 1 and HIGHEST is 2.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {

    public static final SparseArray priorityByValue = new SparseArray<>();
    public static final HashMap valueByPriority = new HashMap<>();

    static {
        HashMap map = valueByPriority;
        map.put(Priority.DEFAULT, 0);
        map.put(Priority.VERY_LOW, 1);
        map.put(Priority.HIGHEST, 2);
        for (Priority priority : (Set<Priority>) map.keySet()) {
            // SparseArray.append falls back to a normal insert when keys arrive out of order, so
            // HashMap iteration order does not matter.
            priorityByValue.append(((Integer) valueByPriority.get(priority)).intValue(), priority);
        }
    }

    public static int priorityToValue(Priority priority) {
        Integer num = (Integer) valueByPriority.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // Any Priority outside the three mapped ones throws here.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority valueToPriority(int value) {
        Priority priority = (Priority) priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        // Only 0, 1 and 2 resolve; for example, 1 returns VERY_LOW, while 3 throws.
        throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
}
