/*
 * Builds a theme picker panel: construction inflates a layout, connects its theme grid to an
 * adapter and an item click listener, and gives the close button its own click listener. The view
 * itself draws nothing; hosts display the inflated layout returned by getView, while onMeasure
 * simply claims whatever size the parent offers.
 */
package mm.technomation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import mm.technomation.aikeyboard.NinjaKeyboard;

import unnamed.ClickAction2;
import unnamed.LayoutIds;
import unnamed.ThemeItemClickListener;
import unnamed.ThemeListAdapter;
import unnamed.ViewIds2;

public class ThemeKeyboardView extends View {
    /**
     * Set only when the context is a NinjaKeyboard; any other context leaves it null.
     */
    public NinjaKeyboard keyboard;
    public LinearLayout rootLayout;
    public GridView themeGrid;
    public ThemeListAdapter themeAdapter;

    public ThemeKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public ThemeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThemeKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Width last taken from the measure spec; stays 0 until the first measure pass.
     */
    public int measuredWidth;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever their mode, so the view takes exactly the size the parent
        // passes, even for AT_MOST or UNSPECIFIED specs.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = w;
        setMeasuredDimension(w, h);
    }

    public final void init(Context context) {
        if (context instanceof NinjaKeyboard)
            keyboard = (NinjaKeyboard) context;

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the layout is not attached to this view; getView hands
        // it to the caller to place.
        rootLayout = (LinearLayout) inflater.inflate(LayoutIds.theme_keyboard_layout, null);
        themeGrid = rootLayout.findViewById(ViewIds2.themeGrid);

        themeAdapter = new ThemeListAdapter(context);
        themeGrid.setAdapter(themeAdapter);

        themeGrid.setOnItemClickListener(new ThemeItemClickListener(this));

        Button btnClose = rootLayout.findViewById(ViewIds2.btnCloseTheme);
        btnClose.setOnClickListener(new ClickAction2(8, this));
    }

    public View getView() {
        return rootLayout;
    }
}
