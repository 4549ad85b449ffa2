package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Binds entries from items into sticker views. items must hold only StickerItem, or binding fails
 * with a ClassCastException.
 */
public final class StickerAdapter extends androidx.recyclerview.widget.s {
    public final ArrayList items = new ArrayList();
    public final AccessibilityListenerData listener;

    public StickerAdapter(AccessibilityListenerData listener) {
        this.listener = listener;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    /**
     * The image request, description and click listener are all set on every bind, so a recycled
     * holder shows the new item's state.
     */
    @Override
    public final void e(RecyclerView.a holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        StickerItem item = (StickerItem) this.items.get(position);

        ImageView stickerView = stickerViewHolder.stickerView;
        RequestManager requestManager = com.bumptech.glide.a.d(stickerView);
        String imageUrl = item.imageUrl;
        new RequestBuilder(requestManager.k, requestManager, Drawable.class, requestManager.l).y(imageUrl).w(stickerView);
        stickerView.setContentDescription(item.description);
        stickerView.setOnClickListener(new ClickHandler(7, this, item));
    }

    @Override
    public final RecyclerView.a f(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }
}
