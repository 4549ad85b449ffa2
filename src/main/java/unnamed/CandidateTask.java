/*
 * Moves a learned swipe from one word to another on a worker thread. It drops the swiped word's
 * template and then learns the path as the template of the chosen word.
 */
package unnamed;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Relearns a swipe after the user replaced the swiped word with another (kind 1): the gesture had
 * been learned as the template of the swiped word, so that template is forgotten and the gesture
 * is learned for the word the user chose instead. Runs on its own thread, as learning writes the
 * template store.
 */
public final class CandidateTask implements Runnable {
    public final NinjaKeyboard keyboard;
    /** The word the swipe typed and was learned for, lower case; may be null. */
    public final String swipedWord;
    /** The word the user put in its place, lower case. */
    public final String chosenWord;
    /** The gesture, in keyboard pixels. */
    public final ArrayList path;
    public final int kind;

    public CandidateTask(NinjaKeyboard keyboard, String swipedWord, String chosenWord,
            ArrayList path, int kind) {
        this.keyboard = keyboard;
        this.swipedWord = swipedWord;
        this.chosenWord = chosenWord;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SwipeHandler handler = keyboard.keyboardSpec;
        // Nothing happens without a swipe handler or when the user kept the same word; chosenWord
        // must not be null, because equals is called on it.
        if (handler == null || chosenWord.equals(swipedWord)) return;
        // With no swiped word there is no template to forget, but the path is still learned for
        // chosenWord.
        if (swipedWord != null && !swipedWord.isEmpty()) {
            handler.unlearnWord(swipedWord, keyboard);
        }
        // The path is learned only after the old template has been forgotten.
        handler.learnTemplate(chosenWord, path, keyboard);
    }
}
