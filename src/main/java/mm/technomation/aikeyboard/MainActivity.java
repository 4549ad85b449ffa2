/*
 * Home screen for a signed-in user: shows the account banner, switches between two settings
 * sections, uploads or downloads the personal dictionary, and starts the purchase checks. All
 * account state comes from the AppPreferences keys written at login, such as email, displayName,
 * photoUrl, subscriptionType, apiKey and the feature flags. onCreate binds the views, installs
 * SettingsFragment and calls refreshUserBanner. onResume calls refreshUserBanner again, and that
 * call sends the user to LoginActivity and finishes this screen whenever no email is stored. Other
 * screens are opened directly, except training and Centipede mode, which go through LoginActivity.
 */
package mm.technomation.aikeyboard;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.ArrayList;
import java.util.HashMap;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONObject;

import unnamed.ClickAction;
import unnamed.CloudSyncService;
import unnamed.ColorIds;
import androidx.core.content.ContextCompat;
import unnamed.CurveUtils2;
import unnamed.DialogClick;
import unnamed.DrawableIds;
import unnamed.EdgeToEdgeHelper;
import unnamed.GoogleApiClient;
import unnamed.ViewIds2;
import unnamed.LayoutIds;
import unnamed.ListenerChain;
import unnamed.SettingsFragment;
import unnamed.SignOutListener;
import unnamed.StatusResponse;
import unnamed.StringIds;
import unnamed.SyncResponse;
import unnamed.SyncWorker;
import unnamed.TaskRunnable;
import unnamed.UiHelper;
import unnamed.WordEntry;

public class MainActivity extends AppCompatActivity {

    public static final int INITIAL_CODE = 0;

    public UiHelper ui;
    public AppPreferences prefs;

    // User banner widgets
    public View userBannerCard;
    public ImageView userAvatar;
    public TextView userDisplayName;
    public TextView userEmail;
    public TextView userSubscription;
    public View loginButton;

    public TextView logoutButton;

    public TextView moreChip;
    public TextView prefsChip;
    public View moreSection;
    public View prefsSection;
    /**
     * Index of the payment method that starts checked in the purchase dialog; it starts at 0.
     */
    public int selectedIndex = 0;

    public TextView syncText;
    public GoogleApiClient signInClient;

    public final boolean isSignedIn() {
        String email = prefs.getString("email", null);
        return email != null && !email.isEmpty();
    }

    public final void showSignOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sign Out");
        builder.setMessage("Are you sure you want to sign out?");
        // Confirmation is handled by SignOutListener with code 1; the Cancel button has no
        // listener and only dismisses the dialog.
        builder.setPositiveButton("Sign Out", new SignOutListener(this, 1));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    public final void fetchWords(String apiKey, SyncWorker repo) {
        String url = "https://service.example/api/get-words?apiKey=".concat(apiKey);
        // Used when the local dictionary is empty. The reply goes to ListenerChain with code 3,
        // this activity and the already opened repo.
        ui.ajax(url).get().showLoading()
            .response(new ListenerChain(3, this, repo));
    }

    public void syncDictionary(View view) {
        // The guards run in order: signed in, then an apiKey, then the featureSync flag.
        // featureSync defaults to false, so a user whose flags were never stored gets the upgrade
        // dialog.
        if (!isSignedIn()) { ui.toast("Please sign in first"); return; }
        String apiKey = prefs.getString("apiKey", null);
        if (apiKey == null || apiKey.isEmpty()) { ui.toast("Please sign in again to enable sync"); return; }
        if (!prefs.getBoolean("featureSync", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Upgrade Required");
            builder.setMessage("Cloud sync is a Premium feature. Upgrade to sync your personal dictionary across devices.");
            // The dialog has only a dismiss button, and no sync starts.
            builder.setPositiveButton("Maybe Later", null);
            builder.show();
            return;
        }
        SyncWorker repo = new SyncWorker(this);
        // The repo is opened here and passed on to the download or upload callback; this method
        // does not close it.
        repo.open();
        ArrayList<WordEntry> words = repo.loadAllWords();
        // An empty local dictionary means download from the server instead of uploading.
        if (words.isEmpty()) {
            fetchWords(apiKey, repo);
            return;
        }
        // The JSON array is built by hand, and JSONObject.quote escapes each word. For example,
        // a"b with frequency 3 becomes {"word":"a\"b","frequency":3}.
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < words.size(); i++) {
            WordEntry e = words.get(i);
            // A comma goes only before the second and later entries, so two words give
            // [{...},{...}] and an empty list would give [].
            if (i > 0) sb.append(",");
            sb.append("{\"word\":").append(JSONObject.quote(e.word)).append(",\"frequency\":").append(e.frequency).append("}");
        }
        sb.append("]");
        HashMap<String, String> post = new HashMap<>();
        post.put("apiKey", apiKey);
        post.put("words", sb.toString());
        ui.ajax("https://service.example/api/sync-words")
            .postForm(post)
            .showLoading()
            .response(new SyncResponse(this, repo, apiKey, 2));
    }

