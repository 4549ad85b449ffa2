/*
 * Adapts the menu view's list of MenuItems to a grid, reading count and items from view.menuItems
 * on every call rather than from a copy. getView builds each cell once, as a vertical LinearLayout
 * with an icon TextView above a single-line label. On every bind it refills the cell with the
 * item's glyph and label, the current textColor and a translucent rounded background. The adapter
 * is also every cell's click listener and finds the item through the tag stored on the cell.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mm.technomation.view.MenuKeyboardView;

/**
 * Cells of the menu grid, one per MenuItem of the menu view: the icon above its label, in
 * textColor. A tap runs the item's action.
 */
public final class MenuAdapter extends BaseAdapter implements View.OnClickListener {

    /** The menu view whose items are shown. */
    public final MenuKeyboardView view;

    /** Colour of icons and labels; the keyboard sets it from the theme. */
    public int textColor = 0xFFEFEFEF;

    /** Keeps the menu view. */
    public MenuAdapter(MenuKeyboardView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return view.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item.
        return position;
    }

    /** Builds or reuses a cell and fills it with the item at position. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizes are given in dp and multiplied by density: on a density-2 screen the 8 dp padding
        // is 16 px and the cell is 144 px tall.
        float density = parent.getResources().getDisplayMetrics().density;
        // A recycled convertView is a cell this method built earlier, so the cast holds and its
        // children are the icon, then the label.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int padding = (int) (8 * density);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (72 * density)));
            TextView icon = new TextView(parent.getContext());
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            icon.setGravity(Gravity.CENTER);
            // The icon font is applied only when a cell is built, so a typeface set on the view
            // later reaches only new cells.
            if (view.iconTypeface != null) icon.setTypeface(view.iconTypeface);
            TextView label = new TextView(parent.getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            cell.addView(icon);
            cell.addView(label);
            // One listener serves all cells; onClick tells them apart by the tag set below.
            cell.setOnClickListener(this);
        }
        MenuItem item = view.menuItems.get(position);
        // Children are read by index, which depends on the icon being added before the label.
        TextView icon = (TextView) cell.getChildAt(0);
        TextView label = (TextView) cell.getChildAt(1);
        icon.setText(item.glyph);
        label.setText(item.label);
        // Colour is set on each bind, not at creation, so a changed textColor also reaches
        // recycled cells.
        icon.setTextColor(textColor);
        label.setTextColor(textColor);
        // A new drawable per bind keeps cells from sharing one background; with the default
        // textColor 0xFFEFEFEF, the colour below works out to 0x14EFEFEF.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        // The text colour at alpha 0x14 (about 8%) marks each cell.
        background.setColor((textColor & 0x00FFFFFF) | 0x14000000);
        cell.setBackground(background);
        // The tag is reset on each bind, so a click runs the item the cell shows now, even after
        // recycling.
        cell.setTag(item);
        return cell;
    }

    /** Runs the action of the tapped cell's item. */
    @Override
    public void onClick(View v) {
        ((MenuItem) v.getTag()).action.run();
    }
}
