/*
 * Dispatches a posted key job by kind and works directly on the keyboard's fields. Kind 0 uses the
 * pending-touch flag and the held text, kind 1 the pressed-button and consumed-pointer maps, and
 * kind 3 the preview popup and the language-switch flags. Kind 1 keeps itself alive by re-posting,
 * so it stops only when the poster removes it; the other kinds run once. Any kind other than 0, 1
 * and 3 returns without effect.
 */
package unnamed;

import android.view.inputmethod.InputConnection;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Runnables the keyboard keeps for its timed key jobs, chosen by kind: 0 commitTask, 1
 * repeatKeyTask, 2 doubleTapTask, 3 longPressTask, 4 idleTask. commitTask is posted by
 * onStartInputView while a touch is pending: it commits the text the keyboard held back.
 * repeatKeyTask is the touch listener's deleteRepeatRunnable, posted while delete is held: it
 * deletes again and again. longPressTask is posted while the language key is held: it opens the
 * language list above the key, whose entries switch the layout, and makes the key's release
 * switch nothing. The touch listener also posts kinds 2 and 4 for a held space bar and mode key;
 * they do nothing.
 */
public final class GifRequestHandler implements Runnable {

    /** The keyboard the job works on. */
    public final NinjaKeyboard keyboard;

    /** Which job: 0 commit, 1 repeat key, 2 double tap, 3 long press, 4 idle. */
    public final int kind;

    /** Keeps the keyboard and the job. */
    public GifRequestHandler(NinjaKeyboard keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            repeatDelete();
            return;
        }
        if (kind == 3) {
            showLanguageList();
            return;
        }
        if (kind != 0) return;
        NinjaKeyboard kb = keyboard;
        // The pending touch is cleared before the text check, so even a job with nothing to commit
        // ends the pending state.
        kb.hasPendingTouch = false;
        String text = kb.pendingText;
        if (text == null || text.isEmpty()) return;
        InputConnection connection = kb.getCurrentInputConnection();
        // Without an editor connection, pendingText is kept for a later commit. It is dropped only
        // after commitText, whose position 1 puts the cursor after the new text.
        if (connection != null) {
            connection.commitText(text, 1);
            kb.pendingText = null;
        }
    }

    /**
     * Language key held down: the preview popup shows the language list (imeMm, imeMmUnicode,
     * imeEng, imeMyanglish, imeHandwriting) above the key. The "swallow the next language key" flag
     * of the layout's key handler is set (enterPending for processKey and processKeyDirect in 1
     * and 2, skipLanguageSwitch for handleKey), so the key's release switches nothing, and the list
     * is marked held, so that release leaves it open (ReleaseTask kind 0).
     */
    private void showLanguageList() {
        NinjaKeyboard kb = keyboard;
        // The button comes from the pointer that started the long press. If that pointer is no
        // longer in pressedButtons, the lookup gives null and nothing is shown.
        android.widget.Button button = (android.widget.Button) kb.pressedButtons.get(kb.longPressPointer);
        if (button == null || !(button.getTag() instanceof KeyDefinition) || kb.keyPreviewPopup == null) {
            return;
        }
        // inputMode2 is static and read now, so the flag follows the layout active when the job
        // fires.
        if (NinjaKeyboard.inputMode2 == 1 || NinjaKeyboard.inputMode2 == 2) {
            kb.enterPending = true;
        } else {
            kb.skipLanguageSwitch = true;
        }
        android.view.View content = kb.keyPreviewPopup.getContentView();
        kb.previewText.setVisibility(android.view.View.GONE);
        content.findViewById(ViewIds2.emoji_preview_layout).setVisibility(android.view.View.GONE);
        kb.previewLayout.setVisibility(android.view.View.VISIBLE);
        kb.previewLayout.setTag(Boolean.TRUE);
        // Measuring with UNSPECIFIED gives the content's natural size, which becomes the popup
        // size below.
        content.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        Point corner = (Point) ((KeyDefinition) button.getTag()).shape.points.get(0);
        int x = (int) corner.x;
        // The popup's bottom edge lines up with the key's first shape point. With a content height
        // of 300, a corner y of 40 and a measured height of 120, y is 220.
        int y = kb.contentView.getHeight() + (int) corner.y - height;
        // A popup that is already showing is moved and resized in place instead of being shown a
        // second time.
        if (kb.keyPreviewPopup.isShowing()) {
            kb.keyPreviewPopup.update(x, y, width, height);
        } else {
            kb.keyPreviewPopup.setWidth(width);
            kb.keyPreviewPopup.setHeight(height);
            kb.keyPreviewPopup.showAtLocation(kb.rootLayout2, 0, x, y);
        }
    }

    /**
     * Delete held down: one delete of the current layout now and another every 50 ms until the
     * touch listener removes this job on release. The pointer on the delete key is marked consumed,
     * so its release adds no further delete.
     */
    private void repeatDelete() {
        NinjaKeyboard kb = keyboard;
        int layout = NinjaKeyboard.inputMode2;
        if (layout == 1) {
            NinjaKeyboard.handleKeyLayout1(kb, -5);
        } else if (layout == 2) {
            NinjaKeyboard.handleKeyLayout2(kb, -5);
        } else {
            kb.onKeyPressed(-5);
        }
        // Every pressed view whose id is -5 has its pointer marked, so this covers more than one
        // finger on delete.
        for (Object entry : kb.pressedButtons.entrySet()) {
            java.util.Map.Entry pressed = (java.util.Map.Entry) entry;
            if (((android.view.View) pressed.getValue()).getId() == -5) {
                kb.consumedPointers.put(pressed.getKey(), Boolean.TRUE);
            }
        }
        // The job posts itself again: the first delete happens at once and the next one 50 ms
        // later.
        kb.handler.postDelayed(this, 50);
    }
}
