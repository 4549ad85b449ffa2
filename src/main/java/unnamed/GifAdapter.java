/*
 * Feeds a grid of three columns. Each cell is an ImageView whose height is worked out from the
 * grid's width when the cell is created. On bind, Glide fills the cell with the item's preview,
 * and a new ClickHandler of kind 1 carrying this adapter and the item is attached. items is a raw,
 * public list, and onBindViewHolder casts every element to GifItem, so only GifItem values may go
 * in it.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The GIF grid of the GIF panel: square cells showing each GIF's animated preview. A tap
 * downloads and inserts the GIF through ClickHandler kind 1, which reaches the panel through
 * holder.
 */
public final class GifAdapter extends RecyclerView.Adapter<GifAdapter.Cell> {

    /** Columns of the grid the panel sets up; cells are a third of the grid's width. */
    public static final int COLUMNS = 3;

    /** Links to the GifKeyboardView that owns the grid. */
    public final AccessibilityListenerData holder;

    /** The GIFs shown, in result order. */
    public final ArrayList items = new ArrayList();

    /** Keeps the link to the panel. */
    public GifAdapter(AccessibilityListenerData holder) {
        this.holder = holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A square cell: its side is a third of the grid's width, less a small margin. */
    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The margin is 2dp in pixels; at density 3 it is 6 px.
        int margin = (int) (2 * parent.getResources().getDisplayMetrics().density);
        // The grid's width is read only when a cell is made. At a width of 1080 with a 6 px
        // margin, the side is 1080 / 3 - 12 = 348 px. Before layout, when the width is 0, the side
        // falls back to 100dp.
        int side = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS - 2 * margin
                : (int) (100 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, side);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        return new Cell(image);
    }

    /** Loads the preview and wires the tap; both are set on every bind for recycled cells. */
    @Override
    public void onBindViewHolder(Cell cell, int position) {
        GifItem item = (GifItem) items.get(position);
        // Glide.with(view) ties the load to the view's lifecycle, and into() replaces any earlier
        // request on a recycled view.
        Glide.with(cell.image).load(item.preview).into(cell.image);
        cell.image.setContentDescription("GIF");
        // A new listener on every bind makes a tap refer to the current item, not to the one the
        // recycled cell showed before.
        cell.image.setOnClickListener(new ClickHandler(1, this, item));
    }

    /** Holder of one GIF cell. */
    public static final class Cell extends RecyclerView.ViewHolder {

        /** The cell's image view. */
        public final ImageView image;

        /** Wraps a cell view. */
        public Cell(ImageView image) {
            // The image itself is the holder's item view.
            super(image);
            this.image = image;
        }
    }
}
