/*
 * Handles clicks on one theme entry: mode 0 applies the theme, and any other mode opens it for
 * editing. Both paths reach MyThemesActivity through the adapter's host, which must be that
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mm.technomation.aikeyboard.MyThemesActivity;
import mm.technomation.aikeyboard.ThemeBuilderActivity;

import net.grandcentrix.tray.core.Preferences;

public final class ThemeClickListener implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final int mode;
    public final ThemeEntry theme;

    public ThemeClickListener(ThemeAdapter themeAdapter, ThemeEntry themeEntry, int i) {
        this.mode = i;
        this.adapter = themeAdapter;
        this.theme = themeEntry;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ThemeEntry themeEntry = this.theme;
        ThemeAdapter themeAdapter = this.adapter;
        switch (i) {
            case 0:
                MyThemesActivity myThemesActivity = (MyThemesActivity) themeAdapter.host;
                Preferences preferences = myThemesActivity.prefs;
                String str = themeEntry.key;
                // Stores the entry's key under "theme" and refreshes the adapter so the rows
                // redraw against the new selection before the toast appears.
                preferences.put("theme", str);
                themeAdapter.notifyDataSetChanged();
                Toast.makeText(myThemesActivity, "\"" + themeEntry.theme.name + "\" applied", Toast.LENGTH_SHORT).show();
                return;
            default:
                themeAdapter.getClass();
                MyThemesActivity myThemesActivity2 = (MyThemesActivity) themeAdapter.host;
                // Passes the key to ThemeBuilderActivity as the "themeId" extra.
                Intent intent = new Intent(myThemesActivity2, (Class<?>) ThemeBuilderActivity.class);
                intent.putExtra("themeId", themeEntry.key);
                myThemesActivity2.startActivity(intent);
                return;
        }
    }
}
