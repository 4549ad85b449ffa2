package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.KeyboardTheme;
import unnamed.ThemeEntry;
import unnamed.ThemeUtils;
import unnamed.ViewIds2;

/**
 * Custom themes from the start of the app: made in the builder with a gradient, saved, applied to
 * the keyboard's keys, listed in My Themes, synced to the server and pulled back on a fresh
 * install, published to the Theme Market, downloaded and rated there by another account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /** The row of the builder's sections whose label is the given text (the n-th such row). */
    private static View row(ThemeBuilderActivity builder, String label, int n) {
        ViewGroup sections = builder.sectionsContainer;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View child = sections.getChildAt(i);
            if (child instanceof LinearLayout && label.equals(((TextView) ((LinearLayout) child).getChildAt(0)).getText().toString())
                    && n-- == 0) {
                return child;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Picks a colour in the builder's colour dialog, as typed into its hex field. */
    private static void pickColor(ThemeBuilderActivity builder, String label, int n, String hex) {
        row(builder, label, n).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast says the text. */
    private static void waitToast(String text) {
        try {
            AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The first view of the class under the root whose text is the given one. */
    private static TextView viewWithText(View root, Class<? extends TextView> type, String text) {
        if (type.isInstance(root) && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The market screen with its rows laid out, once the themes are loaded. */
    private static ThemeMarketActivity openMarket() {
        ThemeMarketActivity market = Robolectric.buildActivity(ThemeMarketActivity.class).setup().get();
        AppHarness.waitFor(() -> !market.themes.isEmpty());
        AppHarness.layout(market.findViewById(ViewIds2.themeMarketRoot));
        return market;
    }

    @Test
    public void themeIsMadeAppliedSyncedPublishedDownloadedAndRated() throws Exception {
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppPreferences prefs = new AppPreferences(org.robolectric.RuntimeEnvironment.getApplication());

        // The builder: a name, a gradient background going left to right, orange keys.
        ThemeBuilderActivity builder = Robolectric.buildActivity(ThemeBuilderActivity.class).setup().get();
        builder.nameInput.setText("Dusk");
        row(builder, "Fill", 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pickColor(builder, "Start color", 0, "#3F51B5");
        pickColor(builder, "End color", 0, "#E91E63");
        row(builder, "Direction", 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty hex field shows the hint; it does not crash.
        pickColor(builder, "Color", 0, "");
        waitToast("Enter a colour such as #FF5722");
        pickColor(builder, "Color", 0, "#FF9800");
        pickColor(builder, "Text color", 0, "#000000");
        builder.findViewById(ViewIds2.btnSave).performClick();
        waitToast("Theme saved and applied");
        String id = prefs.getString("theme", "0");
        KeyboardTheme saved = ThemeUtils.findSavedTheme(builder, id);
        assertEquals("Dusk", saved.name);
        assertEquals(Color.parseColor("#3F51B5"), saved.background.startColor);
        assertEquals(Color.parseColor("#E91E63"), saved.background.endColor);
        assertEquals("0", saved.background.direction);

        // The keyboard's keys take its colours.
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        Button q = null;
        for (Object b : kb.service.buttonViews) {
            if ("q".equals(((unnamed.KeyDefinition) ((View) b).getTag()).label)) q = (Button) b;
        }
        assertEquals(Color.BLACK, q.getCurrentTextColor());
        // A solid fill stays solid in the picked colour.
        assertEquals(Color.parseColor("#FF9800"), ((GradientDrawable) q.getBackground()).getColors()[0]);
        assertEquals(Color.parseColor("#FF9800"), ((GradientDrawable) q.getBackground()).getColors()[1]);

        // Listed in My Themes, whose first load syncs it with the cloud.
        MyThemesActivity mine = Robolectric.buildActivity(MyThemesActivity.class).setup().get();
        assertEquals("Dusk", ((ThemeEntry) mine.themes.get(0)).theme.name);
        AppHarness.waitFor(() -> "Sync All".contentEquals(mine.syncAllButton.getText()));

        // A fresh install pulls it back.
        for (File f : ThemeUtils.getThemesDir(builder).listFiles()) f.delete();
        assertTrue(ThemeUtils.listCustomThemes(builder).isEmpty());
        MyThemesActivity fresh = syncedList("1 theme(s) synced");
        assertEquals(1, fresh.themes.size());
        assertEquals(id, ((ThemeEntry) fresh.themes.get(0)).key);
        assertEquals(Color.parseColor("#E91E63"), ((ThemeEntry) fresh.themes.get(0)).theme.background.endColor);

        // Published from the builder, editing the saved theme.
        ThemeBuilderActivity edit = Robolectric.buildActivity(ThemeBuilderActivity.class,
                new Intent(builder, ThemeBuilderActivity.class).putExtra("themeId", id)).setup().get();
        assertEquals("Dusk", edit.nameInput.getText().toString());
        edit.publishButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("\"Dusk\": Now in the Theme Market");
        edit.publishButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("\"Dusk\": Already in the Theme Market");

        // Another account finds it in the market, downloads and rates it.
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        ThemeMarketActivity market = openMarket();
        assertEquals("Dusk", market.themes.get(0).name);
        View root = market.findViewById(ViewIds2.themeMarketRoot);
        viewWithText(root, Button.class, "Rate").performClick();
        assertEquals("Download the theme before rating it", ShadowToast.getTextOfLatestToast());
        viewWithText(root, Button.class, "Get").performClick();
        waitToast("\"Dusk\" was added to My Themes");
        assertEquals("Dusk", market.resolveMarketTheme(market.themes.get(0)).name);
        AppHarness.layout(root);
        viewWithText(root, Button.class, "Rate").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("Thanks for rating \"Dusk\"");
        assertEquals(1, market.themes.get(0).ratingCount);

        // Its author may not rate it.
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        ThemeMarketActivity own = openMarket();
        viewWithText(own.findViewById(ViewIds2.themeMarketRoot), Button.class, "Rate").performClick();
        assertEquals("You cannot rate your own theme", ShadowToast.getTextOfLatestToast());
    }

    /** The signed-in account's themes on the sync server. */
    private static org.json.JSONArray serverThemes(String apiKey) {
        try {
            return unnamed.CloudSyncService.getJsonFromPath("/api/my-themes?apiKey=" + apiKey).getJSONArray("themes");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Reopens My Themes and waits for its first sync's toast. */
    private static MyThemesActivity syncedList(String toast) {
        ShadowToast.reset();
        MyThemesActivity list = Robolectric.buildActivity(MyThemesActivity.class).setup().get();
        waitToast(toast);
        return list;
    }

    @Test
    public void photoThemeRoundTripsAndDeletionReachesTheServerAndFreeAccountsAreRefused() throws Exception {
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        ThemeBuilderActivity builder = Robolectric.buildActivity(ThemeBuilderActivity.class).setup().get();
        // A long Myanmar name makes the server's answers span many reads.
        String name = new String(new char[800]).replace("\0", "\u1019\u103c\u1014\u103a\u1019\u102c");
        builder.nameInput.setText(name);
        row(builder, "Photo", 0).performClick();
        Intent pick = shadowOf(builder).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 2, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri uri = android.net.Uri.parse("content://photos/1");
        shadowOf(builder.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(builder).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        row(builder, "Photo display", 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        builder.findViewById(ViewIds2.btnSave).performClick();
        waitToast("Theme saved and applied");
        String id = builder.themeId;
        AppHarness.waitFor(() -> serverThemes("key-pro-0002").length() == 1
                && !serverThemes("key-pro-0002").optJSONObject(0).isNull("imageUrl"));

        // Synced with its photo; a fresh install gets both back, and the pulled copy then counts
        // as in sync (the server's time and the file's are in one unit).
        syncedList("Everything is in sync");
        for (File f : ThemeUtils.getThemesDir(builder).listFiles()) f.delete();
        MyThemesActivity fresh = syncedList("1 theme(s) synced");
        KeyboardTheme pulled = ((ThemeEntry) fresh.themes.get(0)).theme;
        assertEquals(name, pulled.name);
        assertEquals("fit", pulled.background.imageScale);
        assertTrue(new File(pulled.background.imagePath).length() > 0);
        assertTrue(pulled.background.createDrawable(builder) instanceof unnamed.ImageBackgroundDrawable);
        syncedList("Everything is in sync");

        // Deleting in the builder removes it here and on the server.
        ThemeBuilderActivity edit = Robolectric.buildActivity(ThemeBuilderActivity.class,
                new Intent(builder, ThemeBuilderActivity.class).putExtra("themeId", id)).setup().get();
        edit.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Theme deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        AppHarness.waitFor(() -> serverThemes("key-pro-0002").length() == 0);
        assertTrue(syncedList("Everything is in sync").themes.isEmpty());

        // An account without the themes feature gets the refusal.
        AppHarness.signIn("free@example.com", "free-pass");
        // Android skips onResume of an activity that finishes in onCreate; the controller would not.
        MyThemesActivity refused = Robolectric.buildActivity(MyThemesActivity.class).create().get();
        assertTrue(refused.isFinishing());
        assertEquals("Theme Builder is a Pro feature — please upgrade to use it", ShadowToast.getTextOfLatestToast());
    }
}
