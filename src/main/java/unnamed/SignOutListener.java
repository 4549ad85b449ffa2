/*
 * Clears the signed-in state when the sign-out dialog's kind-1 button is pressed. It signs the
 * Google client out when there is one, removes every listed account key from the activity's prefs,
 * and only then refreshes the banner. The refresh has to come last, because it must see the
 * account keys already gone.
 */
package unnamed;

import android.content.DialogInterface;

import mm.technomation.aikeyboard.MainActivity;

/**
 * The "Sign Out" button of the home screen's sign-out dialog (kind 1): signs the Google client
 * out, forgets the account the sign-in stored, and lets the banner refresh send the user to the
 * login screen.
 */
public final class SignOutListener implements DialogInterface.OnClickListener {

    /** Account keys written by LoginActivity's saveServerUser and saveGoogleUser, and the account's last dictionary sync. */
    static final String[] ACCOUNT_KEYS = {"email", "displayName", "photoUrl", "loginMethod", "apiKey",
            "encryptionKey", "canUseKeyboard", "betaChannel", "subscriptionType", "featureSwipe",
            "featurePrediction", "featureEmoji", "featureVoice", "featureThemes", "featureSync", "lastDictSyncAt"};

    /** The home screen. */
    public final MainActivity activity;

    /** Which dialog button; 1 is "Sign Out". */
    public final int kind;

    /** Binds the dialog button. */
    public SignOutListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Signs out; refreshUserBanner then finds no email and opens LoginActivity. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other kind does nothing, so only the kind-1 button signs out.
        if (kind != 1) return;
        // With no client, only the stored account is cleared.
        if (activity.signInClient != null) {
            activity.signInClient.signOut();
        }
        // Only the keys in ACCOUNT_KEYS are removed; an account value stored under any other key
        // survives sign-out.
        for (String key : ACCOUNT_KEYS) {
            activity.prefs.remove(key);
        }
        activity.refreshUserBanner();
    }
}
