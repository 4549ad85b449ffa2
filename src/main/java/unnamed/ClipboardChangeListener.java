/*
 * Runs on each primary-clip change and reads only the first item's text, skipping clips that are
 * empty, have no text or are blank. It then updates the store, the open panel and the chip, in
 * that order, so both the panel and the chip read the new clip.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.ClipboardKeyboardView;

/**
 * Watches the system clipboard while the keyboard runs: each copied text is saved in the
 * clipboard history (flagged when the copying app marked it sensitive), an open clipboard panel
 * is reloaded and the paste chip is offered.
 */
public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

    /** The keyboard whose history store and panel are updated. */
    public final NinjaKeyboard keyboard;

    /** Keeps the keyboard. */
    public ClipboardChangeListener(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipboardManager manager =
                (ClipboardManager) keyboard.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing service or an empty clipboard ends the call before anything is stored.
        if (manager == null || !manager.hasPrimaryClip()) return;
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return;
        CharSequence text = clip.getItemAt(0).getText();
        // Whitespace-only text never enters the history, but accepted text is stored untrimmed.
        if (text == null || text.toString().trim().isEmpty()) return;
        EmojiDao store = keyboard.clipboardStore;
        // Without an open database the clip is not saved, but the panel and the chip still update.
        if (store != null && store.database != null) {
            store.addClip(text.toString(), CardPatterns.isSensitive(clip));
        }
        ClipboardKeyboardView panel = keyboard.clipboardKeyboardView;
        // A parent means the panel is attached to the keyboard's view; a detached panel is left
        // alone.
        if (panel != null && panel.getView().getParent() != null) {
            panel.refreshList();
        }
        // Runs for every accepted text, whether or not it was saved.
        keyboard.updateClipboardChip();
    }
}
