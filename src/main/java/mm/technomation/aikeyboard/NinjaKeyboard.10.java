package mm.technomation.aikeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import java.util.HashSet;
import mm.technomation.view.EmojiSearchView;

import net.grandcentrix.tray.AppPreferences;
import unnamed.GifRequestHandler;
import unnamed.Suggestion;

/**
 * An input method service that turns hardware key presses into Myanmar text. It uses one of two
 * layouts, chosen by preference, each with a shifted and an unshifted table.
 */
public class NinjaKeyboard extends InputMethodService {

    /**
     * Static, so every instance of the service shares it. Its starting value 1 is outside 0 and 4,
     * so physical mapping stays off until the mode is set to one of those.
     */
    public static int inputMode2 = 1;
    public TextView labelView;
    public EmojiSearchView emojiSearchView;
    public AppPreferences preferences;
    public HandlerThread workerThread;
    public TextView messageView;
    public int candidateIndex2;
    public boolean active;
    public float startX;
    public int pointerCount;
    public float startY;
    public Suggestion[] suggestions;
    public final GifRequestHandler cHandler;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        InputConnection ic = getCurrentInputConnection();
        // Without an input connection there is nothing to write to, so even Delete and the Space
        // chord are left to the default handler.
        if (ic != null) {
            // Alt or Ctrl + Space
            if (keyCode == KeyEvent.KEYCODE_SPACE && (event.isAltPressed() || event.isCtrlPressed())) {
                onSymLongPress();
                // This records the code so that the up event of this chord is consumed as well.
                consumedKeys.add(keyCode);
                return true;
            }
            // Intercept Myanmar keys only if no Ctrl/Alt/Meta modifiers are pressed,
            // so shortcuts like Ctrl+C and Ctrl+V pass through
            if (!(event.isCtrlPressed() || event.isAltPressed() || event.isMetaPressed())) {
                // Mapping is active only when preferences exists, "physicalMyanmar" is on (it
                // defaults to true when unset) and inputMode2 is 0 or 4. If preferences is null,
                // every key except Alt/Ctrl+Space passes through unmapped.
                if (preferences != null && preferences.getBoolean("physicalMyanmar", true) && (inputMode2 == 0 || inputMode2 == 4)) {
                    // Delete is checked before any layout lookup, so it behaves the same in both
                    // layouts and with or without Shift.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        onKeyPressed(Keyboard.KEYCODE_DELETE);
                        consumedKeys.add(keyCode);
                        return true;
                    }

                    // Myanmar physical layout starts here
                    final boolean shifted = event.isShiftPressed() || event.isCapsLockOn();
                    String myanmarCode = null;
                    // Only the exact value "myanmar3" selects the isFunCode tables. The default
                    // "zawcode" and any other or unknown value use the second set of tables.
                    String hardwareLayout = preferences.getString("hardwareLayout", "zawcode");
                    boolean isFunCode = "myanmar3".equals(hardwareLayout);
                    // Shifted tables are consulted first. A null result here is not final.
                    if (shifted) {
                        if (isFunCode) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_0: myanmarCode = "\u1040"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u1041"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u1042"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u1043"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u1044"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "\u1045"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "\u1046"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u1047"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u1048"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "\u1049"; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1017"; break;
                                case KeyEvent.KEYCODE_B: myanmarCode = "\u101a"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1003"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102e"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u104e"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u1039"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u103d"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1036"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u103f"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u1032"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u1012"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1013"; break;
                                case KeyEvent.KEYCODE_M: myanmarCode = "\u1026"; break;
                                case KeyEvent.KEYCODE_N: myanmarCode = "\u1009"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u100f"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u100d"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u1024"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103e"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u104c"; break;
                                case KeyEvent.KEYCODE_U: myanmarCode = "\u104d"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u1020"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u1023"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u100c"; break;
                                case KeyEvent.KEYCODE_Y: myanmarCode = "\u1025"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1007"; break;
                                default: myanmarCode = null; break;
                            }
                        } else {
                            // Zawgyi layout, shifted variants
                            switch (keyCode) {
                                // Space is mapped explicitly so that Shift+Space is consumed with
                                // a plain space under this layout.
                                case KeyEvent.KEYCODE_SPACE: myanmarCode = " "; break;
                                case KeyEvent.KEYCODE_0: myanmarCode = ")"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u100d"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u100f\u1039\u100d"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u100b"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u104c"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "%"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "/"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u101b"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u1002"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "("; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1017"; break;
                                case KeyEvent.KEYCODE_B:
                                case KeyEvent.KEYCODE_M:
                                case KeyEvent.KEYCODE_N:
                                    myanmarCode = "\u103c"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1003"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102e"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u1014"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u1004\u103a\u1039"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u103d"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1036"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u103e\u102f"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u1032"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u102f"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1030"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u1025"; break;
                                case KeyEvent.KEYCODE_P: myanmarCode = "\u100f"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u103b\u103e"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u103b\u103d"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103e"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u103d\u103e"; break;
                                case KeyEvent.KEYCODE_U:
                                case KeyEvent.KEYCODE_Y:
                                    myanmarCode = "\u1037"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u1020"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u103b\u103d\u103e"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u100c"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1007"; break;
                                case KeyEvent.KEYCODE_COMMA: myanmarCode = "\u101d"; break;
                                case KeyEvent.KEYCODE_PERIOD: myanmarCode = "\u1008"; break;
                                case KeyEvent.KEYCODE_MINUS: myanmarCode = "\u00d7"; break;
                                case KeyEvent.KEYCODE_EQUALS: myanmarCode = "+"; break;
                                case KeyEvent.KEYCODE_LEFT_BRACKET: myanmarCode = "\u1027"; break;
                                case KeyEvent.KEYCODE_RIGHT_BRACKET: myanmarCode = "}"; break;
                                case KeyEvent.KEYCODE_BACKSLASH: myanmarCode = "\u100b\u1039\u100c"; break;
                                case KeyEvent.KEYCODE_SEMICOLON: myanmarCode = "\u102b\u103a"; break;
                                case KeyEvent.KEYCODE_APOSTROPHE: myanmarCode = "\u1013"; break;
                                case KeyEvent.KEYCODE_SLASH: myanmarCode = "\u104a"; break;
                                default: myanmarCode = null; break;
                            }
                        }
                    }

