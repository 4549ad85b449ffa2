/*
 * Drives the keyboard's clipboard history through the system ClipboardManager and the panel's own
 * buttons, checking the chip, the list rows and the editor text after each step. Each test gets a
 * fresh sign-in and keyboard from start(). Clips are copied with copy(), which settles the service
 * so it reacts before any assertion. Rows are read through rows(), which binds every adapter
 * position into a new holder instead of reading the laid-out children.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ViewIds2;

/**
 * The clipboard history: what a person copies is kept, the chip offers the latest clip,
 * and the clipboard panel lists the clips, masks private ones until revealed, pastes, clears and
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardPanelTest {

    /**
     * Copied "hello" is offered by the chip, which pastes it; with a card number copied after it the
     * panel lists both, newest first, the card masked until revealed; a tapped row is pasted;
     * clear-all leaves the empty state, and close gives the keys back.
     */
    @Test
    public void clipboardJob() throws Exception {
        AppHarness.Keyboard kb = start();
        copy(kb, ClipData.newPlainText("", "hello"));
        // The chip is modeTabs[0]; after a copy it becomes visible and carries the newest clip's
        // text.
        TextView chip = kb.service.modeTabs[0];
        assertEquals(View.VISIBLE, chip.getVisibility());
        assertEquals("hello", chip.getText().toString());
        AppHarness.click(kb, chip);
        assertEquals("hello", kb.editor.getText().toString());
        copy(kb, ClipData.newPlainText("", "4111 1111 1111 1111"));

        AppHarness.click(kb, kb.inputView.findViewById(ViewIds2.clipboardButton));
        View panel = kb.service.clipboardKeyboardView.getView();
        RecyclerView list = panel.findViewById(ViewIds2.rvClipboard);
        // Newest first, so the card number copied last is row 0, shown with only its last four
        // digits.
        assertEquals(Arrays.asList("•••• •••• •••• 1111", "hello"), rows(list));
        // On a masked row the btnDeleteEntry view works as the reveal toggle: tapping it unmasks
        // the card, and the row stays.
        AppHarness.tap(kb, list.getChildAt(0).findViewById(ViewIds2.btnDeleteEntry));
        assertEquals(Arrays.asList("4111 1111 1111 1111", "hello"), rows(list));
        // Row 1 pastes "hello" after the "hello" the chip pasted, giving "hellohello".
        AppHarness.tap(kb, list.getChildAt(1));
        assertEquals("hellohello", kb.editor.getText().toString());

        AppHarness.click(kb, panel.findViewById(ViewIds2.btnClearAll));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, panel.findViewById(ViewIds2.emptyState).getVisibility());
        AppHarness.click(kb, panel.findViewById(ViewIds2.btnCloseClipboard));
        // Closing detaches the panel view from its parent and makes the normal key layout visible
        // again.
        assertNull(panel.getParent());
        assertEquals(View.VISIBLE, kb.service.keyboardLayout2.getVisibility());
    }

    /**
     * The panel opened on an empty history shows the empty state and follows the clips copied
     * while it is open; each kind of private text is masked its own way, a clip the copying app
     * flagged is masked whole (in the chip too), the same text copied again moves to the top, and
     * a second tap on the reveal icon masks the row again.
     */
    @Test
    public void masksAndReveals() throws Exception {
        AppHarness.Keyboard kb = start();
        AppHarness.click(kb, kb.inputView.findViewById(ViewIds2.clipboardButton));
        View panel = kb.service.clipboardKeyboardView.getView();
        RecyclerView list = panel.findViewById(ViewIds2.rvClipboard);
        assertEquals(View.VISIBLE, panel.findViewById(ViewIds2.emptyState).getVisibility());

        // Copied one after another while the panel is open; the list picks each up without
        // reopening.
        for (String text : new String[] {"123456", "john.doe@example.com", "+1 555 0100", "PIN: 4321",
                "my password is hunter2", "see you"}) {
            copy(kb, ClipData.newPlainText("", text));
        }
        ClipData flagged = ClipData.newPlainText("", "s3cr3t");
        PersistableBundle extras = new PersistableBundle();
        extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
        flagged.getDescription().setExtras(extras);
        copy(kb, flagged);
        // A clip carrying EXTRA_IS_SENSITIVE is masked whole even in the chip.
        assertEquals("••••••", kb.service.modeTabs[0].getText().toString());
        // Copying "123456" again moves its row to the top instead of adding one, so eight copies
        // leave seven rows.
        copy(kb, ClipData.newPlainText("", "123456"));

        assertEquals(View.GONE, panel.findViewById(ViewIds2.emptyState).getVisibility());
        // Newest first: the repeated digits, the flagged clip, plain "see you", the password
        // sentence masked whole, the PIN keeping its label, the phone keeping its last four digits
        // and the email keeping its first and last local letters and its domain. Dot counts need
        // not match the hidden length, e.g. PIN 4321 shows six dots.
        assertEquals(Arrays.asList("••••••", "••••••••", "see you", "••••••••••••", "PIN: ••••••",
                "•••••••0100", "j•••e@example.com"), rows(list));
        // As in clipboardJob, btnDeleteEntry on a masked row is the reveal icon.
        View reveal = list.getChildAt(0).findViewById(ViewIds2.btnDeleteEntry);
        AppHarness.tap(kb, reveal);
        assertEquals("123456", rows(list).get(0));
        AppHarness.tap(kb, list.getChildAt(0).findViewById(ViewIds2.btnDeleteEntry));
        assertEquals("••••••", rows(list).get(0));
    }

    /** Signs in, starts the keyboard on a focused editor and shows it in its window. */
    private static AppHarness.Keyboard start() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // Order matters: the service is started on the editor before its inflater is bound, then
        // its window is shown and the editor focused, so later taps reach attached views.
        AppHarness.bindServiceInflater(kb);
        AppHarness.showWindow(kb);
        AppHarness.focusEditor(kb);
        return kb;
    }

    /** Copies the clip in the editor's app, as a person does. */
    private static void copy(AppHarness.Keyboard kb, ClipData clip) {
        ((ClipboardManager) kb.editor.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        // Lets the service handle the clipboard change before the caller asserts on the chip or
        // the list.
        AppHarness.settle(kb);
    }

    /** The text each row of the list shows, bound by the panel's adapter. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a newly created holder of view type 0, so rows that are
            // not on screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(ViewIds2.tvClipboardText)).getText().toString());
        }
        return rows;
    }
}
