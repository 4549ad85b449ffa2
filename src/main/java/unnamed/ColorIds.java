/*
 * The fields are set from ColorResources when the class loads. They are not final, so an
 * assignment later changes what every screen reads.
 */
package unnamed;

/** The app's colours that the screens name (R.color), read from the numbers in ColorResources. */
public abstract class ColorIds {
    public static int nk_bg = ColorResources.nk_bg;
    public static int nk_chip_selected_text = ColorResources.nk_chip_selected_text;
    public static int nk_text_primary = ColorResources.nk_text_primary;
    public static int nk_text_secondary = ColorResources.nk_text_secondary;
}
