/*
 * Decides where to send the user on launch, and otherwise offers Google sign-in or email and
 * password login. A non-empty "email" in the shared AppPreferences counts as signed in. In that
 * case onCreate forwards to CentipedeActivity, MainActivity or IntroActivity and finishes before
 * any sign-in UI is built. Otherwise it builds the Google sign-in client and wires the sign-in
 * button. Login results are stored through saveGoogleUser or saveServerUser, and saveServerUser
 * takes its access and feature flags from the static saveAccountFlags.
 */
package mm.technomation.aikeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.HashMap;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONObject;

import unnamed.ActivityCallback2;
import unnamed.ClickAction2;
import unnamed.CurveUtils2;
import unnamed.EdgeToEdgeHelper;
import unnamed.GoogleApiClient;
import unnamed.ViewIds2;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.UiHelper;

public class LoginActivity extends AppCompatActivity {

    public static final int NO_OP_CODE = 0;

    public UiHelper ui;
    public AppPreferences prefs;
    public GoogleApiClient signInClient;
    /**
     * Registered in a field initializer, so registration happens before the activity is started,
     * as the AndroidX result API requires; results are handed to ActivityCallback2 with this
     * activity.
     */
    public final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallback2(this));

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);
        EdgeToEdgeHelper.apply(findViewById(ViewIds2.loginScroll), true);
        ui = new UiHelper(this);

        prefs = new AppPreferences(getApplicationContext());

        // Same signed-in rule as MainActivity.isSignedIn: null or "" falls through to the sign-in
        // screen.
        String email = prefs.getString("email", null);
        if (email != null && !email.isEmpty()) {
            String setup = prefs.getString("setup", null);
            // The setup flag is read from both the tray preferences and the default
            // SharedPreferences, and "complete" in either one is enough.
            String setupOld = PreferenceManager.getDefaultSharedPreferences(this).getString("setup", "");
            // MainActivity's Centipede button opens this screen with "toOpen" naming its target.
            if ("centipede".equals(getIntent().getStringExtra("toOpen"))) {
                startActivity(new Intent(this, CentipedeActivity.class));
                // Finishing here keeps the login screen off the back stack, so Back from the
                // target screen does not return to it.
                finish();
                return;
            }
            // Example: tray "setup" is null and the SharedPreferences "setup" is "complete", so
            // MainActivity opens. Both missing or not "complete" opens IntroActivity. Any "toOpen"
            // value other than "centipede", such as "train", also reaches this check.
            if ("complete".equals(setup) || "complete".equals(setupOld))
                startActivity(new Intent(this, MainActivity.class));
            else
                startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }

        // Sign-in options: the defaults plus email and an ID token for the web client id
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(StringIds.default_web_client_id))
                .build();
        // Built only on the not-signed-in path, so signInClient stays null when the early returns
        // above are taken.
        signInClient = CurveUtils2.createSignInClient(this, options);

        // The click listener is ClickAction2 with code 4 and this activity.
        findViewById(ViewIds2.btnGoogleSignIn).setOnClickListener(new ClickAction2(4, this));
    }

    // -------------------------------------------------------------------------
    // Google Sign-In
    // -------------------------------------------------------------------------

    /** Saves basic user info after a Google sign-in. */
    public final void saveGoogleUser(String email, String displayName, String photoUrl) {
        prefs.put("email", email);
        // A null name is stored as "" and a null photo URL as "", so later reads never see a null
        // for these keys.
        prefs.put("displayName", displayName != null ? displayName : "");
        prefs.put("loginMethod", "google");
        prefs.put("photoUrl", photoUrl == null ? "" : photoUrl);
        // Unlike saveServerUser, the access and plan values are fixed here: keyboard allowed, no
        // beta, free plan. Feature flags are not touched.
        prefs.put("canUseKeyboard", true);
        prefs.put("betaChannel", false);
        prefs.put("subscriptionType", "free");
        // lastWordId is seeded with "0" only when absent, so an existing value from an earlier
        // session is kept.
        if (prefs.getString("lastWordId", null) == null)
            prefs.put("lastWordId", "0");
        // The greeting falls back to the email when there is no display name.
        ui.toast("Welcome, " + (displayName != null ? displayName : email));
    }

    // -------------------------------------------------------------------------
    // Local login
    // -------------------------------------------------------------------------

    public void login(View view) {
        String email = ui.text(ViewIds2.txtEmail);
        String password = ui.text(ViewIds2.txtPassword);
        // Email is checked before password, so with both empty only the email message is shown.
        if (email.isEmpty()) { ui.toast("Please enter your email"); return; }
        if (password.isEmpty()) { ui.toast("Please enter your password"); return; }

        HashMap<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", password);
        // Credentials are posted as form fields with a loading indicator, and the reply goes to
        // ActivityCallback2, the same callback type the sign-in launcher uses.
        ui.ajax("https://service.example/api/login")
            .postForm(form)
            .showLoading()
            .response(new ActivityCallback2(this));
    }

    public final void saveServerUser(JSONObject user, String loginMethod, String photoUrl) {
        // optString with no default yields "" for a missing key, so an absent email, apiKey or
        // encryptionKey is stored as "".
        prefs.put("email", user.optString("email"));
        prefs.put("displayName", user.optString("displayName", ""));
        prefs.put("apiKey", user.optString("apiKey"));
        prefs.put("encryptionKey", user.optString("encryptionKey"));
        prefs.put("loginMethod", loginMethod);
        prefs.put("photoUrl", photoUrl == null ? "" : photoUrl);
        // Access, plan and feature flags come from the same user object through saveAccountFlags.
        saveAccountFlags(prefs, user);
        if (prefs.getString("lastWordId", null) == null)
            prefs.put("lastWordId", "0");
    }

    /**
     * Stores the account's access, plan and feature flags from the server's user object; the
     * keyboard stores them the same way when it refreshes the account.
     */
    public static void saveAccountFlags(AppPreferences prefs, JSONObject user) {
        // Missing keys fall back to keyboard allowed, no beta and the "free" plan.
        prefs.put("canUseKeyboard", user.optBoolean("canUseKeyboard", true));
        prefs.put("betaChannel", user.optBoolean("betaChannel", false));
        prefs.put("subscriptionType", user.optString("subscriptionType", "free"));
        JSONObject features = user.optJSONObject("features");
        // With no "features" object, the stored feature flags keep their previous values. An empty
        // object {} stores swipe, prediction and emoji as true and voice, themes and sync as
        // false.
        if (features != null) {
            prefs.put("featureSwipe", features.optBoolean("swipe", true));
            prefs.put("featurePrediction", features.optBoolean("prediction", true));
            prefs.put("featureEmoji", features.optBoolean("emoji", true));
            prefs.put("featureVoice", features.optBoolean("voice", false));
            prefs.put("featureThemes", features.optBoolean("themes", false));
            prefs.put("featureSync", features.optBoolean("sync", false));
        }
    }
}
