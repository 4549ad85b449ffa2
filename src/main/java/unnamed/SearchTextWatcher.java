/*
 * Does its work only in afterTextChanged, once per edit and after the field's text is updated; the
 * other two callbacks are empty, and kinds other than 1 do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Watches text fields, by kind; kind 1 is the keyboard's GIF/emoji search field: during an emoji
 * search each change shows the results for the new query at once. A GIF search waits for Enter.
 */
public final class SearchTextWatcher implements TextWatcher {

    /** Which field: 1 the keyboard's search field. */
    public final int kind;

    /** The keyboard the field belongs to. */
    public final NinjaKeyboard keyboard;

    /** Keeps the kind and the keyboard. */
    public SearchTextWatcher(int kind, NinjaKeyboard keyboard) {
        this.kind = kind;
        this.keyboard = keyboard;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Kind 1: while the keys type into the field for an emoji search, the results follow it. */
    @Override
    public void afterTextChanged(Editable s) {
        NinjaKeyboard kb = keyboard;
        // All three must hold: kind 1, an emoji search in progress and a current input connection;
        // otherwise the edit only changes the field.
        if (kind == 1 && kb.emojiSearchActive && kb.currentConnection != null) {
            kb.showEmojiSearchResults();
        }
    }
}
