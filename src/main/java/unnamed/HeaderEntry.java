/*
 * Pairs a layout script header's name with its value, both kept exactly as given.
 */
package unnamed;

/** A header line of a keyboard layout script, "#name value", such as the layout's name. */
public final class HeaderEntry {
    /** The header's name, without the '#'. */
    public final String name;
    /** Everything after the first blank. */
    public final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