    // Radio: more chip <-> prefs chip. Show the section for the selected chip.
    public final void updateTabs(boolean clickPrefs) {
        moreSection.setVisibility(clickPrefs ? View.GONE : View.VISIBLE);
        prefsSection.setVisibility(clickPrefs ? View.VISIBLE : View.GONE);
        styleChip(moreChip, !clickPrefs);
        styleChip(prefsChip, clickPrefs);
    }

    public final void styleChip(TextView chip, boolean selected) {
        // The selected chip gets the selected background, the selected text colour and bold type;
        // the other chip gets the plain background, the secondary text colour and normal weight.
        chip.setBackgroundResource(selected ? DrawableIds.nk_chip_selected : DrawableIds.nk_chip);
        chip.setTextColor(ContextCompat.getColor(this, selected ? ColorIds.nk_chip_selected_text : ColorIds.nk_text_secondary));
        chip.setTypeface(Typeface.create("sans-serif-medium", selected ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Either fills the banner from preferences or leaves for the login screen. Because onResume
     * calls it, coming back after sign-out also redirects.
     */
    public final void refreshUserBanner() {
        if (isSignedIn()) {
            userBannerCard.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            String name = prefs.getString("displayName", "User");
            String email = prefs.getString("email", "");
            String plan = prefs.getString("subscriptionType", "free");
            String photo = prefs.getString("photoUrl", null);
            // The "User" default above covers only a missing key; this also turns a stored "", as
            // saveGoogleUser writes for no name, into "User".
            userDisplayName.setText(name != null && !name.isEmpty() ? name : "User");
            userEmail.setText(email);
            // "premium" gives PREMIUM PLAN and "pro" gives PRO PLAN; any other value, including
            // "free", shows FREE PLAN.
            userSubscription.setText("premium".equals(plan) ? "PREMIUM PLAN"
                : "pro".equals(plan)         ? "PRO PLAN"
                :                               "FREE PLAN");
            updateSyncStatus();
            if (photo != null && !photo.isEmpty()) {
                RequestManager requestManager = Glide.with(this);
                // The same person icon is used while loading and when the load fails.
                requestManager.asDrawable()
                    .load(photo)
                    .placeholder(DrawableIds.ic_person)
                    .error(DrawableIds.ic_person)
                    .into(userAvatar);
            } else {
                userAvatar.setImageResource(DrawableIds.ic_person);
            }
            // Show purchase_button if the user does not yet have keyboard access
            boolean canUse = prefs.getBoolean("canUseKeyboard", true);
            // The purchase button is only shown here, never hidden, when canUseKeyboard is false;
            // a missing flag counts as allowed.
            if (!canUse) ui.id(ViewIds2.purchase_button).show();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public final void updateSyncStatus() {
        // Returns early when the layout has no sync text view.
        if (syncText == null) return;
        long last = 0;
        // The time is stored as a string, so an unparsable value leaves last at 0 and the "Backup
        // your words" text is shown.
        try { last = Long.parseLong(prefs.getString("lastDictSyncAt", "0")); } catch (NumberFormatException ignored) {}
        if (last <= 0) {
            syncText.setText("Backup your words");
        } else {
            // Integer division truncates. For example, 90 minutes gives "1h ago", 3000 minutes
            // gives 3000/1440 = 2, so "2d ago", and under a minute gives "just now".
            long mins = (System.currentTimeMillis() - last) / 60000;
            String ago = mins < 1 ? "just now"
                       : mins < 60 ? mins + "m ago"
                       : mins < 1440 ? (mins / 60) + "h ago"
                       : (mins / 1440) + "d ago";
            syncText.setText("Last synced " + ago);
        }
    }

    public void login(View view) {
        // The same button signs out when signed in and opens the login screen otherwise.
        if (isSignedIn()) { showSignOutDialog(); return; }
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void purchase(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The choice starts on the method picked last (selectedIndex), at first 0, "Default".
        builder.setSingleChoiceItems(new CharSequence[]{"Default", "Bank Transfer"}, selectedIndex, new DialogClick(0, this));
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Continue", new DialogClick(1, this));
        builder.setTitle("Select payment method");
        builder.show();
    }

    public void checkPurchase(View view) {
        // The session defaults to "" when missing. StatusResponse gets code 0 here and 1 in
        // onActivityResult.
        ui.ajax("https://accounts.example/api/check-pre-status?sid=" + prefs.getString("session", "") + "&product=1")
                .get()
                .response(new StatusResponse(this, INITIAL_CODE));
    }

    public void train(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity special-cases only "centipede", so for a signed-in user this lands on
        // MainActivity or IntroActivity, depending on the setup flag.
        intent.putExtra("toOpen", "train");
        startActivity(intent);
    }

    public void centipedeMode(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity opens CentipedeActivity only for a signed-in user; otherwise the sign-in
        // screen is shown.
        intent.putExtra("toOpen", "centipede");
        startActivity(intent);
    }

    public void openMyanmarLayout(View view) {
        startActivity(new Intent(this, MyanmarLayoutActivity.class));
    }

    public void openPersonalDictionary(View view) {
        startActivity(new Intent(this, PersonalDictionaryActivity.class));
    }

    public void openThemeBuilder(View view) {
        startActivity(new Intent(this, MyThemesActivity.class));
    }

    public void openThemeMarket(View view) {
        startActivity(new Intent(this, ThemeMarketActivity.class));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must equal the request code (200 with 200, 201 with 201); every other
        // combination is ignored.
        if (requestCode == 200 && resultCode == 200) {
            prefs.put("onelogin", "Logged in");
            ui.id(ViewIds2.purchase_button).show();
            ui.id(ViewIds2.login_button).text("Logout");
        } else if (requestCode == 201 && resultCode == 201) {
            ui.ajax("https://accounts.example/api/check-purchase-status?sid=" + prefs.getString("session", ""))
                    .get()
                    .response(new StatusResponse(this, 1));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        EdgeToEdgeHelper.apply(findViewById(ViewIds2.scrollView), true);
        ui = new UiHelper(this);
        prefs = new AppPreferences(getApplicationContext());

        userBannerCard  = findViewById(ViewIds2.user_banner_card);
        userAvatar      = findViewById(ViewIds2.user_avatar);
        userDisplayName = findViewById(ViewIds2.user_display_name);
        userEmail       = findViewById(ViewIds2.user_email);
        userSubscription = findViewById(ViewIds2.user_subscription);
        loginButton     = findViewById(ViewIds2.login_button);
        logoutButton    = findViewById(ViewIds2.btn_logout);
        moreChip     = findViewById(ViewIds2.chip_more);
        prefsChip = findViewById(ViewIds2.chip_prefs);
        moreSection  = findViewById(ViewIds2.more_section);
        prefsSection  = findViewById(ViewIds2.prefs_section);
        syncText = findViewById(ViewIds2.sync_text);
        // The three listeners are ClickAction with this activity and codes 0, 1 and 2.
        logoutButton.setOnClickListener(new ClickAction(this, 0));
        moreChip.setOnClickListener(new ClickAction(this, 1));
        prefsChip.setOnClickListener(new ClickAction(this, 2));

        // Sign-in options: the defaults plus email and an ID token for the web client id
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(StringIds.default_web_client_id))
                .build();
        signInClient = CurveUtils2.createSignInClient(this, options);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Shows the version name followed by the version code in parentheses; on lookup
            // failure the trace is printed and the text is left as it is.
            ui.id(ViewIds2.versionText).text(pInfo.versionName + "(" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        int settingsContainer = ViewIds2.settings_container;
        SettingsFragment settingsFragment = new SettingsFragment();
        // The fragment is placed only into a non-zero container id; a zero id throws before the
        // transaction is used.
        if (settingsContainer == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.replace(settingsContainer, settingsFragment);
        transaction.commit();
        ((EditText) findViewById(ViewIds2.editText)).requestFocus();
        // This may start LoginActivity and call finish, but the rest of onCreate still runs,
        // including the sync task below.
        refreshUserBanner();
        CloudSyncService syncService = new CloudSyncService(this);
        // The sync task is handed to the service's executor only when theme sync is on.
        if (syncService.isThemeFeatureEnabled()) {
            // Code 29 with a null callback, so nothing is notified when the task ends;
            // MyThemesActivity runs the same task with a callback.
            TaskRunnable task = new TaskRunnable(29, syncService, null);
            syncService.executor.execute(task);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshUserBanner(); // also redirects to LoginActivity if not signed in
    }
}
