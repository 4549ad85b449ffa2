/*
 * Keeps a row view and finds its sticker ImageView once, when the holder is created, so binding
 * does not search again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView stickerView;

    public StickerViewHolder(View itemView) {
        super(itemView);
        this.stickerView = itemView.findViewById(ViewIds2.ivSticker);
    }
}
