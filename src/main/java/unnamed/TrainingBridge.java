/*
 * A plain holder for the keyboard service, so the handwriting training panel reaches the keyboard
 * through one final reference. It adds no logic of its own.
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Links the handwriting training panel to the keyboard: new samples become templates of the
 * keyboard's live handwriting matcher, and closing the panel goes through the keyboard.
 */
public final class TrainingBridge {
    /** The keyboard service the panel is shown in. */
    public final NinjaKeyboard engine;

    public TrainingBridge(NinjaKeyboard engine) {
        this.engine = engine;
    }
}
