/*
 * Answers touches on the search field or the voice button, acting only when the finger lifts and
 * consuming every event. For the field, it moves the keyboard's output to an input connection made
 * from the field itself. It then takes the emoji or the GIF search path, depending on whether the
 * emoji panel was showing. For the voice button, it toggles the voice panel when recording is
 * allowed, and otherwise starts the permission screen.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import mm.technomation.aikeyboard.MicPermissionActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Touches on two toolbar views, by kind. 0, the GIF/emoji search field: a tap gives the keys to
 * the field (the keyboard types into it through currentConnection); with the emoji panel open the
 * search is an emoji search, whose results show as they are typed. 1, the voice button: a tap opens
 * or closes the voice panel, or, without the microphone permission, asks for it first.
 */
public final class TouchAction implements View.OnTouchListener {

    /** The keyboard the views belong to. */
    public final NinjaKeyboard keyboard;

    /** Which view: 0 the search field, 1 the voice button. */
    public final int kind;

    /** Keeps the keyboard and the kind. */
    public TouchAction(NinjaKeyboard keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    /**
     * Acts on the finger's release; every touch is consumed, so the field does not ask the system
     * for a soft keyboard of its own.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Any kind other than 0 or 1 does nothing, but its touches are still consumed.
        if (kind == 0) {
            focusSearchField();
        } else if (kind == 1) {
            // onTouch consumes the event, so performClick is called here to keep the view's click
            // handling, including accessibility.
            view.performClick();
            tapVoiceButton();
        }
        return true;
    }

    /**
     * Points the keys at the search field, unless they already type into it. With the emoji
     * panel open, the panel gives way to the keys and the results of the (still empty) query.
     */
    private void focusSearchField() {
        NinjaKeyboard kb = keyboard;
        // A set currentConnection means the keys already type into the field, so a second tap does
        // not make a new connection.
        if (kb.gifSearchInput == null || kb.currentConnection != null) {
            return;
        }
        // This is read before resetPanels runs, so the choice below follows the panel state at the
        // moment of the tap.
        boolean emojiSearch = kb.gifSearchVisible;
        if (emojiSearch) {
            kb.resetPanels();
        }
        kb.gifSearchInput.requestFocus();
        // The connection comes from the field itself with a blank EditorInfo, and the keyboard
        // writes through it until currentConnection is cleared.
        kb.currentConnection = kb.gifSearchInput.onCreateInputConnection(new EditorInfo());
        if (emojiSearch) {
            kb.emojiSearchActive = true;
            kb.updateIconVisibility();
            kb.refreshButtons();
            kb.showEmojiSearchResults();
        } else {
            kb.prepareGifSearch();
        }
    }

    /**
     * Opens or closes the voice panel. Without the microphone permission, MicPermissionActivity
     * asks for it; once granted, the panel opens when the keyboard next starts (voice_pending_open).
     */
    private void tapVoiceButton() {
        NinjaKeyboard kb = keyboard;
        if (kb.hasRecordAudioPermission()) {
            kb.toggleVoiceKeyboard();
            return;
        }
        Intent intent = new Intent(kb, MicPermissionActivity.class);
        // NEW_TASK lets startActivity work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        kb.startActivity(intent);
    }
}
