/*
 * Keeps whether and when the dropdown popup was last dismissed; subclasses decide how the end icon
 * shows or hides the popup.
 */
package unnamed;

/** Stands for Material's package-private dropdown-menu end-icon delegate: when its popup was dismissed, and whether it shows. */
public abstract class AutoCompleteController {
    public boolean dismissed;
    public long dismissedAt;

    /** Marks the end icon as showing the popup or not. */
    public abstract void setPopupShowing(boolean showing);
}
