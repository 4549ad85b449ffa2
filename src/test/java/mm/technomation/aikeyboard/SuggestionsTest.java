package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.KeyDefinition;
import unnamed.ViewIds2;
import unnamed.WordEntry;

/**
 * Suggestions while typing, the add-word bar, learning of committed words, auto-correct, and the
 * personal dictionary screen (issue 10), driven through the keyboard's keys and the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /** The whole job: suggestions, picking one, the add-word bar, learning, the dictionary screen. */
    @Test
    public void typingSuggestsLearnsAndTheDictionaryScreenKeepsTheWords() throws Exception {
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = keyboard();
        NinjaKeyboard service = kb.service;

        type(service, "th");
        List<String> shown = waitForCandidates(service, "th");
        for (String word : shown.subList(0, 3)) assertTrue(word, word.startsWith("th"));
        service.modeTabs[0].performClick();
        assertEquals(shown.get(0) + " ", kb.editor.getText().toString());

        // The add-word bar after a swipe: an empty word is refused, a typed one is added.
        swipe(service, "w", "o", "r", "d");
        View add = service.contentView.findViewById(ViewIds2.btnAdd);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        View form = service.rootLayout2.findViewById(ViewIds2.add_suggestion_layout);
        assertEquals(View.VISIBLE, form.getVisibility());
        service.rootLayout2.findViewById(ViewIds2.btnSubmit).performClick();
        assertEquals("Type the word you swiped", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.getVisibility());
        type(service, "zorbex");
        service.rootLayout2.findViewById(ViewIds2.btnSubmit).performClick();
        assertEquals("\"zorbex\" added", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.getVisibility());
        type(service, " zor");
        assertTrue(waitForCandidates(service, "zor").contains("zorbex"));

        // A new word is offered once it was committed three times.
        type(service, " blorp blorp blo");
        assertFalse(waitForCandidates(service, "blo").contains("blorp"));
        type(service, "rp blo");
        assertTrue(waitForCandidates(service, "blo").contains("blorp"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPersonalDictionary(null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PersonalDictionaryActivity screen = Robolectric.buildActivity(PersonalDictionaryActivity.class, intent)
                .setup().get();
        // Most used first; "zor" was learned once, when the space after it committed it.
        assertEquals("[blorp 3, zor 1, zorbex 1]", listed(screen));
        View row = rowOf(screen, "blorp");
        assertEquals("3", ((TextView) row.findViewById(ViewIds2.tvFrequency)).getText().toString());
        row.findViewById(ViewIds2.btnDeleteEntry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        assertEquals("[zor 1, zorbex 1]", listed(screen));
    }

    // ---- helpers ----

    /** A keyboard on a plain text editor, once its word data is loaded. */
    private static AppHarness.Keyboard keyboard() {
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        AppHarness.waitFor(() -> kb.service.keyboardSpec.words != null);
        return kb;
    }

    private static float[] centre(NinjaKeyboard service, String label) {
        for (Object o : service.keys) {
            KeyDefinition key = (KeyDefinition) o;
            if (label.equals(key.label)) return new float[]{key.shape.center.x, key.shape.center.y};
        }
        throw new AssertionError("no key " + label);
    }

    private static void touch(NinjaKeyboard service, long down, long at, int action, float[] p) {
        MotionEvent event = MotionEvent.obtain(down, at, action, p[0], p[1], 0);
        service.iconView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the keys of the text on the keyboard's touch view, as a finger would. */
    private static void type(NinjaKeyboard service, String text) {
        for (char c : text.toCharArray()) {
            float[] p = centre(service, c == ' ' ? "space" : String.valueOf(c));
            long t = SystemClock.uptimeMillis();
            touch(service, t, t, MotionEvent.ACTION_DOWN, p);
            touch(service, t, t + 50, MotionEvent.ACTION_UP, p);
            AppHarness.waitFor(() -> true);
        }
    }

    /** Draws a swipe through the centres of the keys. */
    private static void swipe(NinjaKeyboard service, String... labels) {
        long t0 = SystemClock.uptimeMillis();
        long t = t0;
        float[] p = centre(service, labels[0]);
        touch(service, t0, t, MotionEvent.ACTION_DOWN, p);
        for (int i = 1; i < labels.length; i++) {
            float[] q = centre(service, labels[i]);
            for (int k = 1; k <= 10; k++) {
                t += 10;
                touch(service, t0, t, MotionEvent.ACTION_MOVE,
                        new float[]{p[0] + (q[0] - p[0]) * k / 10, p[1] + (q[1] - p[1]) * k / 10});
            }
            p = q;
        }
        touch(service, t0, t + 10, MotionEvent.ACTION_UP, p);
        AppHarness.waitFor(() -> true);
    }

    /** The words the strip shows once the suggestions for the query arrived. */
    private static List<String> waitForCandidates(NinjaKeyboard service, String query) {
        AppHarness.waitFor(() -> query.equals(service.lastQuery) && service.modeTabs[0].getVisibility() == View.VISIBLE);
        List<String> words = new ArrayList<>();
        for (TextView slot : service.modeTabs) {
            if (slot.getVisibility() == View.VISIBLE) words.add(slot.getText().toString());
        }
        return words;
    }

    /** The screen's list as "word frequency" entries, in its order. */
    private static String listed(PersonalDictionaryActivity screen) {
        List<String> rows = new ArrayList<>();
        for (WordEntry entry : screen.shownWords) rows.add(entry.word + " " + entry.frequency);
        return rows.toString();
    }

    /** The list's row that shows the word. */
    private static View rowOf(PersonalDictionaryActivity screen, String word) {
        AppHarness.layout(screen.list);
        for (int i = 0; i < screen.list.getChildCount(); i++) {
            View row = screen.list.getChildAt(i);
            if (word.equals(((TextView) row.findViewById(ViewIds2.tvWord)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + word);
    }
}
