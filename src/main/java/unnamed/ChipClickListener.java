/*
 * Handles a chip by changing StickerKeyboardView's public fields and then asking it to redraw its
 * chip row. Kind is fixed when the listener is made, so one instance serves one chip. Both paths
 * end in rebuildChips, so the chips always show the state just set.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import mm.technomation.view.StickerKeyboardView;

/**
 * The sticker panel's two icon chips: kind 0 switches the chips between packs and authors, kind 1
 * shows the recently used stickers.
 */
public final class ChipClickListener implements View.OnClickListener {

    /** The sticker panel. */
    public final StickerKeyboardView view;

    /** 0 group toggle, 1 recent. */
    public final int kind;

    /** Keeps the panel and the chip's job. */
    public ChipClickListener(StickerKeyboardView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        StickerKeyboardView skv = view;
        if (kind == 0) {
            // The selection stays; only the kind of chips after Recent changes.
            skv.groupMode = skv.groupMode == 0 ? 1 : 0;
            // Runs after the flip so the chips list the other group. The return skips the
            // recent-sticker path below.
            skv.rebuildChips();
            return;
        }
        skv.showRecent = true;
        // -1 and null clear any pack or author selection, so no other chip is drawn selected while
        // Recent is.
        skv.selectedCollectionId = -1;
        skv.selectedAuthor = null;
        skv.attributionText.setText("");
        // With no keyboard attached an empty list is used, so the panel shows the no-recents
        // message.
        ArrayList recent = skv.keyboard != null ? skv.keyboard.loadStickerRecents() : new ArrayList();
        if (recent.isEmpty()) {
            skv.showMessage("No recent stickers");
        } else {
            skv.showStickers(recent);
        }
        // Runs after showRecent is set so the Recent chip is drawn selected.
        skv.rebuildChips();
    }
}
