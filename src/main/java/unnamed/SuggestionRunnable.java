/*
 * One object serves both halves of a suggestion request. The first run, on a worker, scores the
 * word with the keyboard's SwipeHandler and fills results. It then posts itself to mainHandler,
 * and that second run sees results set and publishes them. Both runs compare requestId with
 * requestCounter, so only the latest request reaches the screen.
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Scores the suggestions for the word being typed on the keyboard's worker thread, then shows
 * them on the main thread. Requests are numbered from the keyboard's requestCounter: a request
 * that a newer one has overtaken is dropped before scoring and again before showing, so a slow
 * old result never replaces a newer one.
 */
public final class SuggestionRunnable implements Runnable {
    public final NinjaKeyboard keyboard;
    /** Number of this request, from keyboard.requestCounter. */
    public final long requestId;
    /** The word being typed, as the ranking compares it. */
    public final String word;
    /** Input mode the request was made in (the word form the ranking uses). */
    public final int mode;
    /** The word before the typed one, and the one before that; either may be null. */
    public final String previousWord;
    public final String wordBeforePrevious;
    /** The scored suggestions, handed from the worker to the main thread. */
    public Suggestion[] results;

    public SuggestionRunnable(NinjaKeyboard keyboard, long requestId, String word, int mode,
            String previousWord, String wordBeforePrevious) {
        this.keyboard = keyboard;
        this.requestId = requestId;
        this.word = word;
        this.mode = mode;
        this.previousWord = previousWord;
        this.wordBeforePrevious = wordBeforePrevious;
    }

    @Override
    public final void run() {
        // results doubles as the phase flag: null means scoring is still to be done, and it is set
        // only just before the self-post.
        if (results == null) {
            // Worker thread: score, keep a copy (the scorer reuses its result array) and post back.
            if (requestId != keyboard.requestCounter.get()) return;
            SwipeHandler handler = keyboard.keyboardSpec;
            // Without a handler there is nothing to score and nothing is posted, so this request
            // ends here.
            if (handler == null) return;
            handler.scoreCandidates(mode, word, previousWord, wordBeforePrevious);
            results = handler.suggestions.clone();
            keyboard.mainHandler.post(this);
            return;
        }
        // Main thread: show the results unless a newer request was made meanwhile.
        if (requestId != keyboard.requestCounter.get()) return;
        // lastQuery and candidateArray are both set before updateSuggestions, so the refresh runs
        // with both already in place.
        keyboard.lastQuery = word;
        keyboard.candidateArray = results;
        keyboard.updateSuggestions();
    }
}
