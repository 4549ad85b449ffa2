/*
 * Parses the JSON answer to one of two start-up requests and acts on it. Kind 0 passes the user
 * object to LoginActivity's storing code and recomputes autoCorrectEnabled. Kind 1 compares the
 * release's versionCode with the installed version code and fills in the update banner. Malformed
 * JSON and network failures are only logged, so the keyboard keeps its current state.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import com.lorvovan.listener.QueryNetworkListener;

import java.io.IOException;

import mm.technomation.aikeyboard.LoginActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers of the keyboard's two start-up calls. Kind 0 is the account refresh (GET /api/user):
 * the plan, access and feature flags the server now gives are stored in Tray as the login stores
 * them, so an upgrade or a lapsed plan reaches the keyboard without a new login. Kind 1 is the
 * update check (GET /api/app-version): a release newer than the installed app is offered in the
 * keyboard's update banner.
 */
public final class UpdateResponseListener implements QueryNetworkListener {

    /** The keyboard that made the call. */
    public final NinjaKeyboard keyboard;

    /** Which call: 0 account refresh, 1 update check. */
    public final int kind;

    /** Handles one start-up call's answer for the keyboard. */
    public UpdateResponseListener(NinjaKeyboard keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    /** Stores the refreshed account, or shows the update banner. */
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            if (kind == 0) {
                JSONObject user = answer.optJSONObject("user");
                // A missing user object leaves the stored account as it was.
                if (user != null) saveUser(user);
            } else {
                JSONObject release = answer.optJSONObject("release");
                // optLong defaults to 0, so a release without versionCode never counts as newer.
                // For example, 42 against an installed 41 shows the banner, and 41 against 41 does
                // not.
                if (release != null && release.optLong("versionCode", 0) > installedVersion()) {
                    showUpdateBanner(release);
                }
            }
        } catch (JSONException e) {
            Log.e("UpdateResponseListener", "Unreadable answer", e);
        }
    }

    /** An offline keyboard keeps what it has; the failure is only logged. */
    @Override
    public void onFailure(IOException e) {
        Log.w("UpdateResponseListener", "Start-up call " + kind + " failed: " + e.getMessage());
    }

    /**
     * Stores the user object's access, plan and feature flags as sign-in does, and turns
     * auto-correct on or off to match.
     */
    void saveUser(JSONObject user) {
        LoginActivity.saveAccountFlags(keyboard.preferences, user);
        // Auto-correct needs a stored apiKey and canUseKeyboard together. A missing canUseKeyboard
        // counts as true, so with a key present only an explicit false turns auto-correct off.
        keyboard.autoCorrectEnabled = keyboard.preferences.getString("apiKey", null) != null
                && keyboard.preferences.getBoolean("canUseKeyboard", true);
    }

    /** The installed app's version code, or MAX_VALUE when it cannot be read (no banner then). */
    long installedVersion() {
        try {
            // getLongVersionCode returns a long, so the compare with the release's versionCode is
            // done on longs.
            return PackageInfoCompat.getLongVersionCode(
                    keyboard.getPackageManager().getPackageInfo(keyboard.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Shows the banner (the keyboard's rootLayout) with the release's name and notes; its update
     * button downloads and installs the release (ClickHandler 6), its close button hides it
     * (ModeClickListener 16). Nothing is shown before the keyboard's views exist.
     */
    void showUpdateBanner(JSONObject release) {
        View banner = keyboard.rootLayout;
        if (banner == null) return;
        ((TextView) banner.findViewById(ViewIds2.updateTitle))
                .setText("Update available: " + release.optString("versionName", ""));
        ((TextView) banner.findViewById(ViewIds2.updateChangelog)).setText(release.optString("notes", ""));
        // The progress bar and its text are hidden and the update button is shown, so the banner
        // opens in its offer state whatever it showed before.
        banner.findViewById(ViewIds2.progressBar).setVisibility(View.GONE);
        banner.findViewById(ViewIds2.updateProgressText).setVisibility(View.GONE);
        View update = banner.findViewById(ViewIds2.updateButton);
        update.setVisibility(View.VISIBLE);
        // Listeners are set again on each show, so the button acts on the release from the latest
        // answer.
        update.setOnClickListener(new ClickHandler(6, keyboard, release));
        View close = banner.findViewById(ViewIds2.btnBannerClose);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new ModeClickListener(keyboard, 16));
        banner.findViewById(ViewIds2.updateLayout).setVisibility(View.VISIBLE);
        // Both the inner update layout and the banner root are made visible, so the inner layout
        // shows inside the root.
        banner.setVisibility(View.VISIBLE);
    }
}
