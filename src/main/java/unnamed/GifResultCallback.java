/*
 * Receives the outcome of the category request; on failure it falls back to the trending list
 * through loadGifs(null).
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Callback of the Klipy category request made when the GIF panel opens: the categories arrive
 * through TaskRunnable 17, a failure through onSearchFailed.
 */
public final class GifResultCallback {

    /** The keyboard whose GIF panel asked for the categories. */
    public final NinjaKeyboard keyboard;

    /** Keeps the keyboard. */
    public GifResultCallback(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Without categories there is no first term to load, so, as long as the panel still waits for
     * its first list (no recent GIFs shown, no term chosen), the trending GIFs are loaded instead.
     */
    public final void onSearchFailed() {
        NinjaKeyboard kb = keyboard;
        // All three conditions must hold. If any of them shows the panel already has a list or a
        // term, the failure leaves the panel as it is.
        if (kb.currentConnection != null && !kb.isComposing && kb.composedText == null) {
            kb.loadGifs(null);
        }
    }
}
