/*
 * Handles a long press by the kind stored at construction, casting target to the panel that kind
 * expects. Kind 0 restarts the handwriting panel's deferred runner on its handler. Kind 1 flips
 * the voice panel's debug flag, updates the recogniser's dump folder, shows a toast and refreshes
 * the panel. Any other kind returns false, so the press is not consumed.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import mm.technomation.view.VoiceKeyboardView;

/**
 * Long-click listener for several buttons; kind picks the button. Kind 0 is the handwriting
 * panel's backspace: holding it deletes repeatedly until the finger lifts. Kind 1 is the voice
 * panel's cloud chip, whose long press toggles debug capture.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                HandwritingKeyboardView panel = (HandwritingKeyboardView) target;
                // Removing the runner before posting leaves exactly one pending copy, so repeated
                // long presses never stack runs.
                panel.handler.removeCallbacks(panel.deferredRunner);
                panel.handler.post(panel.deferredRunner);
                return true;
            }
            case 1: {
                // Holding the voice panel's cloud chip turns debug capture on or off: each
                // transcribed utterance is then saved as a .wav/.txt pair in voice_debug.
                VoiceKeyboardView panel = (VoiceKeyboardView) target;
                panel.debugMode = !panel.debugMode;
                // With no recogniser the flag still flips and the toast still shows, but no dump
                // folder is set.
                if (panel.recognizer != null) {
                    // When capture turns off, null clears the dump folder; when it turns on, the
                    // folder is voice_debug under the app's external files directory.
                    panel.recognizer.setDumpDir(panel.debugMode
                            ? new File(panel.keyboard.getExternalFilesDir(null), "voice_debug") : null);
                }
                Toast.makeText(panel.keyboard, panel.debugMode ? "Voice debug capture on" : "Voice debug capture off",
                        Toast.LENGTH_SHORT).show();
                panel.refreshUi();
                // Returning true consumes the press, so no ordinary click follows it.
                return true;
            }
            default:
                return false;
        }
    }
}
