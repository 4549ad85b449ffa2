/*
 * Stores the keyboard that the voice trainer reaches when it finishes. It only keeps the reference
 * it is given and adds no behaviour.
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * The keyboard that hosts the voice trainer; when the last prompt is done the trainer closes
 * itself through it and starts the sync of the recordings.
 */
public final class TrainerHost {

    /** The hosting keyboard. */
    public final NinjaKeyboard keyboard;

    /** The host for this keyboard. */
    public TrainerHost(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }
}
