package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mm.technomation.view.GifKeyboardView;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.GifItem;
import unnamed.KeyDefinition;
import unnamed.ViewIds2;

/**
 * The GIF panel: GIFs and categories from the GIF service, searching through the
 * keyboard, inserting a GIF into the editor, the recent GIFs and the panel's statuses.
 */
@RunWith(RobolectricTestRunner.class)
public class GifPanelTest {

    /** What the editor received through commitContent. */
    private final List<Uri> received = new ArrayList<>();

    /** Signs in and shows the keyboard on an editor that takes GIFs. */
    private AppHarness.Keyboard startOnGifEditor() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The listener records the first clip item's URI and returns null, which tells the
        // platform the whole payload was consumed.
        kb.editor.setOnReceiveContentListener(new String[]{"image/gif"}, (view, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        // Restarted after the listener is set, so the service starts again on an editor that now
        // accepts image/gif.
        AppHarness.restartInput(kb);
        AppHarness.showWindow(kb);
        return kb;
    }

    /** Taps the key with the given label (or code) where it is drawn, as a finger would. */
    private static void tap(AppHarness.Keyboard kb, String labelOrCode) {
        for (Object o : kb.service.keys) {
            KeyDefinition key = (KeyDefinition) o;
            if (key.label.equals(labelOrCode) || key.code.equals(labelOrCode)) {
                View sensor = kb.inputView.findViewById(ViewIds2.keyboardSensor);
                long now = SystemClock.uptimeMillis();
                float x = key.shape.center.x;
                float y = key.shape.center.y;
                // A down and an up 50 ms apart at the key's centre make a short tap; waitFor(() ->
                // true) then lets pending work run before returning.
                sensor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                sensor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                AppHarness.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no key " + labelOrCode);
    }

    /**
     * Types the text on the keys, which go to the GIF search field (its start capitalises the first
     * letter, as the keys show), then taps enter.
     */
    private static void search(AppHarness.Keyboard kb, String text) {
        for (char c : text.toCharArray()) tap(kb, String.valueOf(c));
        // E.g. "cat" must read back as "Cat", so a lost or misrouted key fails here rather than in
        // the results.
        assertEquals(text.substring(0, 1).toUpperCase() + text.substring(1), kb.service.gifSearchInput.getText().toString());
        // The key with code "10" submits the search.
        tap(kb, "10");
        waitForAnswer(kb);
    }

    /** Taps a view the panel wires and waits for the answer it asks for. */
    private static void click(AppHarness.Keyboard kb, View view) {
        view.performClick();
        waitForAnswer(kb);
    }

    /** Waits until the panel's progress gives way to GIFs or a status. */
    private static void waitForAnswer(AppHarness.Keyboard kb) {
        // gifKeyboardView is null until the panel first opens, hence the null check before reading
        // its progress bar.
        AppHarness.waitFor(() -> kb.service.gifKeyboardView != null
                && kb.service.gifKeyboardView.progressBar.getVisibility() != View.VISIBLE);
        // Laying out the input view makes the recycler create holders, which
        // findViewHolderForAdapterPosition needs.
        AppHarness.layout(kb.inputView);
    }

    /** The ids of the GIFs the grid shows. */
    private static List<String> shownIds(GifKeyboardView panel) {
        List<String> ids = new ArrayList<>();
        for (Object item : panel.gifAdapter.items) ids.add(((GifItem) item).id);
        return ids;
    }

    /** The term chip with the given text. */
    private static TextView chip(GifKeyboardView panel, String text) {
        for (int i = 0; i < panel.termsContainer.getChildCount(); i++) {
            TextView chip = (TextView) panel.termsContainer.getChildAt(i);
            if (chip.getText().toString().equals(text)) return chip;
        }
        throw new AssertionError("no chip " + text);
    }

    /** Whether the chip is drawn as the selected one, on a tinted background. */
    private static boolean selected(TextView chip) {
        // An unselected chip has fill colour 0; any other fill counts as selected.
        return ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor() != 0;
    }

    /** A recent-GIF entry as the keyboard stores it. */
    private static JSONObject recent(String id) throws Exception {
        String url = "https://api.klipy.com/standin/gif?id=" + id;
        return new JSONObject().put("id", id).put("preview", url + "&size=sm").put("gif", url + "&size=md");
    }

    @Test
    public void opensSearchesInsertsAndRemembersAGif() throws Exception {
        AppHarness.Keyboard kb = startOnGifEditor();
        // On this editor the sticker button stays hidden while the GIF button shows.
        assertEquals(View.GONE, kb.inputView.findViewById(ViewIds2.stickerButton).getVisibility());
        View gifButton = kb.inputView.findViewById(ViewIds2.gifButton);
        assertEquals(View.VISIBLE, gifButton.getVisibility());

        // Opening: the categories become chips and the first one's GIFs are listed.
        click(kb, gifButton);
        GifKeyboardView panel = kb.service.gifKeyboardView;
        assertEquals(List.of("g1", "g2", "g3"), shownIds(panel));
        assertTrue(selected(chip(panel, "Cats")));
        // chip() throws when no chip has the text, so these two calls assert that Dogs and
        // Reactions exist.
        chip(panel, "Dogs");
        chip(panel, "Reactions");

        // Enter on the empty search field lists the trending GIFs, the most viewed first.
        tap(kb, "10");
        waitForAnswer(kb);
        assertEquals(List.of("g1", "g4", "g3", "g6", "g2", "g5"), shownIds(panel));

        search(kb, "cat");
        assertEquals(List.of("g1", "g2", "g3"), shownIds(panel));
        // A search adds a chip for its term in the capitalised form, "Cat", and selects it.
        assertTrue(selected(chip(panel, "Cat")));

        // Tapping a GIF downloads it into the cache and commits it to the editor.
        panel.gifRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is g2; the commit only happens after the download, so the test waits for the
        // listener to record it.
        AppHarness.waitFor(() -> !received.isEmpty());
        // The URI comes from the app's provider and names the cached file, klipy_ plus the id,
        // under gifs in the cache directory.
        assertEquals("content://mm.technomation.aikeyboard.provider/gifs/klipy_g2.gif", received.get(0).toString());
        assertTrue(new File(kb.service.getCacheDir(), "gifs/klipy_g2.gif").length() > 0);

        chip(panel, "\uf017").performClick();
        AppHarness.layout(kb.inputView);
        assertEquals(List.of("g2"), shownIds(panel));
    }

    @Test
    public void showsStatusesAndKeepsTwentyFourRecents() throws Exception {
        AppHarness.Keyboard kb = startOnGifEditor();
        JSONArray recents = new JSONArray();
        // r1 is stored first, so it is the newest entry and r24 the oldest.
        for (int i = 1; i <= 24; i++) recents.put(recent("r" + i));
        // Written straight to the preferences before the panel opens, in the JSON shape recent()
        // builds.
        new AppPreferences(kb.service).put("gifRecents", recents.toString());

        // With recent GIFs the panel opens on them and loads no category.
        click(kb, kb.inputView.findViewById(ViewIds2.gifButton));
        GifKeyboardView panel = kb.service.gifKeyboardView;
        assertEquals(24, panel.gifAdapter.items.size());
        assertTrue(selected(chip(panel, "\uf017")));

        search(kb, "zebra");
        // A search with no match leaves the grid empty and shows the status text.
        assertEquals(List.of(), shownIds(panel));
        assertEquals(View.VISIBLE, panel.statusText.getVisibility());
        assertEquals("No GIFs found", panel.statusText.getText().toString());

        // With the GIF host down, its requests answer 503, and the panel shows that code as its
        // status.
        StandInServer.setDown("api.klipy.com", true);
        try {
            click(kb, chip(panel, "Dogs"));
            assertEquals("Klipy error 503", panel.statusText.getText().toString());
            assertEquals(View.VISIBLE, panel.statusText.getVisibility());
            // A GIF that cannot be downloaded is not inserted, nor remembered.
            chip(panel, "\uf017").performClick();
            AppHarness.layout(kb.inputView);
            // Row 0 of recents is r1, whose download now fails, so a toast appears and nothing
            // reaches the editor.
            panel.gifRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            AppHarness.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(received.isEmpty());
        } finally {
            // In finally, so the host comes back up even when an assertion above fails.
            StandInServer.setDown("api.klipy.com", false);
        }

        click(kb, chip(panel, "Dogs"));
        assertEquals(List.of("g4", "g5"), shownIds(panel));
        panel.gifRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHarness.waitFor(() -> !received.isEmpty());
        // The inserted GIF goes first; the oldest recent gives way, so there are still 24.
        List<String> ids = new ArrayList<>();
        for (Object item : kb.service.loadGifRecents()) ids.add(((GifItem) item).id);
        assertEquals(24, ids.size());
        assertEquals("g4", ids.get(0));
        // r24 is gone and r1 to r23 follow g4.
        assertEquals("r23", ids.get(23));
    }
}
