/*
 * Carries an integer kind and an owner object. Its only behaviour is onItemClick, which treats the
 * owner as the clipboard panel, reaches that panel's keyboard service, and commits the tapped
 * entry's text into the focused editor's input connection.
 */
package unnamed;

import android.view.inputmethod.InputConnection;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.ClipboardKeyboardView;

/**
 * A listener whose role is chosen by kind. Kind 9 receives the row taps of the clipboard panel
 * (owner is the ClipboardKeyboardView): a tap pastes the clip into the editor.
 */
public final class JsonEncoder {

    /** The listener's role. */
    public final int kind;

    /** What the role acts on. */
    public final Object owner;

    /** Keeps the role and its owner. */
    public JsonEncoder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Kind 9: commits the clip's text at the cursor. */
    public final void onItemClick(ClipboardEntry entry) {
        NinjaKeyboard keyboard = ((ClipboardKeyboardView) owner).ninjaKeyboard;
        // With no keyboard attached, or an entry without text, the editor is left untouched.
        if (keyboard == null || entry.text == null) return;
        InputConnection connection = keyboard.getCurrentInputConnection();
        if (connection != null) {
            // A new cursor position of 1 leaves the cursor just after the pasted text; with no
            // connection, because no editor is bound, nothing is pasted.
            connection.commitText(entry.text, 1);
        }
    }
}
