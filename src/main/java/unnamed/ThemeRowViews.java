/*
 * Builds a theme row entirely in code. A vertical root holds the preview above a horizontal line.
 * That line has a weighted column of name and detail text on the left and, on the right, the
 * buttons that subclasses add with button. The root's tag points back to this object, which is how
 * the adapters recognise a row passed back as convertView and reuse it. Sizes in dp become pixels
 * through the screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mm.technomation.view.ThemePreviewView;

/**
 * The views of one theme row, built in code and kept in the row's tag for reuse: a preview, then a
 * line with the name over a small second text, and the row's buttons. The My Themes and the Theme
 * Market lists add their own buttons.
 */
class ThemeRowViews {
    final Context context;
    final LinearLayout root;
    final ThemePreviewView preview;
    final LinearLayout line;
    final TextView name;
    final TextView detail;

    /** Builds the row with the ids that the list's screen gives its preview, name and second text. */
    ThemeRowViews(Context context, int previewId, int nameId, int detailId) {
        this.context = context;
        // context must be assigned first, since dp reads it.
        int pad = dp(12);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // The adapters cast getTag back to their RowViews subclass to reuse the row.
        root.setTag(this);

        preview = new ThemePreviewView(context);
        preview.setId(previewId);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setPadding(0, dp(8), 0, 0);
        root.addView(line);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the text column all the space the buttons leave, so long
        // names wrap instead of pushing the buttons off the row.
        line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        name = new TextView(context);
        name.setId(nameId);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(name);
        detail = new TextView(context);
        detail.setId(detailId);
        detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(detail);
    }

    /** Adds a button with the given id and label at the end of the line. */
    final Button button(int id, String label) {
        Button b = new Button(context);
        b.setId(id);
        b.setText(label);
        b.setAllCaps(false);
        // Buttons inside a list row would otherwise take the row's focus and clicks.
        b.setFocusable(false);
        // Buttons are appended after the text column in call order, so the order of button calls
        // sets their order on screen.
        line.addView(b);
        return b;
    }

    private int dp(int value) {
        // Example: 12 dp at density 2.0 gives 24 px; at density 1.5 it gives 18.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
