package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import mm.technomation.aikeyboard.ThemeMarketActivity;
import mm.technomation.view.ThemePreviewView;

/**
 * Rows of the Theme Market list: preview, name, author with rating and downloads, and Get and
 * Rate buttons. Rows are built in code.
 */
public final class ThemeMarketHost extends BaseAdapter {
    public final ThemeMarketActivity activity;

    public ThemeMarketHost(ThemeMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.themes.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row = convertView == null ? null : (RowViews) convertView.getTag();
        if (row == null) row = new RowViews();
        final MarketTheme m = (MarketTheme) getItem(position);

        row.preview.setTheme(m.theme);
        row.name.setText(m.name);
        StringBuilder meta = new StringBuilder();
        if (!m.author.isEmpty()) meta.append("by ").append(m.author).append(" · ");
        meta.append(m.ratingCount > 0
                ? String.format(Locale.US, "★ %.1f (%d)", m.rating, m.ratingCount) : "Not rated yet");
        meta.append(" · ").append(m.downloads).append(m.downloads == 1 ? " download" : " downloads");
        if (m.isOwn) meta.append(" · Your theme");
        row.meta.setText(meta);

        boolean have = m.downloaded || activity.resolveMarketTheme(m) != null;
        row.get.setText(have ? "In My Themes" : "Get");
        row.get.setEnabled(!have && m.theme != null);
        row.get.setOnClickListener(v -> activity.downloadTheme(m));
        row.rate.setText(m.userRating > 0 ? "Rated " + m.userRating + "★" : "Rate");
        row.rate.setOnClickListener(new ClickHandler(12, this, m));
        return row.root;
    }

    /** The views of one row, kept in the row's tag for reuse. */
    private final class RowViews {
        final LinearLayout root;
        final ThemePreviewView preview;
        final TextView name;
        final TextView meta;
        final Button get;
        final Button rate;

        RowViews() {
            int pad = dp(12);
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setTag(this);

            preview = new ThemePreviewView(activity);
            preview.setId(ViewIds2.marketPreview);
            root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(0, dp(8), 0, 0);
            root.addView(line);

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            name = new TextView(activity);
            name.setId(ViewIds2.tvMarketName);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(name);
            meta = new TextView(activity);
            meta.setId(ViewIds2.tvMarketMeta);
            meta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            texts.addView(meta);

            get = button(line, ViewIds2.btnMarketGet);
            rate = button(line, ViewIds2.btnMarketRate);
        }

        private Button button(LinearLayout line, int id) {
            Button b = new Button(activity);
            b.setId(id);
            b.setAllCaps(false);
            // Buttons inside a list row would otherwise take the row's focus and clicks.
            b.setFocusable(false);
            line.addView(b);
            return b;
        }
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
