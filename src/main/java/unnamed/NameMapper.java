/*
 * Looks a name up by position in one array and returns the entry at the same position in the
 * other.
 */
package unnamed;

/** Maps an analytics event's internal name to its public one (a measurement library util). */
public final class NameMapper {
    /** Internal event names, index-aligned with EXTERNAL_NAMES. */
    public static final String[] INTERNAL_NAMES = {"_cmp", "_e", "_s", "_vs"};
    /** Public event names. */
    public static final String[] EXTERNAL_NAMES = {"campaign_details", "user_engagement", "session_start", "screen_view"};

    /** The name in to at the place name has in from, or null when it is not there. */
    public static String mapName(String name, String[] from, String[] to) {
        // Bounded by the shorter array, so arrays of different lengths never index past either
        // end.
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            // The first match wins: mapName("_s", INTERNAL_NAMES, EXTERNAL_NAMES) gives
            // "session_start", and swapping the arrays maps back.
            if (from[i].equals(name)) return to[i];
        }
        return null;
    }
}
