/*
 * Plain mutable holder for one key read from the layout JSON. The constructor sets only the label,
 * codes and outline; the other fields are filled in afterwards by plain field writes or
 * setBackground. getCode parses the first code out of the code string, and getLabel picks between
 * the shifted and normal code strings. Both read whatever the fields hold at the time of the call,
 * so later writes change their results.
 */
package unnamed;

/**
 * One key of a keyboard layout, as read from the layout JSON: its label, the key codes it types
 * (space-separated integers, the first one being the key's own code, a second one what a double
 * tap types), the shifted variants, its size and place in the row, and its outline, which touch
 * handling and the swipe decoder test points against.
 */
public final class KeyDefinition {
    /** Text drawn on the key. */
    public String label;
    /** Codes the key types, space-separated; the first is the key's code (see {@link #getCode}). */
    public String code;
    /** Layout type of the key, as given in the layout JSON. */
    public String type;
    /** Outline of the key: its corner points, bounds and centre ({@link ClockProvider} kind 9). */
    public ClockProvider shape;
    /** Label, codes and type used while shift is on; null when the key has none of its own. */
    public String shiftedLabel;
    public String shiftedCode;
    public String shiftedType;
    /** Secondary label drawn when alternate labels are shown. */
    public String hint;
    /** Text of the popup shown while the key is held; null shows the label. */
    public String preview;
    /** Name of the key's detail (long-press) content; null when it has none. */
    public String detail;
    /** Name of the drawable the key is styled with, such as "enter" or "key_white_ng". */
    public String backgroundName;
    /** Size of the key in pixels. */
    public float width;
    public float height;
    /** Distance of the key's left edge from the start of its row, in pixels. */
    public float left;

    /** A key with the given label, codes and outline. */
    public KeyDefinition(String label, String code, ClockProvider shape) {
        this.label = label;
        this.code = code;
        this.shape = shape;
    }

    /**
     * The key's own code, the first of its codes: 97 for a key with codes "97 65", -5 for delete,
     * 32 for space. Codes must be integers.
     */
    public final int getCode() {
        // Trimming first stops leading or trailing spaces from producing an empty first code: "
        // -5 " becomes "-5".
        String codes = code.trim();
        int space = codes.indexOf(' ');
        // Without a space the whole string is the code. An empty or non-numeric first code makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(space >= 0 ? codes.substring(0, space) : codes);
    }

    /**
     * The codes the key types in the given shift state: the shifted codes when shifted and the key
     * has them, otherwise its codes.
     */
    public final String getLabel(boolean shifted) {
        // An empty shiftedCode counts as absent, so a shifted key falls back to code just as it
        // does when shiftedCode is null.
        if (shifted && shiftedCode != null && !shiftedCode.isEmpty()) {
            return shiftedCode;
        }
        return code;
    }

    /** Sets the drawable the key is styled with. */
    public final void setBackground(String name) {
        this.backgroundName = name;
    }
}
