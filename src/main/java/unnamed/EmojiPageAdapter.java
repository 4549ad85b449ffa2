/*
 * Shows a list of emoji strings as text cells in a RecyclerView and gives each cell a click
 * listener that carries its emoji.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One page of the emoji panel: a grid of emoji cells. A tap inserts the emoji through
 * ClickHandler kind 0, which reaches the keyboard through holder.
 */
public final class EmojiPageAdapter extends RecyclerView.Adapter<EmojiPageAdapter.Cell> {

    /** The pager this page belongs to; ClickHandler reads its keyboard. */
    public final EmojiPagerAdapter holder;

    /** The emoji shown on this page. */
    public final ArrayList<String> items;

    /** Keeps the page's pager and emoji. */
    public EmojiPageAdapter(EmojiPagerAdapter holder, ArrayList<String> items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Makes a square-ish cell of one large emoji glyph. */
    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // Sized in sp, so the glyph scales with the user's font-size setting.
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        cell.setGravity(Gravity.CENTER);
        // 48dp converted to pixels: at density 2.0 the row is 96 pixels tall.
        int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
        // The width fills the column the grid gives the cell.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new Cell(cell);
    }

    /** Shows the emoji and wires its tap. */
    @Override
    public void onBindViewHolder(Cell cell, int position) {
        String emoji = items.get(position);
        cell.text.setText(emoji);
        // A new listener is set on every bind, so a recycled cell inserts the emoji it now shows,
        // not the one it had before.
        cell.text.setOnClickListener(new ClickHandler(0, this, emoji));
    }

    /** Holder of one emoji cell. */
    public static final class Cell extends RecyclerView.ViewHolder {

        /** The cell's text view. */
        public final TextView text;

        /** Wraps a cell view. */
        public Cell(TextView text) {
            super(text);
            // Kept as a typed field, so binding needs no lookup or cast.
            this.text = text;
        }
    }
}
