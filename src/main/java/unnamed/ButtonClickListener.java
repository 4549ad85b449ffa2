/*
 * Runs one handwriting-panel action per click, chosen by the button number fixed at construction.
 * Each case changes the panel or the keyboard directly and returns. Shift recases the candidates,
 * the script and digit toggles wipe the ink and relabel, and space, undo and enter act on the
 * editor or on the strokes.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Click listener of the handwriting panel's buttons; button picks the action: 0 shift, 1 back to
 * the keyboard, 2 switch between Myanmar and Latin writing, 3 digits on/off, 4 clear the ink,
 * 5 space, 6 backspace, 7 enter.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final HandwritingKeyboardView panel;
    public final int button;

    public ButtonClickListener(HandwritingKeyboardView panel, int button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is read on each click, so the listener always follows the keyboard the
        // panel holds at that moment.
        NinjaKeyboard keyboard = panel.keyboard;
        switch (button) {
            case 0: {
                // Shift flips the case of the first letter of the Latin candidates on show.
                ArrayList<HandwritingCandidate> recased = new ArrayList<>();
                // Only the first candidate sets the direction: for "hello" and "Help" the first
                // starts lower case, so both become "Hello" and "Help". An empty list or an empty
                // first text gives false, so every candidate is lowercased.
                boolean upper = !panel.candidates.isEmpty()
                        && !panel.candidates.get(0).text.isEmpty()
                        && Character.isLowerCase(panel.candidates.get(0).text.charAt(0));
                for (HandwritingCandidate c : panel.candidates) {
                    String t = c.text;
                    if (!t.isEmpty()) {
                        // Only the first character changes; empty texts pass through as they are,
                        // and each score is kept.
                        char first = upper ? Character.toUpperCase(t.charAt(0)) : Character.toLowerCase(t.charAt(0));
                        t = first + t.substring(1);
                    }
                    recased.add(new HandwritingCandidate(t, c.score));
                }
                // A new list is handed to the panel rather than the shown one being edited in
                // place.
                panel.setCandidates(recased);
                break;
            }
            case 1:
                // Back to the layout handwriting was opened from.
                keyboard.switchLanguage(keyboard.previousInputMode);
                break;
            case 2: {
                panel.englishMode = !panel.englishMode;
                // Writing the flag to the preferences keeps the chosen script.
                keyboard.preferences.put("hwLatin", panel.englishMode);
                // recognizer may be null; then only the panel's flag and the preference change.
                if (panel.recognizer != null) panel.recognizer.latinMode = panel.englishMode;
                // Zone guides only matter for Myanmar writing.
                panel.inputView.setShowZoneGuides(!panel.englishMode);
                // Ink drawn in the previous script is dropped before the labels are refreshed.
                panel.inputView.clear();
                panel.updateLabels();
                break;
            }
            case 3: {
                // The shifted flag serves as the digit toggle here, and strictMode follows it.
                panel.shifted = !panel.shifted;
                // Digit mode keeps only digit readings.
                if (panel.recognizer != null) panel.recognizer.strictMode = panel.shifted;
                panel.inputView.clear();
                panel.updateLabels();
                break;
            }
            case 4:
                panel.inputView.clear();
                break;
            case 5: {
                // With no input connection there is no editor, so the space is dropped without
                // notice.
                InputConnection ic = keyboard.getCurrentInputConnection();
                if (ic != null) {
                    // lastWord is cleared only when the space is actually committed.
                    keyboard.lastWord = null;
                    ic.commitText(" ", 1);
                }
                break;
            }
            case 6:
                // Removes the last stroke from the panel instead of sending a key to the editor.
                panel.undoStroke();
                break;
            // Any button number outside 0 to 6 ends up here, not only 7.
            default:
                // Performs the editor's action where it has one, else types a new line.
                keyboard.sendKeyChar('\n');
                break;
        }
    }
}
