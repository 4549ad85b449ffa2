/*
 * Acts on the confirm button of a builder dialog, reading the theme id, the name and the
 * CloudSyncService from the activity at click time. Deleting is done locally first and reaches the
 * server only for a saved theme with the feature enabled. Publishing and unpublishing both need
 * the feature. They run on the service's executor and report back through toasts posted to the
 * main thread. Any kind other than 0 and 1 unpublishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Collections;

import mm.technomation.aikeyboard.ThemeBuilderActivity;

import org.json.JSONObject;

/**
 * Confirm buttons of the theme builder's dialogs: kind 0 deletes the theme, 1 publishes it to
 * the Theme Market, 2 takes it off the market.
 */
public final class ThemeDialogListener implements DialogInterface.OnClickListener {
    public final ThemeBuilderActivity activity;
    public final int kind;

    public ThemeDialogListener(ThemeBuilderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ThemeBuilderActivity act = activity;
        final CloudSyncService api = act.themeApi;
        final String key = act.themeId;
        if (kind == 0) {
            // The keyboard falls back to the default theme by itself once the theme is gone.
            ThemeUtils.deleteCustomTheme(act, key);
            if (ThemeUtils.isCustomThemeName(key) && api.isThemeFeatureEnabled()) {
                // substring(7) removes the seven characters of "custom:", leaving the client id.
                api.executor.execute(new TaskRunner(api, api.getApiKey(), key.substring(7), 3));
            }
            Toast.makeText(act, "Theme deleted", Toast.LENGTH_SHORT).show();
            act.finish();
            return;
        }
        if (!api.isThemeFeatureEnabled()) {
            Toast.makeText(act, "The Theme Market needs theme sync: sign in with a Pro account",
                    Toast.LENGTH_LONG).show();
            return;
        }
        final boolean publish = kind == 1;
        // The name is taken now, on the clicking thread, so both messages use the name as it was
        // when the dialog was confirmed.
        final String name = act.theme.name;
        api.executor.execute(() -> {
            try {
                // The market serves the synced copy, so the theme is pushed before publishing.
                if (publish) {
                    KeyboardTheme saved = ThemeUtils.findSavedTheme(act, key);
                    if (saved == null) throw new Exception("Theme not found");
                    api.uploadThemes(Collections.singletonList(new ThemeEntry(key, saved)), true);
                }
                JSONObject response = CloudSyncService.postForm(
                        publish ? "/api/publish-theme" : "/api/unpublish-theme",
                        CloudSyncService.mapOf("apiKey", api.getApiKey(), "clientId", key.substring(7)));
                // optString turns a JSON boolean true into "true" as well, while a missing field
                // gives an empty string and counts as failure.
                if (!"true".equals(response.optString("success"))) {
                    throw new Exception(response.optString("message", "Request failed"));
                }
                // The server says whether the theme is new in the market or already there.
                String message = response.optString("message", "Published");
                api.runOnMain(() -> Toast.makeText(act, publish
                        ? "\"" + name + "\": " + message
                        : "\"" + name + "\" was removed from the Theme Market", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                // Some exceptions carry no message; toString then gives at least the class name.
                String reason = e.getMessage() != null ? e.getMessage() : e.toString();
                api.runOnMain(() -> Toast.makeText(act, (publish ? "Could not publish: " : "Could not unpublish: ")
                        + reason, Toast.LENGTH_LONG).show());
            }
        });
    }
}
