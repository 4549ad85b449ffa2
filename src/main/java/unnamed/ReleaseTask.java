/*
 * Reads the keyboard through the listener's target and branches on kind: 0 handles the preview
 * popup, and every other kind removes one trail and redraws.
 */
package unnamed;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Delayed clean-up after the keyboard's fingers lift, posted by the keyboard touch listener. Kind
 * 0 closes the key preview popup once the last finger is up, except after the release of the held
 * language key: its language list stays open to be picked from, until the next release. Kinds 1 and 2 drop the oldest swipe
 * trail, which stays on screen for a while after its swipe (1 s, or 1.5 s in trailMode 1).
 */
public final class ReleaseTask implements Runnable {
    /** The touch listener that posted the task; its target is the keyboard. */
    public final KeyboardTouchListener listener;
    public final int kind;

    public ReleaseTask(KeyboardTouchListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NinjaKeyboard keyboard = (NinjaKeyboard) listener.target;
        switch (kind) {
            case 0:
                // The TRUE tag marks that the held language key was just released; clearing it and
                // returning keeps its list open once, so the next kind-0 task finds no tag and
                // dismisses the popup.
                if (keyboard.previewLayout != null && Boolean.TRUE.equals(keyboard.previewLayout.getTag())) {
                    keyboard.previewLayout.setTag(null);
                    return;
                }
                if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                    keyboard.keyPreviewPopup.dismiss();
                }
                return;
            default: {
                ArrayList trails = keyboard.trails;
                // Each task removes the first, oldest trail; an empty list is left alone, yet
                // refreshTrail still runs so the screen matches the list.
                if (!trails.isEmpty()) {
                    trails.remove(0);
                }
                keyboard.refreshTrail();
                return;
            }
        }
    }
}
