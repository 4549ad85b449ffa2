package unnamed;

import android.view.View;

/**
 * Taps on a clipboard row: kind 0 (the row) pastes the clip, kind 1 (its icon button) deletes it.
 * Both go to the adapter's listener, which knows the keyboard and the store.
 */
public final class ClickListener2 implements View.OnClickListener {

    /** The adapter of the row. */
    public final ClipboardAdapter adapter;

    /** The clip of the row. */
    public final ClipboardEntry entry;

    /** 0 paste, 1 delete. */
    public final int kind;

    /** Keeps the adapter, the clip and the job. */
    public ClickListener2(ClipboardAdapter adapter, ClipboardEntry entry, int kind) {
        this.adapter = adapter;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        JsonEncoder listener = adapter.listener;
        if (listener == null) return;
        if (kind == 0) {
            listener.onItemClick(entry);
        } else {
            listener.onItemDelete(entry);
        }
    }
}
