/*
 * Handles both ways of signing in on the login screen and leads them to one shared ending. A
 * sign-in result or a server answer carrying a user object stores the account through
 * LoginActivity. It then calls openNext, which picks the next screen and closes the login screen.
 * Anything else leaves the user on the login screen with at most a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.PreferenceManager;

import com.lorvovan.listener.QueryNetworkListener;

import java.io.IOException;

import mm.technomation.aikeyboard.IntroActivity;
import mm.technomation.aikeyboard.LoginActivity;
import mm.technomation.aikeyboard.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen's two answers: the Google sign-in result (an activity result) and the answer
 * of the email login (POST /api/login, {"user": {...}}). Either one stores the account and moves
 * on to IntroActivity, or to MainActivity once setup is complete, as LoginActivity does for a
 * stored account.
 */
public final class ActivityCallback2 implements ActivityResultCallback<ActivityResult>, QueryNetworkListener {

    /** The login screen. */
    public final LoginActivity activity;

    /** Handles the answers for the login screen. */
    public ActivityCallback2(LoginActivity activity) {
        this.activity = activity;
    }

    /** Google sign-in: on RESULT_OK the account's email, name and photo are stored. */
    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled sign-in, or one without data, does nothing and leaves the login screen as it
        // was.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        String email = data.getStringExtra(GoogleApiClient.EXTRA_EMAIL);
        // An empty email counts as no account; the name and photo may be null and are passed on as
        // they are.
        if (email == null || email.isEmpty()) return;
        activity.saveGoogleUser(email, data.getStringExtra(GoogleApiClient.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleApiClient.EXTRA_PHOTO_URL));
        openNext();
    }

    /** Email login: the answer's user object is stored; an answer without one is shown as refused. */
    @Override
    public void onSuccess(String response) {
        JSONObject user;
        String message;
        try {
            JSONObject answer = new JSONObject(response);
            user = answer.optJSONObject("user");
            // The message is read before user is checked, so a refusal without its own message
            // still shows "Login failed".
            message = answer.optString("message", "Login failed");
        } catch (JSONException e) {
            // Malformed JSON is reported, and nothing is stored.
            activity.ui.toast("Could not read the login answer");
            return;
        }
        if (user == null) {
            activity.ui.toast(message);
            return;
        }
        activity.saveServerUser(user, "email", null);
        openNext();
    }

    /** The login was refused or could not be sent; the server's message says why. */
    @Override
    public void onFailure(IOException e) {
        activity.ui.toast(e.getMessage());
    }

    /** IntroActivity until setup is "complete" (in Tray or the older preferences), then MainActivity. */
    void openNext() {
        String setup = activity.prefs.getString("setup", null);
        // The older store is read with an empty default, so a "complete" in either store skips the
        // intro; a value missing from both means setup runs.
        String setupOld = PreferenceManager.getDefaultSharedPreferences(activity).getString("setup", "");
        boolean done = "complete".equals(setup) || "complete".equals(setupOld);
        activity.startActivity(new Intent(activity, done ? MainActivity.class : IntroActivity.class));
        // Finishing removes the login screen, so Back from the next screen does not return to it.
        activity.finish();
    }
}
