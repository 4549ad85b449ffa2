package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.DialogClick;
import unnamed.GoogleApiClient;
import unnamed.GoogleSignInActivity;
import unnamed.SettingsFragment;
import unnamed.SyncWorker;
import unnamed.ViewIds2;
import unnamed.WordEntry;

/**
 * Sign-in, the first-run setup, the home screen (banner, settings, dictionary sync,
 * purchase check, sign-out) and the Myanmar layout choice, driven through the screens' own views.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** Sign-in, setup, the home screen and the layout choice, from the launcher on. */
    @Test
    public void signInSyncAndLayoutFromTheStart() throws Exception {
        StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppPreferences prefs = new AppPreferences(login);
        signIn(login, "pro@example.com", "wrong-pass");
        AppHarness.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs.getString("email", null));

        StandInServer.setPaid("pro@example.com", "pro");
        signIn(login, "pro@example.com", "pro-pass");
        IntroActivity intro = (IntroActivity) open(login, IntroActivity.class);
        for (int i = 0; i < IntroActivity.STEPS.length; i++) intro.findViewById(ViewIds2.btnNext).performClick();
        assertEquals("complete", prefs.getString("setup", null));
        MainActivity main = (MainActivity) open(intro, MainActivity.class);
        assertEquals("Pro User", main.userDisplayName.getText().toString());
        assertEquals("PRO PLAN", main.userSubscription.getText().toString());

        // Pro has no cloud sync: the refusal, and no request (a request shows its loading dialog).
        words(main, "thingyan", "mohinga", "\\o/");
        int dialogs = ShadowDialog.getShownDialogs().size();
        withText(main, "Sync dictionary").performClick();
        AppHarness.waitFor(() -> true);
        assertEquals("Upgrade Required", title(ShadowDialog.getLatestDialog()));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("0", prefs.getString("lastDictSyncAt", "0"));

        // A setting on the settings tab lands in Tray, where the keyboard reads it.
        main.prefsChip.performClick();
        ((SettingsFragment) main.getSupportFragmentManager().findFragmentById(ViewIds2.settings_container))
                .scrollToPreference("sound");
        AppHarness.waitFor(() -> true);
        assertEquals(View.VISIBLE, main.prefsSection.getVisibility());
        View row = withText(main, "Sound on key press");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        assertTrue(prefs.getBoolean("sound", false));

        // Sign out, then in as the premium account, which has sync: setup is done, so home at once.
        main.logoutButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> prefs.getString("apiKey", null) == null);
        login = (LoginActivity) open(main, LoginActivity.class);
        StandInServer.setPaid("premium@example.com", "premium");
        signIn(login, "premium@example.com", "premium-pass");
        main = (MainActivity) open(login, MainActivity.class);
        assertEquals("Premium Tester", main.userDisplayName.getText().toString());
        assertEquals("PREMIUM PLAN", main.userSubscription.getText().toString());

        withText(main, "Sync dictionary").performClick();
        AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Dictionary synced"));
        assertFalse("0".equals(prefs.getString("lastDictSyncAt", "0")));

        // A fresh install has an empty store: sync fetches the words back through get-words.
        assertTrue(main.deleteDatabase(SyncWorker.DATABASE_NAME));
        ShadowToast.reset();
        withText(main, "Sync dictionary").performClick();
        AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Dictionary synced"));
        List<String> stored = words(main);
        assertTrue(stored.toString(), stored.contains("thingyan") && stored.contains("mohinga") && stored.contains("\\o/"));
        assertEquals("Last synced just now", main.syncText.getText().toString());

        // The last sync leaves with its account: the next account's banner has not synced.
        main.logoutButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> prefs.getString("apiKey", null) == null);
        login = (LoginActivity) open(main, LoginActivity.class);
        signIn(login, "pro@example.com", "pro-pass");
        main = (MainActivity) open(login, MainActivity.class);
        assertEquals("Backup your words", main.syncText.getText().toString());

        // Traditional makes the keyboard load normal_myanmar, Ninja myanmar; yayit first is read too.
        withText(main, "Myanmar layout").performClick();
        MyanmarLayoutActivity layouts = (MyanmarLayoutActivity) open(main, MyanmarLayoutActivity.class);
        layouts.findViewById(ViewIds2.card_traditional).performClick();
        assertEquals(View.VISIBLE, layouts.traditionalCheck.getVisibility());
        layouts.findViewById(ViewIds2.switch_yayit_first).performClick();
        prefs.put("last_language", 0L);
        AppHarness.Keyboard keyboard = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertEquals("keyboards/normal_myanmar.json", keyboard.service.composingText);
        assertTrue(keyboard.service.yayitFirst);
        layouts.findViewById(ViewIds2.card_ninja).performClick();
        keyboard = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertEquals("keyboards/myanmar.json", keyboard.service.composingText);
    }

    /**
     * Empty fields are refused before any request; a cancelled Google sign-in stores nothing; a
     * Google account has no apiKey, so it gets to setup and home but dictionary sync asks to sign
     * in again without sending anything.
     */
    @Test
    public void loginRefusalsAndGoogleAccount() throws Exception {
        StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppPreferences prefs = new AppPreferences(login);
        signIn(login, "", "pro-pass");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        signIn(login, "pro@example.com", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        googleSignIn(login);
        assertNull(prefs.getString("email", null));
        assertNull(shadowOf(login).peekNextStartedActivity());

        Intent start = new Intent(login, LoginActivity.class)
                .putExtra(GoogleApiClient.EXTRA_EMAIL, "g@example.com")
                .putExtra(GoogleApiClient.EXTRA_DISPLAY_NAME, "Gee");
        login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        googleSignIn(login);
        assertEquals("g@example.com", prefs.getString("email", null));
        open(login, IntroActivity.class);
        // A later start with the account stored skips the form, to setup while it is not complete.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        open(again, IntroActivity.class);

        prefs.put("setup", "complete");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Gee", main.userDisplayName.getText().toString());
        assertEquals("FREE PLAN", main.userSubscription.getText().toString());
        withText(main, "Sync dictionary").performClick();
        assertEquals("Please sign in again to enable sync", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /**
     * An account without keyboard access is offered the purchase; the billing stand-in answers
     * unpaid, both to the check button and after the payment page, and access stays off.
     */
    @Test
    public void unpaidPurchaseKeepsTheKeyboardLocked() throws Exception {
        AppHarness.signIn("free@example.com", "free-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View purchase = main.findViewById(ViewIds2.purchase_button);
        assertEquals(View.VISIBLE, purchase.getVisibility());

        withText(main, "Check purchase").performClick();
        AppHarness.waitFor(() -> "No purchase found for this account".equals(ShadowToast.getTextOfLatestToast()));

        purchase.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("bank", page.getData().getQueryParameter("method"));
        shadowOf(main).receiveResult(page, DialogClick.PURCHASE_REQUEST, null);
        AppHarness.waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new AppPreferences(main).getBoolean("canUseKeyboard", true));
        assertEquals(View.VISIBLE, purchase.getVisibility());
    }

    /** Taps the Google button and hands the sign-in screen's answer back, as Android does. */
    static void googleSignIn(LoginActivity login) {
        login.findViewById(ViewIds2.btnGoogleSignIn).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        Activity google = Robolectric.buildActivity(GoogleSignInActivity.class, request).setup().get();
        shadowOf(login).receiveResult(request, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        AppHarness.waitFor(() -> true);
    }

    /** Types the account into the login screen and taps "Sign in". */
    static void signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(ViewIds2.txtEmail)).setText(email);
        ((EditText) login.findViewById(ViewIds2.txtPassword)).setText(password);
        withText(login, "Sign in").performClick();
    }

    /** Waits for from to start the activity of this class, and builds it from that intent. */
    static Activity open(Activity from, Class<? extends Activity> type) {
        AppHarness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds the words to the personal dictionary; with none, lists the stored ones. */
    static List<String> words(Activity activity, String... add) {
        SyncWorker store = new SyncWorker(activity);
        store.open();
        for (String word : add) store.addEntry(2, word);
        List<String> words = new ArrayList<>();
        for (WordEntry entry : store.loadAllWords()) words.add(entry.word);
        store.close();
        return words;
    }

    /** The title of an AppCompat alert dialog. */
    static String title(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    /** The first view under the activity's window that shows this text. */
    static View withText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
