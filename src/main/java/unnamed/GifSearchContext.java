/*
 * Turns request outcomes on the keyboard into feedback the user can see. GIF list failures become
 * a status message in the GIF panel, and handwriting sync outcomes become short toasts that use
 * the keyboard as their context.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.GifKeyboardView;

/**
 * A keyboard-bound callback with two users: the Klipy GIF list request (results through
 * TaskRunnable 14/15, failures through onStatus) and the handwriting sync started from the menu
 * (the uploaded count through onValue, a failure through onError).
 */
public final class GifSearchContext {

    /** The keyboard whose GIF panel or toasts show the outcome. */
    public final NinjaKeyboard keyboard;

    /** Keeps the keyboard. */
    public GifSearchContext(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * A GIF list request that gave no GIFs: 0 the network failed, 1 the service answered without
     * a result, 2 the answer could not be read. The panel's progress gives way to the message.
     */
    public final void onStatus(int status) {
        GifKeyboardView view = keyboard.gifKeyboardView;
        // With the GIF panel closed there is no view, and the status is dropped.
        if (view == null) return;
        // Any code other than 0 and 1, not only 2, shows the generic load failure.
        String message = status == 0 ? "No connection"
                : status == 1 ? "No GIFs found" : "Could not load GIFs";
        // The progress bar is hidden before the text is shown, so the two never appear together.
        view.progressBar.setVisibility(View.GONE);
        view.statusText.setText(message);
        view.statusText.setVisibility(View.VISIBLE);
    }

    /** The handwriting sync finished with count samples uploaded. */
    public final void onValue(int count) {
        // A count of zero or below reads as already in sync; a count of 12 gives "12 handwriting
        // samples synced".
        Toast.makeText(keyboard, count > 0 ? count + " handwriting samples synced"
                : "Handwriting data is already in sync", Toast.LENGTH_SHORT).show();
    }

    /** The handwriting sync failed. */
    public final void onError(String message) {
        Toast.makeText(keyboard, "Handwriting sync failed: " + message, Toast.LENGTH_SHORT).show();
    }
}
