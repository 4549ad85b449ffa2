/*
 * Runs one follow-up job per instance on the keyboard it was built with; the kind is fixed at
 * construction, so the same object can be posted and run later. Most jobs check the view they
 * touch for null and otherwise do nothing. Kinds without a case, such as 4, are ignored.
 */
package unnamed;

import android.view.View;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Follow-up jobs the keyboard posts or runs at the end of an action, chosen by kind: 0 loads the
 * emoji dictionary (on its own thread, from onCreate); 1, 2 and 3 run once a rebuilt keyboard is
 * laid out; 5 scrolls the suggestion strip back to its start after new suggestions; 6 ends the
 * floating bubble's snap; 7 puts the shown bubble on its saved side.
 */
public final class ActionEndListener implements Runnable {

    /** The keyboard the job works on. */
    public final NinjaKeyboard keyboard;

    /** Which job, as listed on the class. */
    public final int kind;

    /** Keeps the keyboard and the job. */
    public ActionEndListener(NinjaKeyboard keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    @Override
    public void run() {
        NinjaKeyboard kb = keyboard;
        switch (kind) {
            case 0:
                // Opens (and caches) the Unicode emoji database, so emoji search finds it ready.
                EmojiDictionary.getInstance(kb);
                return;
            case 1:
                // The touch sensor was resized: its trail image is remade at the new size.
                if (kb.iconView != null && kb.keyboardWidth >= 1.0F && kb.keyboardHeight >= 1.0F) {
                    kb.renderGestures();
                }
                return;
            case 2:
                // The key rows were rebuilt at a new size: the input window is measured again, so
                // its insets take the keys' new height.
                if (kb.rootLayout2 != null) {
                    kb.rootLayout2.requestLayout();
                }
                return;
            case 3:
                // The rebuilt keyboard is in place: the toolbar's items follow the current state.
                kb.updateKeyboardVisibility();
                return;
            case 5:
                // New suggestions start at the strip's left end.
                if (kb.scrollView != null) {
                    kb.scrollView.scrollTo(0, 0);
                }
                return;
            case 6:
                // The bubble has snapped: the window lays out again, so the touchable region
                // (onComputeInsets) follows the bubble to its new place.
                View bubble = kb.floatingRestoreButton;
                if (bubble != null) {
                    bubble.requestLayout();
                }
                return;
            case 7:
                placeBubble(kb);
                return;
            default:
        }
    }

    /**
     * Puts the just shown floating bubble on the side saved by the last snap: half hidden at the
     * left edge when floatingBubbleLeft is set, else at its own place.
     */
    private static void placeBubble(NinjaKeyboard kb) {
        View bubble = kb.floatingRestoreButton;
        if (bubble == null) {
            return;
        }
        // Missing preferences count as not left, so the bubble stays at its own place.
        boolean left = kb.preferences != null && kb.preferences.getBoolean("floatingBubbleLeft", false);
        // A negative translation moves the bubble left by the hide offset, e.g. an offset of 40
        // gives translationX -40; 0 undoes an earlier shift.
        bubble.setTranslationX(left ? -kb.getBubbleHideOffset(bubble) : 0.0F);
        // A translation alone does not lay the window out again, so this relayout lets the
        // touchable region follow the moved bubble, as in job 6.
        bubble.requestLayout();
    }
}
