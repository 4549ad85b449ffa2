/*
 * One listener class serves three home screen buttons. Kind, fixed when the listener is made,
 * picks which MainActivity method a click calls.
 */
package unnamed;

import android.view.View;

import mm.technomation.aikeyboard.MainActivity;

/**
 * Clicks of the home screen. Kind 0 is the sign-out button, which asks first; 1 and 2 are the
 * two tab chips, "More" and the settings tab.
 */
public final class ClickAction implements View.OnClickListener {

    /** The home screen. */
    public final MainActivity activity;

    /** Which button: 0 sign out, 1 "More" tab, 2 settings tab. */
    public final int kind;

    /** Binds a button of the home screen to its action. */
    public ClickAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Opens the sign-out dialog, or shows the tab that was tapped. */
    @Override
    public void onClick(View view) {
        // Any kind other than 0 or 1 falls to default and shows the settings tab. updateTabs takes
        // false for "More" and true for settings.
        switch (kind) {
            case 0:
                activity.showSignOutDialog();
                return;
            case 1:
                activity.updateTabs(false);
                return;
            default:
                activity.updateTabs(true);
        }
    }
}
