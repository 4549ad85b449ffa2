package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Opens or closes the options panel of a menu (the shape of MenuBuilder.Callback's mode change).
 */
public interface PanelToggler {

    /** Opens the panel when it is closed, else closes it. */
    void togglePanel(MenuBuilder menu);
}