                    // Unshifted mapping, also used when a shifted key has no mapping of its own
                    if (myanmarCode == null) {
                        if (isFunCode) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_SPACE: myanmarCode = " "; break;
                                case KeyEvent.KEYCODE_GRAVE: myanmarCode = "\u1039"; break;
                                case KeyEvent.KEYCODE_SEMICOLON: myanmarCode = "\u1038"; break;
                                case KeyEvent.KEYCODE_0: myanmarCode = "\u104f"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u1008"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u101d"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u100b"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u1029"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "\u102a"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "\u101b"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u1002"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u101f"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "\u1027"; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1031"; break;
                                case KeyEvent.KEYCODE_B: myanmarCode = "\u1018"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1001"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102d"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u1014"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u103a"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u102b"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1037"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u1004"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u103c"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u102f"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1030"; break;
                                case KeyEvent.KEYCODE_M: myanmarCode = "\u102c"; break;
                                case KeyEvent.KEYCODE_N: myanmarCode = "\u100a"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u101e"; break;
                                case KeyEvent.KEYCODE_P: myanmarCode = "\u1005"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u1006"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u1019"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103b"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u1021"; break;
                                case KeyEvent.KEYCODE_U: myanmarCode = "\u1000"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u101c"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u1010"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u1011"; break;
                                case KeyEvent.KEYCODE_Y: myanmarCode = "\u1015"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1016"; break;
                                case KeyEvent.KEYCODE_COMMA: myanmarCode = "\u104a"; break;
                                case KeyEvent.KEYCODE_PERIOD: myanmarCode = "\u104b"; break;
                                default: myanmarCode = null; break;
                            }
                        } else {
                            // Zawgyi layout, unshifted
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_SPACE: myanmarCode = " "; break;
                                case KeyEvent.KEYCODE_0: myanmarCode = "\u1040"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u1041"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u1042"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u1043"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u1044"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "\u1045"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "\u1046"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u1047"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u1048"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "\u1049"; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1031"; break;
                                case KeyEvent.KEYCODE_B: myanmarCode = "\u1018"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1001"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102d"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u1014"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u103a"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u102b"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1037"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u1004"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u103c"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u102f"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1030"; break;
                                case KeyEvent.KEYCODE_M: myanmarCode = "\u102c"; break;
                                case KeyEvent.KEYCODE_N: myanmarCode = "\u100a"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u101e"; break;
                                case KeyEvent.KEYCODE_P: myanmarCode = "\u1005"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u1006"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u1019"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103b"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u1021"; break;
                                case KeyEvent.KEYCODE_U: myanmarCode = "\u1000"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u101c"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u1010"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u1011"; break;
                                case KeyEvent.KEYCODE_Y: myanmarCode = "\u1015"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1016"; break;
                                case KeyEvent.KEYCODE_COMMA: myanmarCode = "\u101a"; break;
                                case KeyEvent.KEYCODE_PERIOD: myanmarCode = "."; break;
                                case KeyEvent.KEYCODE_GRAVE: myanmarCode = "\u1039"; break;
                                case KeyEvent.KEYCODE_MINUS: myanmarCode = "-"; break;
                                case KeyEvent.KEYCODE_EQUALS: myanmarCode = "="; break;
                                case KeyEvent.KEYCODE_LEFT_BRACKET: myanmarCode = "\u101f"; break;
                                case KeyEvent.KEYCODE_BACKSLASH: myanmarCode = "\u104f"; break;
                                case KeyEvent.KEYCODE_SEMICOLON: myanmarCode = "\u1038"; break;
                                case KeyEvent.KEYCODE_APOSTROPHE: myanmarCode = "\u1012"; break;
                                case KeyEvent.KEYCODE_SLASH: myanmarCode = "\u104b"; break;
                                // Numpad digits
                                case KeyEvent.KEYCODE_NUMPAD_0: myanmarCode = "\u1040"; break;
                                case KeyEvent.KEYCODE_NUMPAD_1: myanmarCode = "\u1041"; break;
                                case KeyEvent.KEYCODE_NUMPAD_2: myanmarCode = "\u1042"; break;
                                case KeyEvent.KEYCODE_NUMPAD_3: myanmarCode = "\u1043"; break;
                                case KeyEvent.KEYCODE_NUMPAD_4: myanmarCode = "\u1044"; break;
                                case KeyEvent.KEYCODE_NUMPAD_5: myanmarCode = "\u1045"; break;
                                case KeyEvent.KEYCODE_NUMPAD_6: myanmarCode = "\u1046"; break;
                                case KeyEvent.KEYCODE_NUMPAD_7: myanmarCode = "\u1047"; break;
                                case KeyEvent.KEYCODE_NUMPAD_8: myanmarCode = "\u1048"; break;
                                case KeyEvent.KEYCODE_NUMPAD_9: myanmarCode = "\u1049"; break;
                                default: myanmarCode = null; break;
                            }
                        }
                    }
                    // A mapping may hold several characters. Each one goes to onKeyPressed
                    // separately and in string order, so a three-character entry makes three
                    // calls. That order is what builds the stacked sequence, so it must not be
                    // reversed or batched.
                    if (myanmarCode != null) {
                        for (int index = 0; index < myanmarCode.length(); index++) {
                            onKeyPressed(myanmarCode.charAt(index));
                        }
                        // Recording happens only after text was sent. Keys that map to nothing
                        // stay out of the set.
                        consumedKeys.add(keyCode);
                        return true;
                    }
                } // end of Myanmar physical if
            }
        }

        // Keys with no mapping reach here, and so do all keys when there is no input connection or
        // when Ctrl, Alt or Meta is held. They are not recorded in consumedKeys, so their up
        // events also go to the default handler.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key downs and ups must stay paired. Every path in onKeyDown that returns true records its
     * key code in consumedKeys, so the matching up is swallowed here too. A down that returns true
     * without recording would let its up reach the editor alone. Because the set holds each code
     * once, auto-repeated downs of a held key need only the single up that follows them.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Check if this key's corresponding down event was consumed
        if (consumedKeys.remove(keyCode)) {
            // If so, consume the up event without letting Android handle it
            return true;
        }
        // If not, pass the event to the default handler
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Composing state is reset in two cases. It is reset when the field is empty around the
     * cursor, and it is reset on any new, non-restarting session.
     */
    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            // Only one character on each side is read, which is enough to tell whether the field
            // is empty. A null result counts as empty, the same as a zero-length one.
            CharSequence before = inputConnection.getTextBeforeCursor(1, 0);
            CharSequence after = inputConnection.getTextAfterCursor(1, 0);
            if ((before == null || before.length() == 0) && (after == null || after.length() == 0)) {
                // Input is empty
                clearComposing();
            }
        }
        // A restart keeps the candidates and candidateIndex2. Only a fresh session resets them. On
        // a fresh session with an empty field, clearComposing runs twice.
        if (!restarting) {
            // A new input session starts
            clearComposing();
            clearCandidates();
            candidateIndex2 = 0;
        }
    }

    /**
     * This holds the key codes whose down event onKeyDown consumed. onKeyUp removes each one on
     * its first matching up.
     */
    public final HashSet<Integer> consumedKeys;

}
