/*
 * Robolectric tests that drive the keyboard input method through its own views. Each test signs an
 * account in on StandInServer, starts the keyboard through AppHarness, then clicks, drags and
 * restarts input, asserting on views, preferences, toasts and started intents. The helpers share
 * one pattern: act, let AppHarness.waitFor run, then lay the input view out again so that new
 * child views exist for the next lookup. Assertions that depend on the network must follow
 * waitForCalls or a waitFor on the view they expect to change.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorvovan.query.QueryNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.MenuItem;
import unnamed.ThemeEntry;
import unnamed.ViewIds2;

/**
 * The keyboard's menu panel, its theme picker, floating mode and the update check at the start of
 * input, each driven through the keyboard's own views against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardMenuUpdateTest {

    /** Waits until the keyboard's HTTP calls (QueryNetwork's shared client) are answered and handed on. */
    private static void waitForCalls() {
        // Reads the static field named client on QueryNetwork by reflection; the wait covers only
        // calls made through that client's dispatcher.
        OkHttpClient client = ReflectionHelpers.getStaticField(QueryNetwork.class, "client");
        // Both counts must be zero, because a call that is enqueued but not yet started shows only
        // in the queued count, so checking running calls alone could pass too early.
        AppHarness.waitFor(() -> client.dispatcher().runningCallsCount() == 0
                && client.dispatcher().queuedCallsCount() == 0);
    }

    /** Taps the toolbar's menu button and answers the labels of the menu's cells. */
    private static ArrayList<String> openMenu(AppHarness.Keyboard kb) {
        // The click alone does not fill the grid with children; the layout pass below creates the
        // cells that are read next.
        kb.inputView.findViewById(ViewIds2.btnMenu).performClick();
        AppHarness.layout(kb.inputView);
        GridView grid = kb.service.menuKeyboardView.menuGrid;
        ArrayList<String> labels = new ArrayList<>();
        // Only children the grid has laid out are read, so an item outside the grid's visible area
        // would be missing from the returned list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell's tag is expected to be a MenuItem; a cell tagged with anything else
            // throws ClassCastException here.
            labels.add(((MenuItem) grid.getChildAt(i).getTag()).label);
        }
        return labels;
    }

    /** Taps the open menu's cell with this label. */
    private static void tapMenu(AppHarness.Keyboard kb, String label) {
        GridView grid = kb.service.menuKeyboardView.menuGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((MenuItem) grid.getChildAt(i).getTag()).label.equals(label)) {
                grid.getChildAt(i).performClick();
                // With a condition that is already true, this is a single pass through
                // AppHarness.waitFor before the relayout below.
                AppHarness.waitFor(() -> true);
                AppHarness.layout(kb.inputView);
                return;
            }
        }
        // Reached only when no laid-out cell carries this label, and the failure names the label.
        throw new AssertionError("no menu item " + label);
    }

    /** A hardware keyboard is attached: the configuration says so and the input view restarts. */
    private static void attachHardwareKeyboard(AppHarness.Keyboard kb) {
        Resources res = kb.service.getResources();
        // Copies the current configuration so that only the two keyboard fields change and every
        // other field keeps its value.
        Configuration config = new Configuration(res.getConfiguration());
        config.keyboard = Configuration.KEYBOARD_QWERTY;
        config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        // Writes the copy back into the service's own Resources, so the onStartInputView call
        // below sees a hardware keyboard.
        res.updateConfiguration(config, res.getDisplayMetrics());
        // restarting is true, as when the same editor restarts its input view; a fresh EditorInfo
        // carries no input type.
        kb.service.onStartInputView(new EditorInfo(), true);
        AppHarness.layout(kb.inputView);
    }

    /** Drags the view sideways by dx and lifts the finger (a tap when dx is 0). */
    private static void drag(View view, float dx) {
        // All three events share one down time t, as one gesture must, and their event times step
        // 20 ms apart.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at (20, 20) in the view's coordinates, and the move and release go to
        // 20 + dx at the same height; for dx = -900 the finger ends at x = -880, outside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20 + dx, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20 + dx, 20, 0));
        AppHarness.waitFor(() -> true);
    }

    /** The next started activity whose action is this one, skipping the others. */
    private static Intent nextStarted(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda record its match, because a lambda cannot assign a
        // local variable.
        Intent[] found = new Intent[1];
        AppHarness.waitFor(() -> {
            // Each getNextStartedActivity call takes that intent off the shadow's queue, so
            // intents with other actions are used up and lost; the loop stops at the first match
            // and leaves later intents queued.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(app).getNextStartedActivity()) {
                if (action.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs as one sequence: each step builds on the account, keyboard and preferences that the
     * step before leaves behind.
     */
    @Test
    public void menuThemesUpdateAndFloatingMode() throws Exception {
        // A pro account: the stand-in's stable release is the app's own version, so no banner.
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The start-of-input requests must finish before the banner's visibility is read;
        // otherwise GONE could be read before any answer arrives.
        waitForCalls();
        assertEquals(View.GONE, kb.inputView.findViewById(ViewIds2.updateLayout).getVisibility());
        // This account's menu has exactly these five cells in this order, without the beta items
        // asserted later.
        assertEquals(Arrays.asList("Settings", "Keyboard", "Clipboard", "Themes", "About"), openMenu(kb));

        // Themes: picking "Light" stores it and recolours the keys at once; close brings the keys back.
        tapMenu(kb, "Themes");
        GridView grid = kb.service.themeKeyboardView.themeGrid;
        int light = -1;
        // getCount and getItemAtPosition go through the adapter, so the search also finds themes
        // whose cells are not laid out; if no theme is named Light, light stays -1 and the click
        // below has no valid cell.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("Light".equals(((ThemeEntry) grid.getItemAtPosition(i)).theme.name)) light = i;
        }
        // performItemClick hands the cell, its position and its row id to the grid's item click
        // listener, the same path a finger tap takes.
        grid.performItemClick(grid.getChildAt(light), light, grid.getItemIdAtPosition(light));
        // The stored preference is the string 1, not the theme's name.
        assertEquals("1", new AppPreferences(kb.service).getString("theme", null));
        assertEquals(0xFF202124, ((Button) kb.service.buttonViews.get(0)).getCurrentTextColor());
        kb.service.themeKeyboardView.getView().findViewById(ViewIds2.btnCloseTheme).performClick();
        // A null parent shows that the theme view was removed from the hierarchy, not merely
        // hidden.
        assertNull(kb.service.themeKeyboardView.getView().getParent());
        assertEquals(View.VISIBLE, kb.service.keyboardLayout2.getVisibility());

        // A beta account sees the beta items and the beta release, newer than the app.
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        // A new keyboard is started so that the start-of-input update check runs again for the
        // account just signed in.
        kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        View banner = kb.inputView.findViewById(ViewIds2.updateLayout);
        // Waits on the banner itself instead of waitForCalls, so the assertion does not depend on
        // when the answer is handled after the call ends.
        AppHarness.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Update available: 1.1-beta",
                ((TextView) kb.inputView.findViewById(ViewIds2.updateTitle)).getText().toString());
        assertEquals(Arrays.asList("Settings", "Keyboard", "Clipboard", "Themes", "Train HW", "HW Data",
                "Sync HW", "Read Aloud", "Voice Data", "Sync Voice", "About"), openMenu(kb));

        // Update: the download waits for the install permission, then goes to the installer.
        kb.inputView.findViewById(ViewIds2.updateButton).performClick();
        // The first click asks for the install-unknown-apps permission; nextStarted drains intents
        // until the settings screen appears.
        nextStarted("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission in the shadow package manager before the input view starts again.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Starting the input view again, with restarting false this time, is what moves the
        // keyboard on from the permission screen to the installer.
        kb.service.onStartInputView(new EditorInfo(), false);
        Intent install = nextStarted(Intent.ACTION_VIEW);
        File apk = new File(kb.service.getExternalFilesDir(null), "app/ninja.apk");
        // The whole download must have landed as app/ninja.apk under the app's external files
        // directory.
        assertEquals(4096, apk.length());
        // The installer must get a content URI from the FileProvider authority, which is the
        // package name plus .provider, not a file path; the read-permission flag checked below
        // lets it open that URI.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Floating mode: minimize collapses to the bubble, a drag snaps it left, a tap restores.
        attachHardwareKeyboard(kb);
        // The minimize button is used only after attachHardwareKeyboard has given the keyboard a
        // hardware keyboard configuration.
        kb.inputView.findViewById(ViewIds2.hwMinimizeButton).performClick();
        AppHarness.layout(kb.inputView);
        View bubble = kb.inputView.findViewById(ViewIds2.floatingRestoreButton);
        assertTrue(kb.service.floatingMode);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(View.GONE, kb.inputView.findViewById(ViewIds2.suggestion).getVisibility());
        // A drag of -900 goes far past the -100 that the second test shows is too short to change
        // sides, so the bubble snaps to the left edge.
        drag(bubble, -900);
        // The snapped bubble sits half off screen, with its centre moved to x = 0; for example, a
        // left of 1000 and a width of 100 give -(1000 + 50) = -1050.
        float hidden = -(bubble.getLeft() + bubble.getWidth() * 0.5F);
        // Waits instead of asserting once, because the translation reaches this value only after
        // the snap completes.
        AppHarness.waitFor(() -> bubble.getTranslationX() == hidden);
        // The default false means this fails if floatingBubbleLeft is never written.
        assertTrue(kb.service.preferences.getBoolean("floatingBubbleLeft", false));
        // A dx of 0 makes a plain tap on the bubble.
        drag(bubble, 0);
        assertFalse(kb.service.floatingMode);
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(View.VISIBLE, kb.inputView.findViewById(ViewIds2.suggestion).getVisibility());
    }

    /**
     * Each step relies on the account and preferences that the step before leaves behind.
     */
    @Test
    public void accountRefreshBetaRefusalsAndBubbleSnapBack() throws Exception {
        // Stale flags in Tray are replaced by the account's current ones from /api/user.
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Stale false flags are written before the keyboard starts, so the true values asserted
        // below can only come from the account refresh.
        prefs.put("betaChannel", false);
        prefs.put("featureVoice", false);
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The flags are read only after every request has finished.
        waitForCalls();
        assertTrue(prefs.getBoolean("betaChannel", false));
        assertTrue(prefs.getBoolean("featureVoice", false));
        assertTrue(openMenu(kb).contains("Train HW"));

        // The beta access lapses while the menu is open: its items refuse with the code's messages.
        prefs.put("betaChannel", false);
        tapMenu(kb, "Train HW");
        assertEquals("Handwriting training is available to beta testers only", ShadowToast.getTextOfLatestToast());
        // No candidate panel exists, so the refusal happened before any training view was made.
        assertNull(kb.service.candidatePanel);
        tapMenu(kb, "Voice Data");
        assertEquals("Voice data is available to beta testers with voice access only",
                ShadowToast.getTextOfLatestToast());

        // A bubble dragged less than half way snaps back to its own side.
        attachHardwareKeyboard(kb);
        kb.inputView.findViewById(ViewIds2.hwMinimizeButton).performClick();
        AppHarness.layout(kb.inputView);
        View bubble = kb.inputView.findViewById(ViewIds2.floatingRestoreButton);
        // A -100 drag stays short of the snap distance, so the bubble returns to translation 0 on
        // its own side.
        drag(bubble, -100);
        AppHarness.waitFor(() -> bubble.getTranslationX() == 0.0F);
        // The default true makes this pass only if floatingBubbleLeft was written as false.
        assertFalse(kb.service.preferences.getBoolean("floatingBubbleLeft", true));
        assertTrue(kb.service.floatingMode);
    }
}
