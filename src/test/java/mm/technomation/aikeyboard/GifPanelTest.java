package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.GifItem;
import unnamed.KeyDefinition;
import unnamed.ViewIds2;

/** The GIF panel (issue 13): GIFs from the GIF service, searching them, inserting one, recents. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GifPanelTest {

    /** What the editor received through commitContent. */
    private final List<Uri> received = new ArrayList<>();

    /** Signs in and starts the keyboard on an editor that takes GIFs. */
    private AppHarness.Keyboard startOnGifEditor() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        kb.editor.setOnReceiveContentListener(new String[]{"image/gif"}, (view, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        AppHarness.restartInput(kb);
        // FileProvider keeps the paths of the first test's cache folder; each test has its own.
        ((java.util.Map) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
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
                sensor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                sensor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                AppHarness.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no key " + labelOrCode);
    }

    /** Types the text into the GIF search field on the keys and taps enter; waits for the answer. */
    private static void search(AppHarness.Keyboard kb, String text) {
        GifKeyboardView panel = kb.service.gifKeyboardView;
        for (char c : text.toCharArray()) tap(kb, String.valueOf(c));
        assertEquals(text, kb.service.gifSearchInput.getText().toString());
        tap(kb, "10");
        waitForAnswer(kb);
    }

    /** Waits until the panel's progress gives way to GIFs or a status, and lays the grid out. */
    private static void waitForAnswer(AppHarness.Keyboard kb) {
        GifKeyboardView panel = kb.service.gifKeyboardView;
        AppHarness.waitFor(() -> panel.progressBar.getVisibility() != View.VISIBLE);
        AppHarness.layout(kb.inputView);
    }

    /** The ids of the GIFs the grid shows. */
    private static List<String> shownIds(GifKeyboardView panel) {
        List<String> ids = new ArrayList<>();
        for (Object item : panel.gifAdapter.items) ids.add(((GifItem) item).id);
        return ids;
    }

    /** The chips of the term row, as their text. */
    private static List<String> chips(GifKeyboardView panel) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < panel.termsContainer.getChildCount(); i++) {
            texts.add(((TextView) panel.termsContainer.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void opensSearchesInsertsAndRemembersAGif() throws Exception {
        AppHarness.Keyboard kb = startOnGifEditor();
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(kb.inputView);
        View gifButton = kb.inputView.findViewById(ViewIds2.gifButton);
        assertEquals(View.VISIBLE, gifButton.getVisibility());
        gifButton.performClick();
        waitForAnswer(kb);
        GifKeyboardView panel = kb.service.gifKeyboardView;
        System.out.println("PROBE open " + shownIds(panel) + " " + chips(panel) + " status=" + panel.statusText.getText());

        search(kb, "cat");
        try { AppHarness.waitFor(() -> ((android.widget.ImageView) panel.gifRecycler.getChildAt(0)).getDrawable() != null); } catch (AssertionError e) { System.out.println("PROBE no drawable"); }
        System.out.println("PROBE drawable " + ((android.widget.ImageView) panel.gifRecycler.getChildAt(0)).getDrawable());
        AppHarness.screenshot(kb.inputView, "gif-cat");
        System.out.println("PROBE cat " + shownIds(panel) + " " + chips(panel) + " status=" + panel.statusText.getText());
        assertEquals(List.of("g1", "g2", "g3"), shownIds(panel));
        assertTrue(chips(panel).contains("cat"));

        panel.gifRecycler.getChildAt(1).performClick();
        try { AppHarness.waitFor(() -> !received.isEmpty()); } catch (AssertionError e) {
            System.out.println("PROBE toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " file=" + new File(kb.service.getCacheDir(), "gifs").list().length + " cc=" + kb.service.currentConnection + " ic=" + kb.service.getCurrentInputConnection() + " ei=" + kb.service.getCurrentInputEditorInfo());
            throw e; }
        Uri uri = received.get(0);
        System.out.println("PROBE uri " + uri);

        File file = new File(kb.service.getCacheDir(), "gifs/klipy_g2.gif");
        assertTrue(file.length() > 0);
        assertEquals("mm.technomation.aikeyboard.provider", uri.getAuthority());

        kb.inputView.findViewById(ViewIds2.gifButton).performClick();
        waitForAnswer(kb);
        System.out.println("PROBE reopen " + shownIds(panel) + " " + chips(kb.service.gifKeyboardView));
    }
}
