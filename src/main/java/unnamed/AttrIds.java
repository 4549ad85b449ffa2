/*
 * Exposes the one theme attribute id the code resolves; the private constructor keeps the class
 * from being instantiated.
 */
package unnamed;

import mm.technomation.aikeyboard.R;

/**
 * The app's theme attributes (R.attr) that the code resolves at run time.
 */
public final class AttrIds {

    /** The colour of plain labels in the app's light screens. */
    public static final int ios_label = R.attr.ios_label;

    private AttrIds() {
    }
}
