/*
 * Plain stand-in for Google's sign-in client (play-services-auth's GoogleSignInClient, which the
 * app reaches through CurveUtils2.createSignInClient). Google sign-in is a service that can't be
 * had here, so no Google account is ever asked for: the sign-in intent opens
 * GoogleSignInActivity, which answers at once with the account that a test or the start command
 * set, or with a cancelled result when none was set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * STAND-IN for the Google sign-in client (a sign-in service, not rebuilt here): the sign-in client of
 * LoginActivity and MainActivity. An account is set by starting the activity that builds the client
 * with the EXTRA_* strings below, as a test does with Robolectric.buildActivity(LoginActivity.class, intent).
 */
public class GoogleApiClient {

    /** Extra naming the signed-in account's email; also carried by the sign-in result. */
    public static final String EXTRA_EMAIL = "standin.google.email";
    /** Extra naming the account's display name; also carried by the sign-in result. */
    public static final String EXTRA_DISPLAY_NAME = "standin.google.displayName";
    /** Extra naming the account's photo address; also carried by the sign-in result. */
    public static final String EXTRA_PHOTO_URL = "standin.google.photoUrl";

    /** The activity the client was made for; its intent names the account, if any. */
    public final Activity activity;
    /** The options asked for; kept as the real client keeps them, unused by the stand-in. */
    public final GoogleSignInOptions options;
    /** The account's email, display name and photo address, or null while none is set. */
    private String email, displayName, photoUrl;

    /** Takes the account named by the activity's starting intent, if it names one. */
    public GoogleApiClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
        Intent start = activity.getIntent();
        if (start != null) {
            email = start.getStringExtra(EXTRA_EMAIL);
            displayName = start.getStringExtra(EXTRA_DISPLAY_NAME);
            photoUrl = start.getStringExtra(EXTRA_PHOTO_URL);
        }
    }

    /**
     * The intent to launch for a result: GoogleSignInActivity, carrying the account when one is
     * set, answers RESULT_OK with these extras, and RESULT_CANCELED without them.
     */
    public Intent getSignInIntent() {
        // Opens a screen that shows nothing and only echoes the account from the starting intent's
        // extras, where the real client's intent opens Google's account chooser.
        Intent intent = new Intent(activity, GoogleSignInActivity.class);
        if (email != null && !email.isEmpty()) {
            intent.putExtra(EXTRA_EMAIL, email);
            intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
            intent.putExtra(EXTRA_PHOTO_URL, photoUrl);
        }
        return intent;
    }

    /** Forgets the account, so later sign-in intents come back cancelled. */
    public void signOut() {
        // Clears the account at once and returns nothing, unlike GoogleSignInClient.signOut, which
        // returns a Task that completes later.
        email = null;
        displayName = null;
        photoUrl = null;
    }
}
