/*
 * Serves one clipboard row and works through the adapter's public fields. Which row is revealed
 * therefore lives in the adapter, not in the row's views.
 */
package unnamed;

import android.view.View;

/**
 * Taps on a clipboard row: kind 0 (the row) pastes the clip through the adapter's listener, kind 1
 * (its icon button) reveals the masked text of the row, or masks it again on a second tap.
 */
public final class ClickListener2 implements View.OnClickListener {

    /** The adapter of the row. */
    public final ClipboardAdapter adapter;

    /** The clip of the row. */
    public final ClipboardEntry entry;

    /** 0 paste, 1 reveal. */
    public final int kind;

    /** Keeps the adapter, the clip and the job. */
    public ClickListener2(ClipboardAdapter adapter, ClipboardEntry entry, int kind) {
        this.adapter = adapter;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            JsonEncoder listener = adapter.listener;
            // With no listener set, the tap is ignored.
            if (listener != null) listener.onItemClick(entry);
            return;
        }
        // The revealed row is the adapter's selectedPosition; -1 masks every row again.
        int position = adapter.items.indexOf(entry);
        // Example: with row 2 revealed, a tap on row 2 sets -1 and masks it, while a tap on row 3
        // moves the reveal to 3.
        adapter.selectedPosition = adapter.selectedPosition == position ? -1 : position;
        // The whole list is redrawn, since both the old and the new revealed rows change.
        adapter.notifyDataSetChanged();
    }
}
