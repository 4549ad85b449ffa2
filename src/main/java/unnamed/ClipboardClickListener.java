/*
 * The buttons act on the panel passed in. Clear goes through the panel's dataStore and list, and
 * close asks the panel's keyboard to hide it.
 */
package unnamed;

import android.view.View;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.ClipboardKeyboardView;

/**
 * The clipboard panel's header buttons: kind 0 deletes every saved clip, kind 1 closes the panel.
 */
public final class ClipboardClickListener implements View.OnClickListener {

    /** The clipboard panel. */
    public final ClipboardKeyboardView view;

    /** 0 clear all, 1 close. */
    public final int kind;

    /** Keeps the panel and the button's job. */
    public ClipboardClickListener(ClipboardKeyboardView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            view.dataStore.clearAll();
            // Reloaded after clearing so the list shows the empty history at once.
            view.refreshList();
            return;
        }
        NinjaKeyboard keyboard = view.ninjaKeyboard;
        // A panel with no keyboard cannot be closed here, so the tap is ignored.
        if (keyboard != null) {
            keyboard.hideClipboardKeyboard();
        }
    }
}
