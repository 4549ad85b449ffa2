/*
 * Tries four SimpleDateFormat patterns in order, all in UTC with the US locale. The first pattern
 * that consumes the rest of the string from pos wins; otherwise parse throws.
 */
package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands for Gson's ISO8601Utils: reads dates written in ISO 8601 form.
 */
public final class FallbackDateParser {
    /**
     * The order runs from most to least detailed: with milliseconds, with seconds, with minutes,
     * then the date alone.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd"};

    private FallbackDateParser() {
    }

    /** Reads the whole of date from pos: "2024-05-01T10:00:00Z", "2024-05-01" (UTC). */
    public static Date parse(String date, ParsePosition pos) throws ParseException {
        for (String pattern : PATTERNS) {
            // A new format for each attempt means concurrent callers share no format state.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // UTC applies to date-only strings; the XXX patterns take their offset from the text
            // itself.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A fresh position for each attempt keeps a failed attempt's progress out of pos. pos
            // moves only on success.
            ParsePosition at = new ParsePosition(pos.getIndex());
            Date parsed = format.parse(date, at);
            // The whole rest of the string must be consumed. "2024-05-01T10:00:00Z" fails the
            // milliseconds pattern and matches the second pattern.
            if (parsed != null && at.getIndex() == date.length()) {
                pos.setIndex(at.getIndex());
                return parsed;
            }
        }
        // pos is left unchanged, and its index is reported as the error offset.
        throw new ParseException("Failed to parse date [\"" + date + "\"]", pos.getIndex());
    }
}
