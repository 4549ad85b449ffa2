package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mm.technomation.aikeyboard.MyThemesActivity;
import mm.technomation.view.ThemePreviewView;

/**
 * Rows of the saved-themes screen: a preview, the name, whether the theme is in use, and Apply,
 * Edit and Sync buttons. Rows are built in code. Mode 0 is the My Themes list, the only mode.
 */
public final class ThemeAdapter extends BaseAdapter {
    /** The MyThemesActivity whose themes list this adapter shows. */
    public final Activity host;
    public final int mode;

    public ThemeAdapter(Activity host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    /** The host's current list of ThemeEntry rows. */
    public final java.util.List themes() {
        return ((MyThemesActivity) host).themes;
    }

    @Override
    public int getCount() {
        return themes().size();
    }

    @Override
    public Object getItem(int position) {
        return themes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row = convertView == null ? null : (RowViews) convertView.getTag();
        if (row == null) row = new RowViews();
        ThemeEntry entry = (ThemeEntry) getItem(position);
        MyThemesActivity activity = (MyThemesActivity) host;

        row.preview.setTheme(entry.theme);
        row.name.setText(entry.theme.name);
        boolean inUse = entry.key.equals(activity.prefs.getString("theme", "0"));
        row.status.setText(inUse ? "In use" : "");
        row.apply.setOnClickListener(new ThemeClickListener(this, entry, 0));
        row.edit.setOnClickListener(new ThemeClickListener(this, entry, 1));
        row.sync.setText("Sync");
        row.sync.setOnClickListener(new ThemeRowSync(this, entry));
        return row.root;
    }

    /** Sync button of one row: syncs that theme, and the row's button shows the progress. */
    public static final class ThemeRowSync implements View.OnClickListener {
        public final ThemeAdapter adapter;
        public final ThemeEntry entry;

        public ThemeRowSync(ThemeAdapter adapter, ThemeEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View view) {
            ((TextView) view).setText("Syncing…");
            MyThemesActivity activity = (MyThemesActivity) adapter.host;
            // The holder puts "Sync" back and reports the result through the activity.
            activity.syncManager.syncThemeAsync(entry.key, false, new ContentHolder(19, view, adapter));
        }
    }

    /** The views of one row, kept in the row's tag for reuse. */
    private final class RowViews {
        final LinearLayout root;
        final ThemePreviewView preview;
        final TextView name;
        final TextView status;
        final Button apply;
        final Button edit;
        final Button sync;

        RowViews() {
            int pad = dp(12);
            root = new LinearLayout(host);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setTag(this);

            preview = new ThemePreviewView(host);
            preview.setId(ViewIds2.myThemePreview);
            root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout line = new LinearLayout(host);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(0, dp(8), 0, 0);
            root.addView(line);

            LinearLayout texts = new LinearLayout(host);
            texts.setOrientation(LinearLayout.VERTICAL);
            line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            name = new TextView(host);
            name.setId(ViewIds2.tvMyThemeName);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(name);
            status = new TextView(host);
            status.setId(ViewIds2.tvMyThemeStatus);
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            texts.addView(status);

            apply = button(line, ViewIds2.btnMyThemeApply, "Apply");
            edit = button(line, ViewIds2.btnMyThemeEdit, "Edit");
            sync = button(line, ViewIds2.btnMyThemeSync, "Sync");
        }

        private Button button(LinearLayout line, int id, String label) {
            Button b = new Button(host);
            b.setId(id);
            b.setText(label);
            b.setAllCaps(false);
            // Buttons inside a list row would otherwise take the row's focus and clicks.
            b.setFocusable(false);
            line.addView(b);
            return b;
        }
    }

    private int dp(int value) {
        return Math.round(value * host.getResources().getDisplayMetrics().density);
    }
}
