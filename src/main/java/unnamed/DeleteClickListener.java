/*
 * A click handler that forwards a single delete key press from the emoji panel to the keyboard
 * service through sendDownUpKeyEvents, which sends a down event and then an up event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.EmojiKeyboardView;

/**
 * The emoji panel's delete button: sends one DEL key to the editor, which removes the whole
 * character before the cursor, emoji made of several chars included.
 */
public final class DeleteClickListener implements View.OnClickListener {

    /** The emoji panel the button belongs to. */
    public final EmojiKeyboardView view;

    /** Keeps the panel. */
    public DeleteClickListener(EmojiKeyboardView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NinjaKeyboard keyboard = view.ninjaKeyboard;
        // The panel may not be attached to a keyboard yet; in that case the click does nothing.
        if (keyboard != null) {
            keyboard.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
        }
    }
}
