/*
 * Ends a suggestion pick: the keyboard the strip belongs to records the chosen word, then clears
 * the shown suggestions.
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * A strip of suggestion words above the keys. Tapping one commits it (SuggestionClickListener)
 * and hands it to {@link #pickSuggestion}.
 */
public final class SuggestionBar {
    /** The keyboard the strip belongs to. */
    public final NinjaKeyboard keyboard;

    public SuggestionBar(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Records a word the user picked from the strip, after it was committed: the keyboard learns
     * it as a personal word and the strip is cleared for the next word.
     */
    public final void pickSuggestion(String word) {
        keyboard.recordWord(word);
        // Clearing comes last, which leaves the strip empty and ready for the suggestions of the
        // next word typed.
        keyboard.clearSuggestions();
    }
}
