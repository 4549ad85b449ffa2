/*
 * Shows emoji search results as text cells and inserts a tapped emoji through the search view's
 * keyboard. The adapter reads compactLayout, textColor and ninjaKeyboard from the owning
 * EmojiSearchView each time it creates a cell, binds one or handles a tap, so it follows changes
 * to those fields. Every cell shares this adapter as its click listener. What a tap inserts is
 * whatever text onBindViewHolder last put in the tapped cell, so that text and items must stay in
 * step. Nothing here changes items or calls a notify method.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.EmojiSearchView;

/**
 * Results of the emoji search: one cell per emoji, in a grid or, in the compact layout, a single
 * row. A tap inserts the emoji into the editor.
 */
public final class EmojiSearchAdapter extends RecyclerView.Adapter<EmojiPageAdapter.Cell>
        implements View.OnClickListener {

    /** The search view the results belong to. */
    public final EmojiSearchView view;

    /** The emoji found, in result order. */
    public final ArrayList items = new ArrayList();

    /** Keeps the search view. */
    public EmojiSearchAdapter(EmojiSearchView view) {
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A cell of one emoji: full width of its grid column, or as wide as 48dp in one row. */
    @Override
    public EmojiPageAdapter.Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // The compact row uses the smaller text so the emoji fits a cell that is only 48dp wide.
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, view.compactLayout ? 22 : 26);
        cell.setGravity(Gravity.CENTER);
        // This is 48dp turned into pixels and truncated; at density 2.75 it gives 132 px. It is
        // the cell's fixed side: its width in the compact row and its height in the grid.
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        // Compact cells are 48dp wide and fill the row's height. Grid cells fill their column's
        // width and are 48dp tall.
        cell.setLayoutParams(new RecyclerView.LayoutParams(
                view.compactLayout ? size : ViewGroup.LayoutParams.MATCH_PARENT,
                view.compactLayout ? ViewGroup.LayoutParams.MATCH_PARENT : size));
        // One listener serves every cell, so onClick can tell cells apart only by the clicked
        // view's own text.
        cell.setOnClickListener(this);
        return new EmojiPageAdapter.Cell(cell);
    }

    /** Shows the emoji; its text is what a tap inserts. */
    @Override
    public void onBindViewHolder(EmojiPageAdapter.Cell cell, int position) {
        // String.valueOf accepts any element of the raw list; a null element is shown as the text
        // null.
        cell.text.setText(String.valueOf(items.get(position)));
        // The colour is read on every bind, so rebinding picks up a changed textColor.
        cell.text.setTextColor(view.textColor);
    }

    /** Inserts the tapped emoji through the keyboard. */
    @Override
    public void onClick(View v) {
        NinjaKeyboard keyboard = view.ninjaKeyboard;
        // With no keyboard attached, a tap does nothing.
        if (keyboard != null) {
            // The cast holds because every cell that onCreateViewHolder makes is a TextView.
            keyboard.insertText(((TextView) v).getText().toString());
        }
    }
}
