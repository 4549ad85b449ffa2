package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mm.technomation.view.StickerKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.StickerItem;
import unnamed.ViewIds2;

/** The sticker panel (issue 14): packs and stickers from the sticker service, inserting one, recents. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class StickerPanelTest {

    /** What the editor received through commitContent. */
    private final List<Uri> received = new ArrayList<>();

    /** Signs in and starts the keyboard on an editor that takes PNG and WebP images. */
    private AppHarness.Keyboard startOnStickerEditor() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        kb.editor.setOnReceiveContentListener(new String[]{"image/png", "image/webp"}, (view, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        AppHarness.restartInput(kb);
        // FileProvider keeps the paths of the first test's cache folder; each test has its own.
        ((java.util.Map) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        return kb;
    }

    /** Waits until the panel's progress gives way to stickers or a status, and lays the grid out. */
    private static void waitForAnswer(AppHarness.Keyboard kb) {
        StickerKeyboardView panel = kb.service.stickerKeyboardView;
        AppHarness.waitFor(() -> panel.progressBar.getVisibility() != View.VISIBLE);
        AppHarness.layout(kb.inputView);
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
        for (int i = 2; i < panel.chipsContainer.getChildCount(); i++) {
            texts.add(((TextView) panel.chipsContainer.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void opensRegroupsInsertsAndRemembersASticker() throws Exception {
        AppHarness.Keyboard kb = startOnStickerEditor();
        View stickerButton = kb.inputView.findViewById(ViewIds2.stickerButton);
        assertEquals(View.VISIBLE, stickerButton.getVisibility());
        stickerButton.performClick();
        AppHarness.waitFor(() -> kb.service.stickerKeyboardView != null);
        StickerKeyboardView panel = kb.service.stickerKeyboardView;
        AppHarness.waitFor(() -> !panel.stickers.isEmpty());
        waitForAnswer(kb);
        System.out.println("PROBE open " + shownIds(panel) + " " + chips(panel) + " attr=" + panel.attributionText.getText() + " status=" + panel.statusText.getText());

        panel.chipsContainer.getChildAt(0).performClick();
        System.out.println("PROBE toggle " + chips(panel));
        panel.chipsContainer.getChildAt(2).performClick();
        waitForAnswer(kb);
        AppHarness.screenshot(kb.inputView, "sticker-author");
        System.out.println("PROBE author " + shownIds(panel) + " " + chips(panel) + " attr=" + panel.attributionText.getText() + " status=" + panel.statusText.getText());

        panel.stickerList.getChildAt(1).findViewById(ViewIds2.ivSticker).performClick();
        AppHarness.waitFor(() -> !received.isEmpty());
        System.out.println("PROBE uri " + received.get(0));
        panel.chipsContainer.getChildAt(1).performClick();
        AppHarness.layout(kb.inputView);
        System.out.println("PROBE recent " + shownIds(panel) + " " + chips(panel) + " status=" + panel.statusText.getText());
    }
}
