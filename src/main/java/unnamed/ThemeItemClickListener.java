/*
 * Handles a tap in the keyboard's theme panel by reading the entry at the tapped position from the
 * view's themeAdapter and writing its key to the "theme" preference through AppPreferences. When a
 * keyboard is attached, it reloads the theme from the preference, then applies the colours and
 * refreshes the buttons. For that reason the key is written before those three calls.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.ThemeKeyboardView;

import net.grandcentrix.tray.AppPreferences;

/**
 * A tap on a theme in the keyboard's theme panel: stores the theme as the current one and, when
 * the panel belongs to the keyboard, recolours the keyboard at once.
 */
public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemeKeyboardView view;

    public ThemeItemClickListener(ThemeKeyboardView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        ThemeEntry entry = (ThemeEntry) view.themeAdapter.getItem(position);
        new AppPreferences(view.getContext()).put("theme", entry.key);
        NinjaKeyboard keyboard = view.keyboard;
        if (keyboard != null) {
            keyboard.applyThemeFromPrefs();
            keyboard.applyThemeColors();
            keyboard.refreshButtons();
        }
    }
}
