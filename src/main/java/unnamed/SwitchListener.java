/*
 * Writes a switch's new state straight into the screen's preferences each time it flips. Only kind
 * 1 is handled, so a switch of any other kind leaves its change unstored.
 */
package unnamed;

import android.widget.CompoundButton;

import mm.technomation.aikeyboard.MyanmarLayoutActivity;

/**
 * Switch changes of the Myanmar layout screen. Kind 1 is the "yayit first" switch, stored as the
 * "yayitFirst" setting for the keyboard.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {

    /** The screen the switch belongs to. */
    public final MyanmarLayoutActivity activity;

    /** Which switch; 1 is yayit first. */
    public final int kind;

    /** Binds a switch of the screen to the setting it stores. */
    public SwitchListener(MyanmarLayoutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Stores the new state of the switch. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Other kinds fall through with no effect; a new switch needs its own branch here.
        if (kind == 1) {
            activity.prefs.put("yayitFirst", checked);
        }
    }
}
