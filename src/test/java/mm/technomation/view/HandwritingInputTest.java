/*
 * Robolectric tests of the handwriting panel, driven through AppHarness. draw turns an x, y point
 * list into one finger stroke on the ink view, and letterO and letterN give point lists scaled to
 * a square box. Each test switches the language so the panel is attached, then checks that
 * candidates appear, that tapping one commits it and clears the ink, and what the panel buttons do
 * to the ink, the editor, the recogniser's modes and the hwLatin preference.
 */
package mm.technomation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import mm.technomation.aikeyboard.AppHarness;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.HandwritingKeyboardView;
import unnamed.ViewIds2;

/** The handwriting language: ink is recognised into candidates, a tap commits one. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingInputTest {

    /** Draws one stroke on the view through the points given as x, y pairs, as a finger would. */
    static void draw(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        // The first pair is the ACTION_DOWN, the last pair only the ACTION_UP, and every pair
        // between is an ACTION_MOVE. For example, letterO's 34 floats give a down at point 0,
        // moves at points 1 to 15 and an up at point 16. Event times rise with i, so the events
        // come in order.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length - 2; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** An "o" in the box at left, top of the given size: a circle from its top, anticlockwise. */
    static float[] letterO(float left, float top, float size) {
        float[] xy = new float[34];
        for (int k = 0; k <= 16; k++) {
            // 17 points, k = 0 to 16, each turning 2π/16 on from -π/2. With y growing downward,
            // -π/2 is the top of the circle and a falling angle moves left, so the stroke runs
            // anticlockwise on screen. Point 16 lands back on point 0 and closes the loop.
            double a = -Math.PI / 2 - 2 * Math.PI * k / 16;
            // The radius is 0.4 of the box around its centre, which leaves a margin of 0.1 of the
            // box on each side.
            xy[2 * k] = left + size / 2 + (float) (size * 0.4 * Math.cos(a));
            xy[2 * k + 1] = top + size / 2 + (float) (size * 0.4 * Math.sin(a));
        }
        return xy;
    }

    /** An "n" in the box at left, top of the given size. */
    static float[] letterN(float left, float top, float s) {
        // Nine points, as fractions of the box: down the stem from (0.2, 0.1) to (0.2, 0.9), back
        // up to (0.2, 0.3), over the arch and down the right leg to (0.75, 0.9), all in one
        // stroke.
        float[] unit = {0.2f, 0.1f, 0.2f, 0.5f, 0.2f, 0.9f, 0.2f, 0.3f, 0.4f, 0.15f, 0.6f, 0.15f, 0.75f, 0.3f,
                0.75f, 0.6f, 0.75f, 0.9f};
        float[] xy = new float[unit.length];
        for (int i = 0; i < unit.length; i += 2) {
            xy[i] = left + unit[i] * s;
            xy[i + 1] = top + unit[i + 1] * s;
        }
        return xy;
    }

    @Test
    public void writtenLettersAreOfferedAndCommitted() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        AppHarness.bindServiceInflater(kb);
        kb.service.switchLanguage(1);
        kb.service.switchLanguage(3);
        AppHarness.layout(kb.inputView);
        HandwritingKeyboardView panel = kb.service.previewPanel;
        // A parent shows that the switches have attached the handwriting panel.
        assertTrue(panel.rootView.getParent() != null);
        HandwritingInputView ink = panel.inputView;
        // Both letters are drawn as tall as the ink view, so their boxes are size by size from the
        // top edge.
        float size = ink.getHeight();

        draw(ink, letterO(100, 0, size));
        AppHarness.waitFor(() -> !panel.candidates.isEmpty());
        assertEquals("o", panel.candidates.get(0).text);
        panel.candidateViews.get(0).performClick();
        // Committing a candidate also clears the ink, so the next letters start on an empty view.
        AppHarness.waitFor(() -> ink.strokes.isEmpty());
        // The text is lowercased, so this passes whichever case the panel commits.
        assertEquals("o", kb.editor.getText().toString().toLowerCase());

        draw(ink, letterO(100, 0, size));
        // The n starts 1.5 boxes to the right, leaving half a box between the letters; with size
        // 300, the o's box spans x 100 to 400 and the n's 550 to 850.
        draw(ink, letterN(100 + size * 1.5f, 0, size));
        // The test waits for a two-letter first candidate, not just any candidates, since the o
        // alone may be recognised before the n is.
        AppHarness.waitFor(() -> !panel.candidates.isEmpty() && panel.candidates.get(0).text.length() == 2);
        assertEquals("on", panel.candidates.get(0).text);

        kb.inputView.findViewById(ViewIds2.btnHwClear).performClick();
        assertTrue(ink.strokes.isEmpty());
        panel.rootView.findViewById(ViewIds2.btnHwKeyboard).performClick();
        // btnHwKeyboard detaches the panel and brings back the keys.
        AppHarness.waitFor(() -> panel.rootView.getParent() == null);
        assertEquals(View.VISIBLE, kb.service.keyboardLayout2.getVisibility());
    }

    @Test
    public void panelButtonsActOnTheInkAndTheEditor() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        // A multi-line field makes Enter insert a newline, which the end of this test checks.
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                EditorInfo.IME_ACTION_NONE);
        AppHarness.bindServiceInflater(kb);
        AppHarness.focusEditor(kb);
        kb.service.switchLanguage(1);
        kb.service.switchLanguage(3);
        AppHarness.layout(kb.inputView);
        HandwritingKeyboardView panel = kb.service.previewPanel;
        HandwritingInputView ink = panel.inputView;
        View root = panel.rootView;
        float size = ink.getHeight();

        draw(ink, letterO(100, 0, size));
        AppHarness.waitFor(() -> !panel.candidates.isEmpty());
        root.findViewById(ViewIds2.btnHwShift).performClick();
        // Shift recases the current candidates without redrawing.
        assertEquals("O", panel.candidates.get(0).text);
        root.findViewById(ViewIds2.btnHwBackspace).performClick();
        AppHarness.waitFor(() -> panel.candidates.isEmpty());
        assertTrue(ink.strokes.isEmpty());
        // With ink on the view, backspace clears the ink and candidates and deletes nothing from
        // the editor.
        assertEquals("", kb.editor.getText().toString());

        kb.editor.setText("ab");
        // The cursor is put at the end, so space and backspace act after "ab".
        kb.editor.setSelection(2);
        root.findViewById(ViewIds2.btnHwSpace).performClick();
        assertEquals("ab ", kb.editor.getText().toString());
        // With no ink, backspace deletes from the editor: here the space just typed.
        root.findViewById(ViewIds2.btnHwBackspace).performClick();
        AppHarness.waitFor(() -> kb.editor.getText().toString().equals("ab"));
        root.findViewById(ViewIds2.btnHwEnter).performClick();
        AppHarness.waitFor(() -> kb.editor.getText().toString().equals("ab\n"));

        TextView numbers = root.findViewById(ViewIds2.btnHwNumbers);
        numbers.performClick();
        // While numbers are on, the button's label offers the way back, "abc", and the recogniser
        // is in strictMode.
        assertEquals("abc", numbers.getText().toString());
        assertTrue(panel.recognizer.strictMode);
        numbers.performClick();

        root.findViewById(ViewIds2.btnHwSwitch).performClick();
        // Switching leaves Latin mode, shows Myanmar, stores hwLatin as false and hides shift.
        assertFalse(panel.recognizer.latinMode);
        assertEquals("Myanmar", ((TextView) root.findViewById(ViewIds2.hwLangLabel)).getText().toString());
        assertFalse(new AppPreferences(kb.service).getBoolean("hwLatin", true));
        assertEquals(View.GONE, root.findViewById(ViewIds2.btnHwShift).getVisibility());
    }
}
