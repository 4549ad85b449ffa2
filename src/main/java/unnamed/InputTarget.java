/*
 * Holds the keyboard service in a final field, so handwriting output reaches that service's
 * current editor.
 */
package unnamed;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Where the handwriting panel sends its text: the keyboard service whose editor receives the
 * committed candidates and deletions.
 */
public final class InputTarget {
    public final NinjaKeyboard keyboard;

    public InputTarget(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
    }
}
