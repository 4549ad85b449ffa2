package unnamed;

/**
 * Static helpers shared by several classes.
 */
public final class CurveUtils {

    private CurveUtils() {
    }

    /**
     * Fills each "%s" of template with the next argument, in order, for the index-check messages of
     * CurveUtils2: formatMessage("%s (%s) must not be negative", "index", -1) gives
     * "index (-1) must not be negative". Arguments left over are appended in square brackets.
     */
    public static String formatMessage(String template, Object... args) {
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            if (at == -1) {
                break;
            }
            builder.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        builder.append(template, start, template.length());
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
