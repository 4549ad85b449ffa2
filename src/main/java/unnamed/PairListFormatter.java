/*
 * Formats a set of frequency pairs once, in the constructor, as space-separated key/value tokens,
 * and keeps the result next to a callback.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class PairListFormatter {
    public final String formatted;
    public final PairCallback callback;

    public PairListFormatter(Set<FrequencyPair> readFavorites,PairCallback pairCallback) {
        formatted = joinPairs(readFavorites);
        this.callback = pairCallback;
    }

    public static String joinPairs(Set<FrequencyPair> mostFrequentPairs) {
        // Используем StringBuilder, чтобы эффективно собрать строку.
        StringBuilder sb = new StringBuilder();

        // Простой цикл для форматирования каждой пары.
        Iterator<FrequencyPair> iterator = mostFrequentPairs.iterator();
        while (iterator.hasNext()) {
            FrequencyPair pair = iterator.next();
            sb.append(pair.key).append('/').append(pair.value);
            // The separator is added only when another pair follows; for example, pairs (a,3) and
            // (b,1) give "a/3 b/1" in the set's iteration order, and an empty set gives an empty
            // string.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }
}
