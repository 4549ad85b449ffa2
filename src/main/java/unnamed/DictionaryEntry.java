package unnamed;

/**
 * One rule of the Myanmar keyboard script (the .ikl file onCreate loads into mmKeymap): when the
 * key's input is typed right after the text before, that text is replaced by output.
 * handleShortcut picks the rule with the longest matching before.
 */
public final class DictionaryEntry {
    /** Text that must stand just before the cursor; empty when the rule has no context. */
    public String before;
    /** Text committed in place of before; it may hold the script's _#_ markers. */
    public String output;
}
