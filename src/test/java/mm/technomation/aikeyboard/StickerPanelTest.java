/*
 * Drives the keyboard's sticker panel through its own views under Robolectric.
 * startOnStickerEditor signs in and opens the keyboard on an editor that accepts PNG and WebP
 * content, and every URI the panel commits lands in received. The tests then tap the sticker
 * button, the chips and the stickers through click and tapSticker. shownIds, chips and selected
 * read the grid and chip row back as plain values to compare. The first test covers grouping by
 * pack and by author, inserting a sticker and the Recent chip; the second covers a failed load and
 * the cap on recents, which it seeds through the "stickerRecents" preference.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mm.technomation.view.StickerKeyboardView;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.CallbackHolder;
import unnamed.StickerItem;
import unnamed.ViewIds2;

/**
 * The sticker panel: packs and stickers from the sticker service, grouped by pack or by
 * author, inserting a sticker into the editor, the recent stickers and the status message.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    /** What the editor received through commitContent. */
    private final List<Uri> received = new ArrayList<>();

    /** Signs in and shows the keyboard on an editor that takes PNG and WebP images. */
    private AppHarness.Keyboard startOnStickerEditor() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The listener takes only these MIME types, so only a PNG or WebP commit reaches received;
        // returning null tells the framework the whole payload was consumed.
        kb.editor.setOnReceiveContentListener(new String[]{"image/png", "image/webp"}, (view, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        // Restarting input after registering the listener lets the keyboard see the editor's new
        // content MIME types in its EditorInfo; the keyboard was started before they were set.
        AppHarness.restartInput(kb);
        AppHarness.showWindow(kb);
        // Each test is a fresh start of the app: no packs loaded yet.
        CallbackHolder.collections = null;
        return kb;
    }

    /** Taps a view the panel wires and waits until its progress gives way to stickers or a status. */
    private static void click(AppHarness.Keyboard kb, View view) {
        view.performClick();
        // The null check comes first because there may be no panel before the first tap; the wait
        // ends once its progress bar is hidden, whether stickers or a status message took its
        // place.
        AppHarness.waitFor(() -> kb.service.stickerKeyboardView != null
                && kb.service.stickerKeyboardView.progressBar.getVisibility() != View.VISIBLE);
        // Laying out binds the grid's view holders, which tapSticker needs to find the sticker
        // views.
        AppHarness.layout(kb.inputView);
    }

    /** Taps the sticker at the grid position, where its picture is. */
    private static void tapSticker(StickerKeyboardView panel, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // and this line then throws, so the panel must be laid out first, as click does.
        panel.stickerList.findViewHolderForAdapterPosition(position).itemView
                .findViewById(ViewIds2.ivSticker).performClick();
    }

    /** The ids of the stickers the grid shows. */
    private static List<Integer> shownIds(StickerKeyboardView panel) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : panel.stickerAdapter.items) ids.add(((StickerItem) item).id);
        return ids;
    }

    /** The chips after the group toggle and Recent, as their text. */
    private static List<String> chips(StickerKeyboardView panel) {
        List<String> texts = new ArrayList<>();
        // Starts at index 2 because children 0 and 1 are the group toggle and the Recent chip;
        // when no packs loaded, the list is empty.
        for (int i = 2; i < panel.chipsContainer.getChildCount(); i++) {
            texts.add(((TextView) panel.chipsContainer.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Whether the chip is drawn as the selected one, on a tinted background. */
    private static boolean selected(View chip) {
        // A chip counts as selected when its GradientDrawable fill is non-zero, so an unselected
        // chip must have a fill of 0; any other background type fails the cast.
        return ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor() != 0;
    }

    @Test
    public void opensRegroupsInsertsAndRemembersASticker() throws Exception {
        AppHarness.Keyboard kb = startOnStickerEditor();
        assertEquals(View.GONE, kb.inputView.findViewById(ViewIds2.gifButton).getVisibility());
        View stickerButton = kb.inputView.findViewById(ViewIds2.stickerButton);
        assertEquals(View.VISIBLE, stickerButton.getVisibility());

        // Opening: a chip per pack, and the first pack's stickers with its attribution.
        click(kb, stickerButton);
        StickerKeyboardView panel = kb.service.stickerKeyboardView;
        assertEquals(List.of("Myanmar Cats", "Street Food", "Pagoda Days"), chips(panel));
        // Child 2 is the first pack chip, and opening selects it.
        assertTrue(selected(panel.chipsContainer.getChildAt(2)));
        assertEquals(List.of(101, 102), shownIds(panel));
        assertEquals("Myanmar Cats · Aye Aye · CC BY 4.0", panel.attributionText.getText().toString());

        // The group toggle: a chip per author, whose stickers are those of all the author's packs.
        panel.chipsContainer.getChildAt(0).performClick();
        assertEquals(List.of("Aye Aye", "Ko Min"), chips(panel));
        click(kb, panel.chipsContainer.getChildAt(2));
        // The author's stickers are both packs' stickers in pack order: 101 and 102 from the first
        // pack, then 201 and 202.
        assertEquals(List.of(101, 102, 201, 202), shownIds(panel));
        assertEquals("Aye Aye", panel.attributionText.getText().toString());

        // Tapping a sticker downloads it into the cache and commits it to the editor.
        tapSticker(panel, 3);
        // The sticker is downloaded before the commit, so the test polls until the listener has
        // recorded a URI; position 3 is the fourth shown sticker, id 202, which is why both the
        // URI and the cached file name it.
        AppHarness.waitFor(() -> !received.isEmpty());
        assertEquals("content://mm.technomation.aikeyboard.provider/stickers/sticker_202.png",
                received.get(0).toString());
        assertTrue(new File(kb.service.getCacheDir(), "stickers/sticker_202.png").length() > 0);

        // Child 1 is the Recent chip; after the one insert it holds only sticker 202.
        panel.chipsContainer.getChildAt(1).performClick();
        AppHarness.layout(kb.inputView);
        assertEquals(List.of(202), shownIds(panel));
    }

    @Test
    public void showsFailuresAndKeepsTwentyFourRecents() throws Exception {
        AppHarness.Keyboard kb = startOnStickerEditor();
        View stickerButton = kb.inputView.findViewById(ViewIds2.stickerButton);
        // The host is marked down for the first open only, and the finally block brings it back
        // even if click fails, so the later loads in this test reach the server.
        StandInServer.setDown("stickers.example", true);
        try {
            click(kb, stickerButton);
        } finally {
            StandInServer.setDown("stickers.example", false);
        }
        StickerKeyboardView panel = kb.service.stickerKeyboardView;
        assertEquals("Server error 503", panel.statusText.getText().toString());
        assertEquals(View.VISIBLE, panel.statusText.getVisibility());
        // A failed load adds no pack chips, but the toggle and Recent are still children 0 and 1,
        // which the next tap relies on.
        assertEquals(List.of(), chips(panel));
        panel.chipsContainer.getChildAt(1).performClick();
        assertEquals("No recent stickers", panel.statusText.getText().toString());

        // The sticker button closes the open panel; with recents it opens on them, packs as chips.
        JSONArray recents = new JSONArray();
        // Twenty-four recents with ids 1 to 24, all pointing at the same download URL.
        for (int i = 1; i <= 24; i++) {
            recents.put(new JSONObject().put("id", i).put("name", "r" + i)
                    .put("url", "https://stickers.example/standin/sticker?id=101").put("mime", "image/png"));
        }
        new AppPreferences(kb.service).put("stickerRecents", recents.toString());
        // With the panel open, the button closes it, detaching its view; the same panel object is
        // reused when it opens again.
        stickerButton.performClick();
        assertEquals(null, panel.getView().getParent());
        click(kb, stickerButton);
        // Five children means the toggle, Recent and three pack chips; since recents exist, Recent
        // (child 1) is the one selected.
        AppHarness.waitFor(() -> panel.chipsContainer.getChildCount() == 5);
        assertEquals(24, shownIds(panel).size());
        assertTrue(selected(panel.chipsContainer.getChildAt(1)));

        click(kb, panel.chipsContainer.getChildAt(4));
        assertEquals(List.of(301, 302), shownIds(panel));
        tapSticker(panel, 0);
        AppHarness.waitFor(() -> !received.isEmpty());
        // The inserted sticker goes first; the oldest recent gives way, so there are still 24.
        List<Integer> ids = new ArrayList<>();
        // The seeded list is newest first, so id 24 is the oldest: after inserting 301 the list
        // reads 301 followed by 1 to 23, which puts 23 at index 23.
        for (Object item : kb.service.loadStickerRecents()) ids.add(((StickerItem) item).id);
        assertEquals(24, ids.size());
        assertEquals(Integer.valueOf(301), ids.get(0));
        assertEquals(Integer.valueOf(23), ids.get(23));
    }
}
