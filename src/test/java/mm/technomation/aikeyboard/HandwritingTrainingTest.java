package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.HandwritingTrainingView;
import unnamed.MenuActionRunnable;
import unnamed.TrainingCharacter;
import unnamed.ViewIds2;

/** Handwriting training from the keyboard menu, the data screen and the sample upload. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTrainingTest {

    /** Draws a stroke of a few points across the view, as a finger would. */
    private static void drawStroke(View view, float x0, float y0, float x1, float y1) {
        // All events share one down time, so the view reads them as one gesture, and each move is
        // 10 ms later than the one before.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Seven moves at i/8 of the way. For x0=40 and x1=200, x runs 60, 80 … 180, and the UP at
        // 90 ms lands exactly on the end point.
        for (int i = 1; i < 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The character's accepted-sample count and skipped flag in hw_progress. */
    private static int[] progress(SQLiteDatabase db, String characterId) {
        // Returns {accepted_samples, skipped}. The test fails if the character has no progress
        // row, instead of returning zeros.
        try (Cursor c = db.rawQuery("SELECT accepted_samples, skipped FROM hw_progress WHERE character_id = ?",
                new String[]{characterId})) {
            assertTrue(c.moveToFirst());
            return new int[]{c.getInt(0), c.getInt(1)};
        }
    }

    @Test
    public void acceptedSamplesAreListedAndSynced() throws Exception {
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        AppHarness.bindServiceInflater(kb);
        AppHarness.menu(kb, "Train HW");
        HandwritingTrainingView panel = kb.service.candidatePanel;
        AppHarness.layout(panel.rootLayout);
        TrainingCharacter first = (TrainingCharacter) panel.samples.get(0);
        assertEquals(first.unicode, panel.watermarkView.getText().toString());
        // Each sample is two crossing strokes followed by accept. Two rounds must give "2 / 5",
        // two user templates and 2 accepted samples in hw_progress.
        for (int i = 0; i < 2; i++) {
            drawStroke(panel.canvasView, 40, 40, 200, 150);
            drawStroke(panel.canvasView, 200, 40, 40, 150);
            panel.acceptButton.performClick();
        }
        assertEquals("2 / 5", panel.sampleCountView.getText().toString());
        assertEquals(2, kb.service.predictionEngine.core.userTemplates.size());
        SQLiteDatabase db = (SQLiteDatabase) panel.contentHolder.primary;
        assertEquals(2, progress(db, first.characterId)[0]);
        // The first skip leaves the first character. The second skip records skipped = 1 for the
        // next character.
        panel.skipButton.performClick();
        assertEquals("2 / " + panel.samples.size(), panel.progressView.getText().toString());
        TrainingCharacter second = (TrainingCharacter) panel.samples.get(1);
        panel.skipButton.performClick();
        assertEquals(1, progress(db, second.characterId)[1]);

        ActivityController<HandwritingDataActivity> dataScreen = Robolectric.buildActivity(HandwritingDataActivity.class).setup();
        HandwritingDataActivity data = dataScreen.get();
        LinearLayout chips = data.filterContainer;
        // The chips start with "all", followed by one chip for the trained character. Picking that
        // chip shows its two samples.
        assertEquals("all", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals(first.unicode, ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        assertEquals(2, data.shown.size());
        assertEquals("2 not yet synced", data.unsyncedView.getText().toString());

        // A server that takes nothing is a failed sync, not an empty one.
        StandInServer.setDown("sync.example", true);
        // The server is brought back up in finally, so a failed wait cannot leave it down for the
        // steps below. After the refused upload the unsynced count must still be 2.
        try {
            data.syncButton.performClick();
            AppHarness.waitFor(() -> "Sync failed: the server took no samples".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.setDown("sync.example", false);
        }
        assertEquals("2 not yet synced", data.unsyncedView.getText().toString());
        data.syncButton.performClick();
        // Once the count reaches zero, the server must hold exactly two sample ids. A third sync
        // with nothing pending only shows a toast.
        AppHarness.waitFor(() -> data.unsyncedView.getText().toString().startsWith("0 "));
        List<String> held = StandInServer.handwritingSampleIds("premium@example.com");
        assertEquals(2, held.size());
        data.syncButton.performClick();
        AppHarness.waitFor(() -> "Nothing new to sync".equals(ShadowToast.getTextOfLatestToast()));
        // An upload that answers after the screen is destroyed leaves its closed store alone.
        dataScreen.pause().stop().destroy();
        data.onValue(0);

        // Switching to language 0 and then 3 leaves the preview panel's ink view in place. The
        // layout call gives that view a real height, since the strokes are placed at 35% to 65% of
        // it.
        kb.service.switchLanguage(0);
        kb.service.switchLanguage(3);
        AppHarness.layout(kb.inputView);
        View ink = kb.service.previewPanel.inputView;
        float h = ink.getHeight();
        drawStroke(ink, 300, h * 0.35f, 400, h * 0.65f);
        drawStroke(ink, 400, h * 0.35f, 300, h * 0.65f);
        AppHarness.waitFor(() -> !kb.service.previewPanel.candidates.isEmpty());
        // The top candidate must be the trained character. Clicking it commits that character
        // followed by a zero-width space, U+200B.
        assertEquals(first.unicode, kb.service.previewPanel.candidates.get(0).text);
        kb.service.previewPanel.candidateViews.get(0).performClick();
        assertEquals(first.unicode + "\u200b", kb.editor.getText().toString());
    }

    @Test
    public void otherAccountsGetTheBetaMessage() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // The menu is opened only to check that no label ends in "HW". Running menu action 8
        // directly must still answer with the beta-only toast.
        kb.inputView.findViewById(ViewIds2.btnMenu).performClick();
        for (unnamed.MenuItem item : kb.service.menuKeyboardView.menuItems) {
            assertFalse(item.label.endsWith("HW"));
        }
        new MenuActionRunnable(kb.service.menuKeyboardView, 8).run();
        assertEquals("Handwriting sync is available to beta testers only", ShadowToast.getTextOfLatestToast());
    }
}
