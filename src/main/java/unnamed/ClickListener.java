/*
 * Binds one VoiceKeyboardView button by kind. Each click reads the panel's state, changes panel or
 * keyboard fields, and most paths end in updateState so the panel redraws. The model chip and the
 * left button's stop and close paths do not call updateState. Before switching recogniser kind or
 * language it stops listening, so no recognition runs across the change.
 */
package unnamed;

import android.view.View;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.VoiceKeyboardView;

/**
 * The voice panel's buttons, kind picking the button: 0 the model download chip, 1 the online
 * (cloud) chip, 2 the left button (cancel while busy, else back to the keys), 3 the language chip.
 * Panel states are VoiceKeyboardView's: 0 idle, 1 needs permission, 2 listening, 3 processing,
 * 4 error, 5 needs model, 6 downloading.
 */
public final class ClickListener implements View.OnClickListener {

    /** The voice panel. */
    public final VoiceKeyboardView view;

    /** Which button. */
    public final int kind;

    /** The listener of one button of the panel. */
    public ClickListener(VoiceKeyboardView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        VoiceKeyboardView panel = view;
        switch (kind) {
            case 0:
                // The chip starts the download of the missing model; while one runs it does nothing.
                if (panel.state == 5) panel.startModelDownload();
                return;
            case 1:
                // Online and on-device dictation swap; the recogniser in use ends, and the next
                // press makes one of the other kind.
                panel.stopListening();
                panel.online = !panel.online;
                // The choice is saved under "voiceOnline" only when the keyboard has preferences;
                // otherwise it lives only in the panel's field.
                if (panel.keyboard.preferences != null) panel.keyboard.preferences.put("voiceOnline", panel.online);
                panel.updateState();
                return;
            case 2:
                if (panel.state == 6) {
                    // Cancels the download; its thread stops at the next read and reports nothing.
                    if (panel.downloadState != null) panel.downloadState.cancelled = true;
                    // The reference is dropped after flagging, so the panel no longer holds the
                    // cancelled download when updateState redraws it.
                    panel.downloadState = null;
                    panel.updateState();
                } else if (panel.state == 2 || panel.state == 3) {
                    // While listening or processing, the left button only stops; the panel stays
                    // open.
                    panel.stopListening();
                } else {
                    // In the idle, permission, error and needs-model states, the button closes the
                    // voice panel and returns to the keys.
                    panel.keyboard.removeVoiceView();
                }
                return;
            default:
                // The panel speaks the keyboard's language, so the chip switches the keyboard
                // between English and the last Myanmar layout.
                panel.stopListening();
                panel.keyboard.toggleLanguage();
                // Read after toggleLanguage so it holds the new mode. Modes 0 and 4 set mmLanguage
                // true and any other mode sets it false.
                int language = NinjaKeyboard.inputMode2;
                panel.mmLanguage = language == 0 || language == 4;
                panel.updateState();
        }
    }
}
