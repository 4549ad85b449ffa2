/*
 * Holds only the keyboard reference. The voice panel's status mirroring and the later hand-back of
 * the suggestion strip both go through this one field.
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Links the voice panel to the keyboard while the panel's status is mirrored into the keyboard's
 * suggestion strip; on release the keyboard gets its strip back (restoreSuggestionStrip).
 */
public final class VoiceKeyboardBridge {

    /** The keyboard whose suggestion strip shows the voice status. */
    public final NinjaKeyboard keyboard;

    /** A bridge to this keyboard. */
    public VoiceKeyboardBridge(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }
}
