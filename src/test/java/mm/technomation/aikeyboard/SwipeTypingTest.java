/*
 * Tests swipe typing and the Centipede screen with real touch sequences on the keyboardSensor
 * view. startKeyboard and waitForDecoder hold each test until keyboardSpec.words is loaded. swipe
 * then draws straight strokes through key centres found by label, optionally shifted right by dx,
 * and tap sends a down and an up on one key; both run the main looper over two seconds of clock.
 * Results are read from the editor, the visible strip slots in modeTabs, the AppPreferences
 * values, the "swipe_samples.db" database through count, and the CSV files Centipede writes under
 * swipe_data/datasets. Centipede runs go through click, which waits for running to clear and the
 * button to show its start label again.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;
import unnamed.KeyDefinition;
import unnamed.ViewIds2;

/**
 * Swipe typing: a finger drawn over the keys is decoded against the swipe data and the
 * best word committed, the others shown in the strip; the Centipede screen traces word lists into
 * swipe data files.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeTypingTest {

    /**
     * Key labels that a swipe passes through in order; the Myanmar sequence includes marks that
     * are typed by their own key labels.
     */
    private static final String[] WORD = {"w", "o", "r", "d"};
    private static final String[] MYANMAR = {"မ", "◌ြ", "န", "◌်", "မ", "◌ာ"};

    /** Done when: English and Myanmar words are swiped, and a Centipede run writes its rows. */
    @Test
    public void swipesWordsAndCentipedeWritesRows() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = startKeyboard();
        swipe(kb, 0, WORD);
        // The first swipe at the field's start commits the word capitalised, while strip slot 0
        // holds its lowercase form and slot 1 another candidate.
        assertEquals("Word", text(kb));
        TextView[] strip = kb.service.modeTabs;
        assertEquals("word", strip[0].getText().toString());
        assertEquals(View.VISIBLE, strip[1].getVisibility());
        assertFalse(strip[1].getText().toString().isEmpty());

        tap(kb, "language");
        tap(kb, "language");
        assertEquals(0, NinjaKeyboard.inputMode2);
        // Switching layout loads the new layout's swipe data, so the test waits for it again
        // before swiping in Myanmar.
        waitForDecoder(kb);
        swipe(kb, 0, MYANMAR);
        // No space goes between the English word and the Myanmar one, and the Myanmar word ends
        // with a zero-width space.
        assertEquals("Wordမြန်မာ\u200b", text(kb));

        CentipedeActivity centipede = openCentipede();
        click(centipede, ViewIds2.centipedeControl, "Start");
        // A full run writes one row per listed word: the word, a number, and the string of key
        // letters its trace passed over.
        assertEquals(List.of("the,10000,tyghgftre", "word,400,wertyuioiuytrd", "hello,200,hgftrertyhjklo"),
                rows(centipede, "centipede_data.csv"));
        // After a completed run, a new tap asks whether to overwrite instead of starting.
        centipede.findViewById(ViewIds2.centipedeControl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("overwrite"));
    }

    /**
     * English swipes: a space goes before a word that follows one, the field's start and the shift
     * key capitalise the next swiped word only, and with swipeDataCollection on each swipe is kept
     * as a sample while the swiped word's template is learned.
     */
    @Test
    public void englishSwipeSpacesCapitalisesAndKeepsSamples() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        // Set before the keyboard starts so that the new keyboard reads it.
        new AppPreferences(RuntimeEnvironment.getApplication()).put("swipeDataCollection", true);
        AppHarness.Keyboard kb = startKeyboard();
        swipe(kb, 0, WORD);
        swipe(kb, 0, WORD);
        tap(kb, "shift");
        swipe(kb, 0, WORD);
        swipe(kb, 0, WORD);
        // Trace: the first swipe, at the field's start, is capitalised; the second follows a word,
        // so it gets a space before it; shift capitalises the third; the fourth is lowercase
        // again, because shift applies to one word only.
        assertEquals("Word word Word word", text(kb));
        // The store is written in the background, so the test polls: four samples, one per swipe,
        // and a single learned template row for the word.
        AppHarness.waitFor(() -> count("SELECT COUNT(*) FROM swipe_samples WHERE final_word = 'word'") == 4
                && count("SELECT COUNT(*) FROM learned_templates WHERE word = 'word'") == 1);
    }

    /**
     * The swipe offset follows the user: 15% of a gesture's drift from the chosen word's template
     * is added to swipeOffsetX/Y, which stay within a limit of 0.3 key widths.
     */
    @Test
    public void swipeOffsetFollowsTheDriftWithinItsLimit() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // 500 is far beyond the limit, so the offset the keyboard loads is clamped to it, as the
        // next assertion checks.
        prefs.put("swipeOffsetY", 500f);
        AppHarness.Keyboard kb = startKeyboard();
        float limit = kb.service.getSwipeConfig().limit;
        assertEquals(limit, kb.service.getSwipeConfig().offsetY, 0.01f);
        // Every point of the swipe is drawn 8 pixels to the right of the key centres.
        swipe(kb, 8, WORD);
        assertEquals("Word", text(kb));
        float offsetX = prefs.getFloat("swipeOffsetX", 0f);
        // Trace: with dx 8 the upper bound is 0.15 × 8 + 0.5 = 1.7, so the stored offsetX must
        // fall between 0.5 and 1.7.
        assertTrue(offsetX > 0.5f && offsetX < 0.15f * 8 + 0.5f);
        // After the update, offsetY still stays within the limit.
        assertTrue(prefs.getFloat("swipeOffsetY", 0f) <= limit);
    }

    /**
     * With recognizeMyanglishWithEnglish the English layout also decodes the Myanglish words of
     * centipede_data_mr.csv and offers their Myanmar form in the strip; without it they are not
     * loaded.
     */
    @Test
    public void myanglishIsRecognisedWithEnglishOnlyWhenAsked() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        String[] mingalar = {"m", "i", "n", "g", "a", "l", "a", "r"};
        AppHarness.Keyboard kb = startKeyboard();
        swipe(kb, 0, mingalar);
        assertFalse(strip(kb).contains("မင်္ဂလာ"));
        new AppPreferences(RuntimeEnvironment.getApplication()).put("recognizeMyanglishWithEnglish", true);
        // The preference is read when a keyboard starts, so a new keyboard is started after
        // setting it.
        kb = startKeyboard();
        swipe(kb, 0, mingalar);
        assertTrue(strip(kb).contains("မင်္ဂလာ"));
    }

    /**
     * A stopped Centipede run keeps its word index and the next start resumes from it; each run
     * writes its own file; after a run has completed, "Yes" in the overwrite dialog starts the
     * list again in a new file.
     */
    @Test
    public void centipedeStopsResumesAndOverwritesAfterAsking() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Saved as a string; the run resumes at index 1, which is why the rows later start at
        // "word" and leave out "the".
        prefs.put("centipedeLastWordIndex", "1");
        CentipedeActivity centipede = openCentipede();
        Button control = centipede.findViewById(ViewIds2.centipedeControl);
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held in the list instead of running, so the second tap lands while the
        // run is still pending and the button shows "Stopping...".
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        control.performClick();
        control.performClick();
        assertEquals("Stopping...", control.getText().toString());
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The normal executor is restored first, then the held tasks run so that the stopped run
        // can finish.
        held.forEach(Runnable::run);
        AppHarness.waitFor(() -> "Start".equals(control.getText().toString()));
        assertEquals("1", prefs.getString("centipedeLastWordIndex", null));
        // The stopped run leaves the saved index unchanged and writes no rows.
        assertTrue(rows(centipede, "centipede_data.csv").isEmpty());

        click(centipede, ViewIds2.centipedeControl, "Start");
        assertEquals(List.of("word,400,wertyuioiuytrd", "hello,200,hgftrertyhjklo"),
                rows(centipede, "centipede_data.csv"));
        // Running to the end of the list sets centipedeAllDone to "true", which makes the next
        // plain start ask before overwriting.
        assertEquals("true", prefs.getString("centipedeAllDone", null));

        click(centipede, ViewIds2.centipedeControlMm, "Start MM");
        List<String> myanmar = rows(centipede, "centipede_data_mm.csv");
        assertEquals(3, myanmar.size());
        assertTrue(myanmar.get(0).startsWith("မြန်မာ,900,မ@"));
        click(centipede, ViewIds2.centipedeControlMr, "Start MR");
        // Rows of the MR run carry a fourth field, whose alternatives are separated by "|".
        assertEquals("sar,80,saser,စာ|စား", rows(centipede, "centipede_data_mr.csv").get(2));

        centipede.findViewById(ViewIds2.centipedeControl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, which is idled before polling for
        // the run to end.
        ShadowLooper.idleMainLooper();
        AppHarness.waitFor(() -> !centipede.running);
        // After "Yes" the run starts over from the first word and writes all three rows again.
        assertEquals(3, rows(centipede, "centipede_data.csv").size());
    }

    // ---- Helpers ----

    /** Starts the keyboard on a new text editor once its swipe data has loaded. */
    private static AppHarness.Keyboard startKeyboard() {
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        waitForDecoder(kb);
        return kb;
    }

    /** Waits until the swipe decoder of the current layout has read its data files. */
    private static void waitForDecoder(AppHarness.Keyboard kb) {
        // keyboardSpec may still be null just after the keyboard starts, so it is checked before
        // its words.
        AppHarness.waitFor(() -> kb.service.keyboardSpec != null && kb.service.keyboardSpec.words != null);
    }

    /** The words shown in the suggestion strip. */
    private static List<String> strip(AppHarness.Keyboard kb) {
        List<String> words = new ArrayList<>();
        for (TextView slot : kb.service.modeTabs) {
            if (slot.getVisibility() == View.VISIBLE) words.add(slot.getText().toString());
        }
        return words;
    }

    private static String text(AppHarness.Keyboard kb) {
        return kb.editor.getText().toString();
    }

    /**
     * Matches the exact label on the current layout; throws if the layout has no such key.
     */
    private static KeyDefinition key(AppHarness.Keyboard kb, String label) {
        for (Object o : kb.service.keys) {
            if (((KeyDefinition) o).label.equals(label)) return (KeyDefinition) o;
        }
        throw new AssertionError("no key " + label);
    }

    /** A finger put down on a key and lifted. */
    private static void tap(AppHarness.Keyboard kb, String label) {
        KeyDefinition k = key(kb, label);
        View sensor = kb.inputView.findViewById(ViewIds2.keyboardSensor);
        long t = SystemClock.uptimeMillis();
        sensor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, k.shape.center.x, k.shape.center.y, 0));
        sensor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, k.shape.center.x, k.shape.center.y, 0));
        // Runs the main-looper tasks due within the next two seconds of clock, so the work the tap
        // posted has finished before the test reads anything.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * A finger drawn in straight strokes through the centres of the keys, dx pixels to their right,
     * a move every 10 ms; then the trails and popups are given their time.
     */
    private static void swipe(AppHarness.Keyboard kb, float dx, String... labels) {
        View sensor = kb.inputView.findViewById(ViewIds2.keyboardSensor);
        long t0 = SystemClock.uptimeMillis();
        long t = t0;
        KeyDefinition from = key(kb, labels[0]);
        // dx shifts only x; y stays on the key's centre row.
        float x = from.shape.center.x + dx;
        float y = from.shape.center.y;
        sensor.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < labels.length; i++) {
            KeyDefinition to = key(kb, labels[i]);
            float x2 = to.shape.center.x + dx;
            float y2 = to.shape.center.y;
            // Ten moves per leg, 10 ms apart, on the straight line between the two points.
            for (int step = 1; step <= 10; step++) {
                t += 10;
                sensor.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_MOVE,
                        x + (x2 - x) * step / 10, y + (y2 - y) * step / 10, 0));
            }
            x = x2;
            y = y2;
        }
        sensor.dispatchTouchEvent(MotionEvent.obtain(t0, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Opens the Centipede screen as MainActivity's button does, with storage access granted. */
    private static CentipedeActivity openCentipede() {
        // Storage access is granted before the screens open, so the test does not stop at a
        // permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // centipedeMode goes through LoginActivity, which, for the signed-in account, forwards to
        // CentipedeActivity; the test follows both intents by hand.
        main.centipedeMode(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CentipedeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CentipedeActivity.class, next).setup().get();
    }

    /** Taps a run's button and waits for the run to end, when the button reads startLabel again. */
    private static void click(CentipedeActivity centipede, int id, String startLabel) {
        Button button = centipede.findViewById(id);
        button.performClick();
        // running is already set by the click itself, before any background work runs.
        assertTrue(centipede.running);
        AppHarness.waitFor(() -> !centipede.running && startLabel.equals(button.getText().toString()));
    }

    private static List<String> rows(CentipedeActivity centipede, String file) throws Exception {
        // Rows are read from the app's external files directory, where Centipede writes its
        // datasets.
        File data = new File(centipede.getExternalFilesDir(null), "swipe_data/datasets/" + file);
        return Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
    }

    /** The first value the query gives on the swipe store, or 0 while the store or table is missing. */
    private static int count(String sql) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("swipe_samples.db");
        // The store does not exist until the first sample is written; returning 0 keeps the
        // caller's waitFor polling.
        if (!file.exists()) return 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            // A query on a table not yet created throws, and it also counts as 0.
            return 0;
        }
    }
}
