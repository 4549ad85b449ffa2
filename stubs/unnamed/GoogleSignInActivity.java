/*
 * Plain stand-in for Google's sign-in screen, the activity behind GoogleApiClient's sign-in
 * intent. It shows nothing and asks for nothing: it hands back the account the intent carries.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers the sign-in intent at once: RESULT_OK with the account's GoogleApiClient.EXTRA_*
 * strings when the intent carries an email, RESULT_CANCELED with no data otherwise.
 */
public class GoogleSignInActivity extends Activity {

    /** Sets the result from the starting intent and finishes. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String email = request == null ? null : request.getStringExtra(GoogleApiClient.EXTRA_EMAIL);
        if (email != null && !email.isEmpty()) {
            // The account travels as plain extras, where real sign-in results are read with
            // GoogleSignIn.getSignedInAccountFromIntent.
            setResult(RESULT_OK, new Intent().putExtras(request));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
