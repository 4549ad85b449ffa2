/*
 * Robolectric tests that type on the keyboard service the way a finger does. Keys are found by
 * label or code in the service's current key list and touched at their centres on the
 * keyboardSensor view, and the paused main looper's clock is advanced so that timed behaviour such
 * as repeat and popup closing runs. Hardware keys go straight to onKeyDown and onKeyUp. Assertions
 * read the editor's text, NinjaKeyboard's static inputMode2 and the service's composingText, which
 * holds the path of the layout file in use. Key lookup uses the layout shown now, so a layout must
 * be switched in before its keys are used.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import mm.technomation.view.KeyButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.KeyDefinition;
import unnamed.ViewIds2;

/**
 * Typing on the keyboard service as a person does: taps on its keys (English, Myanmar and the
 * number layouts), shift, delete and its repeat, enter, the language key and its list, the Myanmar
 * rules script, the layout settings and a hardware keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {

    /** The key whose label or code is the given text, in the layout now shown. */
    private static KeyDefinition key(AppHarness.Keyboard kb, String labelOrCode) {
        // kb.service.keys belongs to the layout shown now, so a key of another layout is not found
        // until that layout is loaded.
        for (Object o : kb.service.keys) {
            KeyDefinition k = (KeyDefinition) o;
            // The first key whose label or code matches wins, so letters can be named by label and
            // the digit-named keys by code.
            if (k.label.equals(labelOrCode) || k.code.equals(labelOrCode)) return k;
        }
        throw new AssertionError("no key " + labelOrCode);
    }

    /** Puts a finger down (or lifts it) at the middle of the key, on the keyboard's touch view. */
    private static void touch(AppHarness.Keyboard kb, KeyDefinition key, int action) {
        // Each event gets its own down time, so every touch stands alone; the key shape's centre
        // is the touch point.
        long now = SystemClock.uptimeMillis();
        // Touches go to the keyboardSensor view, not to the key buttons.
        kb.inputView.findViewById(ViewIds2.keyboardSensor).dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, key.shape.center.x, key.shape.center.y, 0));
    }

    /** Lets the given time pass on the main looper, running what falls due. */
    private static void pass(long millis) {
        // idleFor moves the paused main looper's clock forward by this amount and runs each
        // message that falls due, so delayed handlers run in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the keys one after another, at a person's pace. */
    private static void tap(AppHarness.Keyboard kb, String... keys) {
        for (String k : keys) {
            KeyDefinition key = key(kb, k);
            touch(kb, key, MotionEvent.ACTION_DOWN);
            touch(kb, key, MotionEvent.ACTION_UP);
            // The 400 ms gap lets each tap's delayed work finish, such as the key preview closing,
            // before the next key is touched.
            pass(400);
        }
    }

    /** Holds the key down for the given time before lifting the finger. */
    private static void hold(AppHarness.Keyboard kb, String k, long millis) {
        KeyDefinition key = key(kb, k);
        touch(kb, key, MotionEvent.ACTION_DOWN);
        // The time passes while the key is down, so long-press and repeat handlers fire as they
        // would under a finger.
        pass(millis);
        touch(kb, key, MotionEvent.ACTION_UP);
        pass(400);
    }

    /** A hardware key press (down and up) as Android hands it to the input method. */
    private static void press(AppHarness.Keyboard kb, int keyCode, int meta) {
        // Both events have time 0 and repeat count 0; meta carries modifiers such as
        // META_SHIFT_ON.
        kb.service.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        kb.service.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
    }

    /**
     * The editor's whole text as a String.
     */
    private static String text(AppHarness.Keyboard kb) {
        return kb.editor.getText().toString();
    }

    /** Picks a language from the language list the held language key opens. */
    private static void pickLanguage(AppHarness.Keyboard kb, int id) {
        hold(kb, "language", 500);
        // The language list is the content view of keyPreviewPopup, so the held key must have
        // opened it before the click.
        kb.service.keyPreviewPopup.getContentView().findViewById(id).performClick();
        pass(400);
    }

    @Test
    public void typesEnglishAndMyanmarFromTheKeys() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // An array cell lets the listener lambda record the action id; -1 means that no action
        // arrived.
        int[] action = {-1};
        kb.editor.setOnEditorActionListener((v, id, e) -> {
            action[0] = id;
            return true;
        });

        tap(kb, "h", "i", "space");
        assertEquals("Hi ", text(kb));
        tap(kb, "shift", "h");
        assertEquals("Hi H", text(kb));
        tap(kb, "delete");
        assertEquals("Hi ", text(kb));

        pickLanguage(kb, ViewIds2.imeMm);
        // For a paid account this pick leaves inputMode2 at 0; freeAccountKeepsEnglish shows that
        // the same pick gives 1 for a free one.
        assertEquals(0, NinjaKeyboard.inputMode2);
        // the e-vowel is typed before its consonant and stored after it; a new syllable is marked
        tap(kb, "4145", "4096");
        assertEquals("Hi \u1000\u1031", text(kb));
        tap(kb, "4121");
        // U+200B is the zero-width space inserted before the syllable that this key begins.
        assertEquals("Hi \u1000\u1031\u200b\u1019", text(kb));

        // With IME_ACTION_DONE, enter sends the action to the editor and adds no newline, as the
        // next text check shows.
        tap(kb, "enter");
        assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
        // A hardware U in this mode appends U+200B U+1000 instead of a Latin u.
        press(kb, KeyEvent.KEYCODE_U, 0);
        assertEquals("Hi \u1000\u1031\u200b\u1019\u200b\u1000", text(kb));

        // After the editor reports its cursor, the keys type into the next field that takes focus.
        kb.service.onUpdateSelection(0, 0, text(kb).length(), text(kb).length(), -1, -1);
        kb.editor = new EditText(kb.editor.getContext());
        // restartInput hands the new editor to the service, which types into it from then on.
        AppHarness.restartInput(kb);
        tap(kb, "4096");
        assertEquals("\u1000", text(kb));
    }

    /** The label the keyboard last drew on the key. */
    private static String shown(AppHarness.Keyboard kb, String label) {
        // keyButtons is indexed in step with keys, so the key's position in keys finds the button
        // drawn for it.
        return ((KeyButton) kb.service.keyButtons.get(kb.service.keys.indexOf(key(kb, label)))).primaryLabel;
    }

    /**
     * One shift state, so the keys show the case a tap types. A sentence start
     * capitalises one letter, the shift key turns on both the capitals shown and the next letter's,
     * and a period and space start a sentence again.
     */
    @Test
    public void keysShowTheCaseTheyType() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, EditorInfo.IME_ACTION_DONE);
        // The CAP_SENTENCES flag makes the empty field start a sentence, so h shows H before
        // anything is typed.
        assertEquals("H", shown(kb, "h"));
        tap(kb, "h");
        assertEquals("i", shown(kb, "i"));
        // Shift after the space makes y show Y, and after that one letter o shows lower case
        // again.
        tap(kb, "i", "space", "shift");
        assertEquals("Y", shown(kb, "y"));
        tap(kb, "y");
        assertEquals("o", shown(kb, "o"));
        // A period followed by a space starts a new sentence, so o shows a capital again.
        tap(kb, "o", ".", "space");
        assertEquals("O", shown(kb, "o"));
        tap(kb, "o", "k");
        assertEquals("Hi Yo. Ok", text(kb));
        assertEquals("k", shown(kb, "k"));
    }

    @Test
    public void languageKeyAndLayouts() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // The starting layout for this text field is the English lower-case file.
        assertEquals("keyboards/english_low.json", kb.service.composingText);

        // a tap on the language key goes on to the next layout; a held one opens the list and its
        // release switches nothing
        tap(kb, "language");
        assertEquals(2, NinjaKeyboard.inputMode2);
        assertEquals("keyboards/myanglish_low.json", kb.service.composingText);
        // A 500 ms hold opens the list instead of moving on, and inputMode2 still being 2 shows
        // that the release switched nothing.
        hold(kb, "language", 500);
        assertTrue(kb.service.keyPreviewPopup.isShowing());
        assertEquals(View.VISIBLE, kb.service.previewLayout.getVisibility());
        assertEquals(2, NinjaKeyboard.inputMode2);
        // One click on the list both closes the popup and loads the chosen layout.
        kb.service.keyPreviewPopup.getContentView().findViewById(ViewIds2.imeMmUnicode).performClick();
        assertFalse(kb.service.keyPreviewPopup.isShowing());
        assertEquals("keyboards/normal_myanmar.json", kb.service.composingText);
        // the Latin auto-capital does not carry over: the Myanmar keys show their own letters
        assertFalse(kb.service.hasTextBeforeCursor);

        // the chosen language is kept for the next editor, which starts unshifted; shift types a
        // key's shifted letter once
        tap(kb, "shift");
        AppHarness.restartInput(kb);
        assertEquals(4, NinjaKeyboard.inputMode2);
        tap(kb, "4104", "shift", "4104", "4104");
        assertEquals("\u1008\u1041\u1008", text(kb));
        // Tapping the key whose code is -2 loads the number layout that belongs to the current
        // Myanmar layout.
        tap(kb, "-2");
        assertEquals("keyboards/normal_myanmar_num.json", kb.service.composingText);

        // the traditional Myanmar layout setting and a number field's numpad
        kb.service.preferences.put("myanmarLayout", "traditional");
        // myanmarLayout is read when switchLanguage runs, so each put takes effect without
        // restarting input.
        kb.service.switchLanguage(0);
        assertEquals("keyboards/normal_myanmar.json", kb.service.composingText);
        kb.service.preferences.put("myanmarLayout", "ninja");
        kb.service.switchLanguage(0);
        assertEquals("keyboards/myanmar.json", kb.service.composingText);
        // A second keyboard, started for a number field, opens on the numpad layout even though a
        // Myanmar layout was just chosen.
        AppHarness.Keyboard numbers = AppHarness.startKeyboard(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_NONE);
        assertEquals("keyboards/numpad.json", numbers.service.composingText);
        tap(numbers, "4", "2");
        assertEquals("42", text(numbers));
    }

    @Test
    public void freeAccountKeepsEnglish() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // Without a paid account, the same pick leaves inputMode2 at 1 and keeps the English
        // layout.
        pickLanguage(kb, ViewIds2.imeMm);
        assertEquals(1, NinjaKeyboard.inputMode2);
        assertEquals("keyboards/english_low.json", kb.service.composingText);
        // In this state a hardware U adds nothing to the editor.
        press(kb, KeyEvent.KEYCODE_U, 0);
        assertEquals("", text(kb));
    }

    @Test
    public void myanmarRulesAndHardwareLayouts() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        pickLanguage(kb, ViewIds2.imeMm);

        // delete takes a lone letter with its syllable mark, and leaves an e-vowel typed first
        tap(kb, "4096", "4121", "delete");
        assertEquals("\u1000", text(kb));
        // The e-vowel tapped before 4121 stays behind its syllable mark when delete removes 4121's
        // letter.
        tap(kb, "4145", "4121", "delete");
        assertEquals("\u1000\u200b\u1031", text(kb));

        // with yayit first, a ya-yit typed before its consonant is put after it
        kb.editor.setText("");
        // The restart follows the put so that the new setting is in place before typing.
        kb.service.preferences.put("yayitFirst", true);
        AppHarness.restartInput(kb);
        tap(kb, "4156", "4096");
        assertEquals("\u1000\u103c", text(kb));

        // zawcode and myanmar3 map shift+2 differently; with physicalMyanmar off keys pass through
        kb.editor.setText("");
        // Shift+2 under the default hardware layout appends U+100F U+1039 U+100D; under myanmar3
        // the same press appends U+1042.
        press(kb, KeyEvent.KEYCODE_2, KeyEvent.META_SHIFT_ON);
        assertEquals("\u100f\u1039\u100d", text(kb));
        kb.service.preferences.put("hardwareLayout", "myanmar3");
        press(kb, KeyEvent.KEYCODE_2, KeyEvent.META_SHIFT_ON);
        assertEquals("\u100f\u1039\u100d\u1042", text(kb));
        kb.service.preferences.put("physicalMyanmar", false);
        // false means the service did not consume the key, so Android passes it on to the app.
        assertFalse(kb.service.onKeyDown(KeyEvent.KEYCODE_U,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_U)));
    }

    @Test
    public void deleteRepeatPreviewAndSize() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);

        // held delete repeats every 50 ms after 400 ms; its release deletes nothing more
        tap(kb, "a", "b", "c", "d", "e", "f", "g", "h");
        // Eight letters are typed and three remain, so five deletions happen during the 600 ms
        // hold.
        hold(kb, "delete", 600);
        assertEquals("Abc", text(kb));

        // the key preview shows the pressed key and closes after the popup delay
        kb.service.preferences.put("preview", true);
        KeyDefinition q = key(kb, "q");
        touch(kb, q, MotionEvent.ACTION_DOWN);
        assertTrue(kb.service.keyPreviewPopup.isShowing());
        // Compared in lower case, so the check holds whichever case the preview shows.
        assertEquals("q", kb.service.previewText.getText().toString().toLowerCase());
        touch(kb, q, MotionEvent.ACTION_UP);
        pass(400);
        assertFalse(kb.service.keyPreviewPopup.isShowing());

        // the height setting and the number row
        float height = kb.service.keyboardHeight;
        kb.service.preferences.put("keyboardHeight", 130);
        kb.service.preferences.put("english6Row", true);
        AppHarness.restartInput(kb);
        assertTrue(kb.service.keyboardHeight > height);
        // With english6Row on, candidateList3 holds five entries after the restart.
        assertEquals(5, kb.service.candidateList3.size());
        tap(kb, "!");
        // The q comes from the earlier preview touch, so the text ends with q and then !.
        assertEquals("Abcq!", text(kb));
    }
}
