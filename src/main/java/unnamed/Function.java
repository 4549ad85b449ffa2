/*
 * A marker holding a name and a kind. With no equals override, two markers with the same name are
 * still different objects.
 */
package unnamed;

/**
 * A named marker object compared by identity, such as the CONDITION_FALSE result of a channel's
 * conditional removal (CurveUtils2.sConditionFalse).
 */
public final class Function {
    /** The marker's name, shown by toString. */
    public final String symbol;
    /** Which merged role built the marker (2: a marker symbol). */
    public final int kind;

    public Function(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public String toString() {
        // The name is wrapped in angle brackets: a symbol CONDITION_FALSE prints as
        // <CONDITION_FALSE>.
        return "<" + symbol + ">";
    }
}
