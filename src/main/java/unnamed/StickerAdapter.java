/*
 * Shows StickerItem entries in a RecyclerView. onCreateViewHolder inflates sticker_item into a
 * StickerViewHolder, and onBindViewHolder loads the item's url through Glide, sets its name as the
 * content description and attaches a click handler.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled from outside. Every entry must be a StickerItem, since onBindViewHolder casts it.
     */
    public final ArrayList items = new ArrayList();
    public final AccessibilityListenerData listener;

    public StickerAdapter(AccessibilityListenerData listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        StickerItem item = (StickerItem) this.items.get(position);

        ImageView stickerView = stickerViewHolder.stickerView;
        RequestManager requestManager = Glide.with(stickerView);
        String imageUrl = item.url;
        requestManager.asDrawable().load(imageUrl).into(stickerView);
        stickerView.setContentDescription(item.name);
        // A new ClickHandler is made on every bind, so a recycled view's listener is replaced with
        // one for the current item.
        stickerView.setOnClickListener(new ClickHandler(7, this, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }
}
