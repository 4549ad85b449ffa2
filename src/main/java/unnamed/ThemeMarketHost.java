/*
 * Turns the market activity's themes list into rows, reading the list on every call. getView
 * reuses the RowViews kept in a row's tag and rebuilds the meta line and the button states from
 * the MarketTheme each time. Get is enabled only when the theme has data and is neither marked
 * downloaded nor already found among the saved copies. Rate clicks go to ClickHandler kind 12.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.Locale;

import mm.technomation.aikeyboard.ThemeMarketActivity;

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
        // The author must be non-null; an empty one just drops the "by" part.
        if (!m.author.isEmpty()) meta.append("by ").append(m.author).append(" · ");
        // Example: rating 4.0 from 8 ratings reads "★ 4.0 (8)"; Locale.US keeps the decimal
        // separator a dot on every device.
        meta.append(m.ratingCount > 0
                ? String.format(Locale.US, "★ %.1f (%d)", m.rating, m.ratingCount) : "Not rated yet");
        // Only exactly 1 takes the singular, so 0 reads "0 downloads".
        meta.append(" · ").append(m.downloads).append(m.downloads == 1 ? " download" : " downloads");
        if (m.isOwn) meta.append(" · Your theme");
        row.detail.setText(meta);

        // A theme already marked downloaded skips the resolveMarketTheme lookup.
        boolean have = m.downloaded || activity.resolveMarketTheme(m) != null;
        row.get.setText(have ? "In My Themes" : "Get");
        row.get.setEnabled(!have && m.theme != null);
        row.get.setOnClickListener(v -> activity.downloadTheme(m));
        row.rate.setText(m.userRating > 0 ? "Rated " + m.userRating + "★" : "Rate");
        row.rate.setOnClickListener(new ClickHandler(12, this, m));
        return row.root;
    }

    /** The views of one row, with its Get and Rate buttons (their labels are set per theme). */
    private final class RowViews extends ThemeRowViews {
        final Button get;
        final Button rate;

        RowViews() {
            super(activity, ViewIds2.marketPreview, ViewIds2.tvMarketName, ViewIds2.tvMarketMeta);
            // The labels start empty because getView sets them for each theme.
            get = button(ViewIds2.btnMarketGet, null);
            rate = button(ViewIds2.btnMarketRate, null);
        }
    }
}
