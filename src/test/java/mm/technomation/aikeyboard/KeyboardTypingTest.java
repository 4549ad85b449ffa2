package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyDefinition;
import unnamed.ViewIds2;

/** Typing on the keyboard service: taps on its keys, shift, delete, languages, enter, hardware keys. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {

    /** Taps the key with the given label (or code) where it is drawn, as a finger would. */
    private static void tap(AppHarness.Keyboard kb, String labelOrCode) {
        KeyDefinition key = null;
        for (Object o : kb.service.keys) {
            KeyDefinition k = (KeyDefinition) o;
            if (k.label.equals(labelOrCode) || k.code.equals(labelOrCode)) {
                key = k;
                break;
            }
        }
        if (key == null) throw new AssertionError("no key " + labelOrCode);
        View sensor = kb.inputView.findViewById(ViewIds2.keyboardSensor);
        long now = SystemClock.uptimeMillis();
        float x = key.shape.center.x;
        float y = key.shape.center.y;
        sensor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        sensor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.waitFor(() -> true);
    }

    @Test
    public void typesOnTheKeyboard() throws Exception {
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        tap(kb, "h");
        tap(kb, "i");
        tap(kb, "space");
        assertEquals("hi ", kb.editor.getText().toString());
        tap(kb, "shift");
        tap(kb, "h");
        assertEquals("hi H", kb.editor.getText().toString());
        tap(kb, "delete");
        assertEquals("hi ", kb.editor.getText().toString());
        View popup = kb.service.keyPreviewPopup.getContentView();
        popup.findViewById(ViewIds2.imeMmUnicode).performClick();
        AppHarness.waitFor(() -> true);
        System.out.println("MODE " + NinjaKeyboard.inputMode2 + " keys " + kb.service.keys.size());
        tap(kb, "4145");
        tap(kb, "4096");
        System.out.println("TEXT [" + kb.editor.getText() + "]");
        tap(kb, "4121");
        System.out.println("TEXT [" + kb.editor.getText() + "]");
        final int[] action = {-1};
        kb.editor.setOnEditorActionListener((v, id, e) -> { action[0] = id; return true; });
        tap(kb, "enter");
        System.out.println("ACTION " + action[0]);
        kb.service.onKeyDown(android.view.KeyEvent.KEYCODE_U, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_U));
        kb.service.onKeyUp(android.view.KeyEvent.KEYCODE_U, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_U));
        System.out.println("TEXT [" + kb.editor.getText() + "]");
        tap(kb, "-2");
        System.out.println("NUM keys " + kb.service.keys.size() + " first " + ((KeyDefinition) kb.service.keys.get(0)).label);
        popup.findViewById(ViewIds2.imeEng).performClick();
        System.out.println("MODE " + NinjaKeyboard.inputMode2 + " first " + ((KeyDefinition) kb.service.keys.get(0)).label);
        kb.service.preferences.put("preview", true);
        KeyDefinition q = (KeyDefinition) kb.service.keys.get(0);
        View sensor = kb.inputView.findViewById(ViewIds2.keyboardSensor);
        long now = SystemClock.uptimeMillis();
        sensor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, q.shape.center.x, q.shape.center.y, 0));
        System.out.println("PREVIEW " + kb.service.keyPreviewPopup.isShowing() + " " + kb.service.previewText.getText());
        sensor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, q.shape.center.x, q.shape.center.y, 0));
        AppHarness.waitFor(() -> true);
        System.out.println("TEXT [" + kb.editor.getText() + "]");
    }
}
