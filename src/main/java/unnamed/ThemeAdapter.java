/*
 * Feeds the saved-themes list straight from the host activity's themes list on every call; nothing
 * is cached here. getView reuses a row through the RowViews kept in the view's tag, fills it from
 * the ThemeEntry, and attaches new listeners each time, so a recycled row never acts on the theme
 * it showed before. Whether a row is in use comes from comparing its key with the activity's
 * "theme" preference.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import mm.technomation.aikeyboard.MyThemesActivity;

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
        // The host must be a MyThemesActivity, or every count and item lookup fails at this cast.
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
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse relies on ThemeRowViews putting itself in the root's tag; any convertView built
        // elsewhere would fail this cast.
        RowViews row = convertView == null ? null : (RowViews) convertView.getTag();
        if (row == null) row = new RowViews();
        ThemeEntry entry = (ThemeEntry) getItem(position);
        MyThemesActivity activity = (MyThemesActivity) host;

        row.preview.setTheme(entry.theme);
        row.name.setText(entry.theme.name);
        // With no preference stored, the default "0" makes the built-in theme with key "0" show as
        // in use.
        boolean inUse = entry.key.equals(activity.prefs.getString("theme", "0"));
        row.detail.setText(inUse ? "In use" : "");
        row.apply.setOnClickListener(new ThemeClickListener(this, entry, 0));
        row.edit.setOnClickListener(new ThemeClickListener(this, entry, 1));
        // The label is set again because a recycled row's button may still read "Syncing…" from a
        // sync of another theme.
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

    /** The views of one row, with its Apply, Edit and Sync buttons. */
    private final class RowViews extends ThemeRowViews {
        final Button apply;
        final Button edit;
        final Button sync;

        RowViews() {
            super(host, ViewIds2.myThemePreview, ViewIds2.tvMyThemeName, ViewIds2.tvMyThemeStatus);
            apply = button(ViewIds2.btnMyThemeApply, "Apply");
            edit = button(ViewIds2.btnMyThemeEdit, "Edit");
            sync = button(ViewIds2.btnMyThemeSync, "Sync");
        }
    }
}
