/*
 * Cancels the add-suggestion form. It detaches the form from typing, empties the form's field,
 * puts the word being composed back and swaps the form's layout for the suggestion strip.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Cancel button of the keyboard's add-suggestion form (kind 2): typing goes back to the editor,
 * the word that was being composed is restored and the suggestion strip returns.
 */
public final class CancelClickListener implements View.OnClickListener {

    /** The keyboard showing the form. */
    public final NinjaKeyboard keyboard;

    /** The form's text field. */
    public final EditText input;

    /** The word that was being composed when the form opened. */
    public final String oldWord;

    /** Query rooted at the keyboard's view. */
    public final UiHelper ui;

    /** The listener's job; 2 cancels the add-suggestion form. */
    public final int kind;

    /** Keeps what cancelling restores. */
    public CancelClickListener(NinjaKeyboard keyboard, EditText input, String oldWord, UiHelper ui,
            int kind) {
        this.keyboard = keyboard;
        this.input = input;
        this.oldWord = oldWord;
        this.ui = ui;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Keys reach the editor again once the form's connection is dropped.
        keyboard.currentConnection = null;
        // input may be null; then only the keyboard's state is restored.
        if (input != null) input.setText("");
        // The buffer is emptied and refilled in place, so the keyboard keeps the same buffer
        // object; for example, a buffer holding "hel" while oldWord is "he" ends up holding "he".
        keyboard.composingBuffer.setLength(0);
        keyboard.composingBuffer.append(oldWord);
        // The form's layout is hidden first and the suggestion layout shown second.
        ui.id(ViewIds2.add_suggestion_layout).hide();
        ui.id(ViewIds2.suggestion_layout).show();
    }
}
