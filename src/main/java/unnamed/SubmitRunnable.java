/*
 * Handles the submit button of the add-suggestion form. It rejects an empty word, teaches the word
 * to the swipe templates and the personal dictionary, and switches the form back to the suggestion
 * strip. It then rewrites the editor text in one batch edit. The number of characters deleted
 * before the cursor comes from oldWord or from the keyboard's last-commit fields, so those fields
 * must still describe the last swipe when the button is pressed. The composing state and
 * swipedKeyScores are cleared only after the edit.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Submit button of the keyboard's add-suggestion form: the word typed in the form is learnt for
 * the last swipe, stored in the personal dictionary and replaces the word the swipe produced in
 * the editor.
 */
public final class SubmitRunnable implements View.OnClickListener {

    /** The keyboard showing the form. */
    public final NinjaKeyboard keyboard;

    /** Query used for the toasts. */
    public final UiHelper handler;

    /** The form's text field. */
    public final EditText input;

    /** The word that was being composed when the form opened. */
    public final String oldWord;

    /** Query rooted at the keyboard's view. */
    public final UiHelper ui;

    /** Keeps what submitting needs. */
    public SubmitRunnable(NinjaKeyboard keyboard, UiHelper handler, EditText input, String oldWord,
            UiHelper ui) {
        this.keyboard = keyboard;
        this.handler = handler;
        this.input = input;
        this.oldWord = oldWord;
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are trimmed, so "  hello " is learned as "hello", and a field of only
        // spaces counts as empty.
        String word = input != null ? input.getText().toString().trim() : "";
        if (word.isEmpty()) {
            handler.toast("Type the word you swiped");
            return;
        }
        // The last swipe's points become the word's learned template.
        if (keyboard.keyboardSpec != null && keyboard.swipeCandidates != null) {
            // This step needs both the spec and the last swipe's candidates; if either is missing,
            // the word is still added to the dictionary below.
            keyboard.keyboardSpec.learnTemplate(word, keyboard.swipeCandidates, keyboard);
        }
        // The word joins the personal dictionary (as a word added on the dictionary screen), so
        // that screen lists it, and the strip offers it from now on.
        if (keyboard.keyboardSpec != null) {
            SyncWorker dictionary = keyboard.keyboardSpec.suggestionCache;
            // The dictionary is opened for this single insert and closed straight after it.
            dictionary.open();
            dictionary.addEntry(1, word);
            dictionary.close();
            keyboard.keyboardSpec.addWord(word);
        }
        keyboard.currentConnection = null;
        input.setText("");
        // The form is hidden and the strip shown before the text changes, even when there is no
        // input connection.
        ui.id(ViewIds2.add_suggestion_layout).hide();
        ui.id(ViewIds2.suggestion_layout).show();
        InputConnection connection = keyboard.getCurrentInputConnection();
        if (connection != null) {
            // The delete and the commit happen inside one batch edit, so the editor applies them
            // together.
            connection.beginBatchEdit();
            // The composing word, or else the word the last swipe left before the cursor. A
            // Myanmar swipe's commit ends with its zero-width space: all of it is replaced, and the
            // typed word is committed with that space, as a Myanmar swipe commits one.
            CharSequence swiped = keyboard.lastCommitWasSwipe
                    ? connection.getTextBeforeCursor(keyboard.lastCommitLength, 0) : null;
            // Only checked when nothing was composing, because a non-empty oldWord decides the
            // count first.
            boolean myanmar = oldWord.isEmpty() && swiped != null && swiped.toString().endsWith("\u200b");
            // The count is chosen in this order. With oldWord "helo", 4 characters are deleted.
            // With nothing composing after a Myanmar swipe, all lastCommitLength characters go,
            // including the trailing space. After any other swipe, the word at the cursor goes.
            // Otherwise nothing is deleted and the word is simply inserted.
            int replaced = !oldWord.isEmpty() ? oldWord.length()
                    : myanmar ? keyboard.lastCommitLength
                    : keyboard.lastCommitWasSwipe ? NinjaKeyboard.getWordAtCursor(connection).length : 0;
            // Only text before the cursor is deleted; text after it stays.
            if (replaced > 0) connection.deleteSurroundingText(replaced, 0);
            // A newCursorPosition of 1 leaves the cursor right after the committed text.
            connection.commitText(myanmar ? word + "\u200b" : word, 1);
            connection.endBatchEdit();
        }
        // Cleared after the commit, so the next keystroke starts a fresh word and nothing from
        // this swipe carries over.
        keyboard.clearComposing();
        keyboard.swipedKeyScores = null;
        handler.toast("\"" + word + "\" added");
    }
}
