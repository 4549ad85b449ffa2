package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleApiClientTest {

    /** Runs the stand-in sign-in screen for the client's intent and gives back its result. */
    private static Activity signIn(GoogleApiClient client) {
        return Robolectric.buildActivity(GoogleSignInActivity.class, client.getSignInIntent()).create().get();
    }

    /** An account named when the screen was started comes back from sign-in until signOut. */
    @Test
    public void signInCarriesTheAccountSetAtStartOnly() {
        Intent start = new Intent().putExtra(GoogleApiClient.EXTRA_EMAIL, "a@example.com")
                .putExtra(GoogleApiClient.EXTRA_DISPLAY_NAME, "A");
        Activity screen = Robolectric.buildActivity(Activity.class, start).setup().get();
        GoogleApiClient client = new GoogleApiClient(screen, GoogleSignInOptions.DEFAULT_SIGN_IN);

        Activity result = signIn(client);
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        Intent data = shadowOf(result).getResultIntent();
        assertEquals("a@example.com", data.getStringExtra(GoogleApiClient.EXTRA_EMAIL));
        assertEquals("A", data.getStringExtra(GoogleApiClient.EXTRA_DISPLAY_NAME));

        client.signOut();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn(client)).getResultCode());
    }

    /** Without an account set, sign-in is cancelled. */
    @Test
    public void signInWithoutAccountIsCancelled() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleApiClient client = new GoogleApiClient(screen, GoogleSignInOptions.DEFAULT_SIGN_IN);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn(client)).getResultCode());
    }
}
