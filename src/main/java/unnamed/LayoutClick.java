/*
 * One listener class serves three buttons of the layout screen, told apart by kind. The two layout
 * cards write the chosen value into the activity's prefs and refresh its check marks; any other
 * kind closes the screen.
 */
package unnamed;

import android.view.View;

import mm.technomation.aikeyboard.MyanmarLayoutActivity;

/**
 * Clicks of the Myanmar layout screen. Kind 0 picks the Traditional layout, 1 the Ninja layout
 * (the "myanmarLayout" setting the keyboard reads when it loads its Myanmar keys), 2 is the back
 * button.
 */
public final class LayoutClick implements View.OnClickListener {

    /** The screen the click belongs to. */
    public final MyanmarLayoutActivity activity;

    /** Which button: 0 traditional card, 1 ninja card, 2 back. */
    public final int kind;

    /** Binds a button of the screen to its action. */
    public LayoutClick(MyanmarLayoutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Stores the picked layout and moves the check mark to it, or closes the screen. */
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.prefs.put("myanmarLayout", "traditional");
                // Refreshing after the write lets the check marks read the newly stored choice.
                activity.updateLayoutChecks();
                return;
            case 1:
                activity.prefs.put("myanmarLayout", "ninja");
                activity.updateLayoutChecks();
                return;
            // Covers kind 2 and any other value; all of them close the screen.
            default:
                activity.finish();
        }
    }
}
