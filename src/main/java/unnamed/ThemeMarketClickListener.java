/*
 * Click listener for several buttons on the theme market screen, chosen by kind. Kind 0 closes the
 * activity, 1 and 2 sort by popularity and by rating, and any other value sorts by newest.
 */
package unnamed;

import android.view.View;

import mm.technomation.aikeyboard.ThemeMarketActivity;

public final class ThemeMarketClickListener implements View.OnClickListener {
    public final int kind;
    public final ThemeMarketActivity activity;

    public ThemeMarketClickListener(final ThemeMarketActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int n = this.kind;
        switch (n) {
            case 0: {
                this.activity.finish();
                return;
            }
            case 1: {
                this.activity.setSortOrder("popular");
                return;
            }
            case 2: {
                this.activity.setSortOrder("rating");
                return;
            }
            // Negative or unexpected kinds also land here and sort by "new".
            default: {
                this.activity.setSortOrder("new");
                return;
            }
        }
    }
}
