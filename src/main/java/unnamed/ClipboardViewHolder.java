/*
 * Finds the row's two TextViews once, when the holder is made. The adapter can then bind rows
 * without searching the view tree each time.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one clipboard row (layout clipboard_item): the clip's text, masked where it looks
 * private, and the icon button beside it that reveals the masked text.
 */
public final class ClipboardViewHolder extends RecyclerView.ViewHolder {

    /** The clip's text as shown (id tvClipboardText). */
    public final TextView maskedText;

    /** The icon button of the row (id btnDeleteEntry), drawn with the icon font. */
    public final TextView revealView;

    /** Looks the row's views up once. */
    public ClipboardViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the layout lacks an id, so clipboard_item must contain both
        // views.
        maskedText = itemView.findViewById(ViewIds2.tvClipboardText);
        revealView = itemView.findViewById(ViewIds2.btnDeleteEntry);
    }
}
