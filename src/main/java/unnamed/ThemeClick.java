/*
 * Dispatches the My Themes buttons by kind, acting only through the activity it holds. Any kind
 * other than 0 or 1 takes the sync-all path, not only 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import mm.technomation.aikeyboard.MyThemesActivity;
import mm.technomation.aikeyboard.ThemeBuilderActivity;

/**
 * Buttons of the My Themes screen: kind 0 goes back, 1 opens the builder on a new theme, 2 syncs
 * every saved theme.
 */
public final class ThemeClick implements View.OnClickListener {
    public final MyThemesActivity activity;
    public final int kind;

    public ThemeClick(MyThemesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // No "themeId" extra: the builder starts a new theme.
                activity.startActivity(new Intent(activity, ThemeBuilderActivity.class));
                return;
            default:
                // The sync's callback puts "Sync All" back when it ends.
                activity.syncAllButton.setText("Syncing…");
                activity.syncAllThemes();
                return;
        }
    }
}
