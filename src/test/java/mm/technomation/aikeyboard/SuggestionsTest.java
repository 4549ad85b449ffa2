/*
 * Exercises word suggestions, learning and the personal dictionary by sending real touch events to
 * the keyboard's touch view and clicking the screens' views. type and swipe find keys by label and
 * dispatch MotionEvents at their centres. waitForCandidates posts a marker to workerHandler, so
 * the strip is read only after the last query has been scored. The first test runs typing, picking
 * a suggestion, the add-word bar and learning, then opens the dictionary screen from MainActivity.
 * The second turns auto-correct on and off through the "autoCorrect" preference and the account.
 * The third drives the dictionary screen on a SyncWorker store and on the Contacts provider,
 * registered under the contacts authority.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.KeyDefinition;
import unnamed.SyncWorker;
import unnamed.ViewIds2;
import unnamed.WordEntry;

/**
 * Suggestions while typing, the add-word bar, learning of committed words, auto-correct, and the
 * personal dictionary screen, driven through the keyboard's keys and the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /** The whole job: suggestions, picking one, the add-word bar, learning, the dictionary screen. */
    @Test
    public void typingSuggestsLearnsAndTheDictionaryScreenKeepsTheWords() throws Exception {
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = keyboard();
        NinjaKeyboard service = kb.service;

        type(service, "th");
        List<String> shown = waitForCandidates(service, "th");
        // Only the first three slots are checked, and subList throws if fewer than three are
        // visible.
        for (String word : shown.subList(0, 3)) assertTrue(word, word.startsWith("th"));
        service.modeTabs[0].performClick();
        // The picked word is capitalised at the field's start and followed by a space; for
        // example, a first suggestion "the" leaves "The ".
        assertEquals("T" + shown.get(0).substring(1) + " ", kb.editor.getText().toString());
        // Delete right after it takes the whole suggestion with its space.
        type(service, "\b");
        assertEquals("", kb.editor.getText().toString());
        // Picking again leaves the editor reading "The ", which the swipe below then follows.
        type(service, "th");
        waitForCandidates(service, "th");
        service.modeTabs[0].performClick();

        // The add-word bar after a swipe: an empty word is refused, a typed one is added.
        swipe(service, "w", "o", "r", "d");
        // The add button checked here follows the swipe just made.
        View add = service.contentView.findViewById(ViewIds2.btnAdd);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        View form = service.rootLayout2.findViewById(ViewIds2.add_suggestion_layout);
        assertEquals(View.VISIBLE, form.getVisibility());
        service.rootLayout2.findViewById(ViewIds2.btnSubmit).performClick();
        // An empty field is refused with a toast, and the form stays open for another try.
        assertEquals("Type the word you swiped", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.getVisibility());
        // While the form is open, typed keys fill its field rather than the editor, as the editor
        // text checked below shows.
        type(service, "zorbex");
        service.rootLayout2.findViewById(ViewIds2.btnSubmit).performClick();
        assertEquals("\"zorbex\" added", ShadowToast.getTextOfLatestToast());
        // The typed word replaces the swiped word in the editor, and the form closes.
        assertEquals("The zorbex", kb.editor.getText().toString());
        assertEquals(View.GONE, form.getVisibility());
        type(service, " zor");
        assertTrue(waitForCandidates(service, "zor").contains("zorbex"));

        // A new word is offered once it was committed three times, even when typed too quickly
        // for its suggestions to show before the space.
        type(service, " blorp blorp blo");
        // Trace: " blorp blorp blo" commits blorp twice, once at each space, so it is not yet
        // offered for "blo"; "rp blo" completes and commits a third one, after which it is. The
        // type helper lets posted work run only after the last key, so this shows that learning
        // counts commits whose suggestions never showed.
        assertFalse(waitForCandidates(service, "blo").contains("blorp"));
        type(service, "rp blo");
        assertTrue(waitForCandidates(service, "blo").contains("blorp"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPersonalDictionary(null);
        // openPersonalDictionary only starts an intent; the screen is built from that intent as
        // the system would build it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        PersonalDictionaryActivity screen = Robolectric.buildActivity(PersonalDictionaryActivity.class, intent)
                .setup().get();
        // Most used first; "zor" was learned once, when the space after it committed it.
        assertEquals("[blorp 3, zor 1, zorbex 1]", listed(screen));
        View row = rowOf(screen, "blorp");
        assertEquals("3", ((TextView) row.findViewById(ViewIds2.tvFrequency)).getText().toString());
        // Deleting asks for confirmation first; the positive button removes the entry, and the
        // wait lets the posted work run before the list is read again.
        row.findViewById(ViewIds2.btnDeleteEntry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        assertEquals("[zor 1, zorbex 1]", listed(screen));

        // In Myanmar the typed word replaces the swiped word with its zero-width space.
        for (int i = 0; i < 2; i++) swipe(service, "language"); // a tap: down and up on the key
        // inputMode2 0 is the Myanmar layout the next swipe is drawn on.
        assertEquals(0, NinjaKeyboard.inputMode2);
        String before = kb.editor.getText().toString();
        swipe(service, "မ", "◌ြ", "န", "◌်", "မ", "◌ာ");
        assertEquals(before + "မြန်မာ\u200b", kb.editor.getText().toString());
        service.contentView.findViewById(ViewIds2.btnAdd).performClick();
        ((TextView) service.rootLayout2.findViewById(ViewIds2.et_suggest)).setText("မန္တလေး");
        service.rootLayout2.findViewById(ViewIds2.btnSubmit).performClick();
        // The typed word takes the swiped word's place and keeps its zero-width space.
        assertEquals(before + "မန္တလေး\u200b", kb.editor.getText().toString());
    }

    /**
     * Auto-correct replaces a misspelt word with the top suggestion only while the "autoCorrect"
     * setting is on and the account may use it (an apiKey and canUseKeyboard).
     */
    @Test
    public void autoCorrectNeedsTheSettingAndAnAccountThatMayUseIt() throws Exception {
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = keyboard();
        type(kb.service, "teh");
        waitForCandidates(kb.service, "teh");
        type(kb.service, " ");
        // No "autoCorrect" preference has been written yet, and the space still corrects "teh" to
        // the top suggestion, capitalised at the field's start.
        assertEquals("The ", kb.editor.getText().toString());
        // Delete right after a correction takes the correction with its space.
        type(kb.service, "teh");
        waitForCandidates(kb.service, "teh");
        // Trace: the editor reads "The ", "teh" and a space would correct it to a second word with
        // a space, and the delete removes that correction with its space, leaving "The " again.
        type(kb.service, " \b");
        assertEquals("The ", kb.editor.getText().toString());

        new AppPreferences(kb.service).put("autoCorrect", false);
        type(kb.service, "teh");
        waitForCandidates(kb.service, "teh");
        type(kb.service, " ");
        // With the setting off, the space commits the word as typed.
        assertEquals("The teh ", kb.editor.getText().toString());

        AppHarness.signIn("free@example.com", "free-pass");
        new AppPreferences(kb.service).put("autoCorrect", true);
        // A new keyboard on a fresh editor, started after the free account signed in, even though
        // the setting is back on.
        AppHarness.Keyboard free = keyboard();
        type(free.service, "teh");
        waitForCandidates(free.service, "teh");
        type(free.service, " ");
        // Only the capital at the field's start is applied; the misspelling stays.
        assertEquals("Teh ", free.editor.getText().toString());
    }

    /**
     * The dictionary screen refuses an empty or repeated word, filters by the search text, sorts
     * by use or A-Z, and imports the words of the contacts' names once READ_CONTACTS is granted.
     */
    @Test
    public void dictionaryScreenAddsSearchesSortsAndImportsContacts() throws Exception {
        // The provider is registered under ContactsContract.AUTHORITY, so the screen's contact
        // queries reach Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        SyncWorker store = new SyncWorker(RuntimeEnvironment.getApplication());
        store.open();
        // Seeded before the screen opens with frequency 4, so it is listed from the start and
        // counts as a repeat below.
        store.addEntry(4, "yangon");
        store.close();
        PersonalDictionaryActivity screen = Robolectric.buildActivity(PersonalDictionaryActivity.class).setup().get();
        Button add = screen.findViewById(ViewIds2.fabAdd);
        add.performClick();
        assertEquals("Enter a word", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are trimmed, and the toast and the list show "apple".
        screen.wordInput.setText(" apple ");
        add.performClick();
        assertEquals("Added \"apple\"", ShadowToast.getTextOfLatestToast());
        screen.wordInput.setText("yangon");
        add.performClick();
        assertEquals("\"yangon\" is already in your dictionary", ShadowToast.getTextOfLatestToast());
        // The default order is by frequency, highest first.
        assertEquals("[yangon 4, apple 1]", listed(screen));
        // The sort button switches to A-Z.
        screen.findViewById(ViewIds2.btnSort).performClick();
        assertEquals("[apple 1, yangon 4]", listed(screen));
        // "YAN" matches "yangon", so the search ignores case.
        screen.searchInput.setText("YAN");
        assertEquals("[yangon 4]", listed(screen));
        // The search is cleared so that the import result lists every word.
        screen.searchInput.setText("");

        // Before the permission is granted, the first tap only requests it.
        screen.findViewById(ViewIds2.btnImportContacts).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The test grants the permission itself and then calls the result callback by hand with
        // the granted result.
        screen.onRequestPermissionsResult(31, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.waitFor(() -> "Imported 3 words from contacts".equals(ShadowToast.getTextOfLatestToast()));
        // Trace: the three names split into words give three new ones; the repeated word is
        // counted once, and the number and the one-letter name are left out. Each is added at
        // frequency 1, and A-Z order ignores case, so "apple" comes before the capitalised words.
        assertEquals("[apple 1, Aung 1, Min 1, Thu 1, yangon 4]", listed(screen));
        screen.findViewById(ViewIds2.btnImportContacts).performClick();
        // A second import finds only words already stored.
        AppHarness.waitFor(() -> "No new words found in contacts".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The contacts a phone might hold: names of words, a repeated word and a number. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns the same three display names, whatever its URI, projection or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            for (String name : new String[]{"Aung Min", "Min Thu 42", "A"}) cursor.addRow(new Object[]{name});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored; the screen only reads contacts.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers ----

    /** A keyboard on a plain text editor, once its word data is loaded. */
    private static AppHarness.Keyboard keyboard() {
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // Suggestions need the layout's word data, so the keyboard is only used once
        // keyboardSpec.words is set.
        AppHarness.waitFor(() -> kb.service.keyboardSpec.words != null);
        return kb;
    }

    private static float[] centre(NinjaKeyboard service, String label) {
        for (Object o : service.keys) {
            KeyDefinition key = (KeyDefinition) o;
            // Keys are matched on their exact label on the current layout, and the first match
            // wins.
            if (label.equals(key.label)) return new float[]{key.shape.center.x, key.shape.center.y};
        }
        throw new AssertionError("no key " + label);
    }

    private static void touch(NinjaKeyboard service, long down, long at, int action, float[] p) {
        MotionEvent event = MotionEvent.obtain(down, at, action, p[0], p[1], 0);
        // down is the gesture's start time, which MotionEvent.obtain needs on every event of the
        // gesture; each event is recycled once dispatched.
        service.iconView.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Taps the keys of the text on the keyboard's touch view, as a quick finger would: the main
     * thread gets to what the taps posted (such as the suggestions) only after the last one.
     */
    private static void type(NinjaKeyboard service, String text) {
        for (char c : text.toCharArray()) {
            // Space and backspace map to the "space" and "delete" key labels; any other character
            // must be a key label itself, or centre throws.
            float[] p = centre(service, c == ' ' ? "space" : c == '\b' ? "delete" : String.valueOf(c));
            long t = SystemClock.uptimeMillis();
            touch(service, t, t, MotionEvent.ACTION_DOWN, p);
            // The finger lifts 50 ms after it went down, at the same point, so the keyboard sees a
            // tap.
            touch(service, t, t + 50, MotionEvent.ACTION_UP, p);
        }
        // The condition is always true, so this only gives the harness one pass at the work the
        // taps posted, after the last key rather than between keys.
        AppHarness.waitFor(() -> true);
    }

    /** Draws a swipe through the centres of the keys. */
    private static void swipe(NinjaKeyboard service, String... labels) {
        long t0 = SystemClock.uptimeMillis();
        long t = t0;
        float[] p = centre(service, labels[0]);
        touch(service, t0, t, MotionEvent.ACTION_DOWN, p);
        for (int i = 1; i < labels.length; i++) {
            float[] q = centre(service, labels[i]);
            // Each leg is ten moves, 10 ms apart, on the straight line between key centres; for
            // example, from (0, 0) to (100, 50), move 3 is at (30, 15).
            for (int k = 1; k <= 10; k++) {
                t += 10;
                touch(service, t0, t, MotionEvent.ACTION_MOVE,
                        new float[]{p[0] + (q[0] - p[0]) * k / 10, p[1] + (q[1] - p[1]) * k / 10});
            }
            p = q;
        }
        // The finger lifts 10 ms after the last move, at the last key's centre.
        touch(service, t0, t + 10, MotionEvent.ACTION_UP, p);
        AppHarness.waitFor(() -> true);
    }

    /**
     * The words the strip shows once the worker thread scored the query's suggestions (a marker
     * posted after them has run) and the main thread showed them.
     */
    private static List<String> waitForCandidates(NinjaKeyboard service, String query) {
        AtomicBoolean scored = new AtomicBoolean();
        // Messages on a handler run in the order they were posted, so when this marker runs, the
        // scoring posted before it has run too.
        service.workerHandler.post(() -> scored.set(true));
        AppHarness.waitFor(scored::get);
        // Fails if the last scored query was not the one expected, which catches waiting on stale
        // suggestions.
        assertEquals(query, service.lastQuery);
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
        // Laying out creates the rows; only rows that are laid out are searched, so the word must
        // be among them.
        AppHarness.layout(screen.list);
        for (int i = 0; i < screen.list.getChildCount(); i++) {
            View row = screen.list.getChildAt(i);
            if (word.equals(((TextView) row.findViewById(ViewIds2.tvWord)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + word);
    }
}
