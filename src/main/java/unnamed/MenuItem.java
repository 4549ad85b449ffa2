/*
 * Holds one menu entry, unchanged after construction: its label, its icon glyph and the Runnable
 * to run. MenuAdapter draws these and runs the Runnable on a tap.
 */
package unnamed;

/**
 * One entry of the keyboard menu: its label, its icon glyph (in the icon font) and the action a
 * tap runs.
 */
public final class MenuItem {

    /** Text under the icon. */
    public final String label;

    /** Icon character in fa-solid-900.ttf. */
    public final String glyph;

    /** What a tap runs. */
    public final Runnable action;

    /** Keeps the entry's label, icon and action. */
    public MenuItem(String label, String glyph, Runnable action) {
        this.label = label;
        this.glyph = glyph;
        this.action = action;
    }
}
