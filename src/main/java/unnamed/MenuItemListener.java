package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when an item of a menu is chosen (the shape of MenuBuilder.Callback).
 */
public interface MenuItemListener {

    /** True when the selection was handled. */
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
