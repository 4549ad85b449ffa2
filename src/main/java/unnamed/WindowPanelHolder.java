package unnamed;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar acting as an action bar with the window callback its menu panel reports to (the shape
 * of appcompat's ToolbarActionBar).
 */
public final class WindowPanelHolder {

    /** The window's callback. */
    public Window.Callback callback;

    /** The toolbar whose overflow menu is the panel. */
    public Toolbar toolbar;
}
