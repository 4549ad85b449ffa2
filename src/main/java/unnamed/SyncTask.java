package unnamed;

import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Background jobs picked by kind. Kind 0, made by the five-argument constructor, syncs one custom
 * theme for CloudSyncService.syncThemeAsync.
 */
public final class SyncTask implements Runnable {
    public final int kind;
    /** Kind 0: the sync service whose executor runs this job. */
    public CloudSyncService service;
    /** Kind 0: the theme id, "custom:" + clientId. */
    public String key;
    /** Kind 0: the theme's id on the server. */
    public String clientId;
    /** Kind 0: only pull the server's copy, never push the local one. */
    public boolean skipUpload;
    /** Kind 0: told the result on the main thread; may be null. */
    public ThemeListener listener;

    public SyncTask(CloudSyncService service, String key, String clientId, boolean skipUpload, ThemeListener listener) {
        this.kind = 0;
        this.service = service;
        this.key = key;
        this.clientId = clientId;
        this.skipUpload = skipUpload;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                syncTheme();
                return;
        }
    }

    /**
     * Pushes the local copy when it is newer than the server's (or the server has none), else
     * pulls the server's copy when that is newer, the same rule as CloudSyncService.syncThemes.
     */
    private void syncTheme() {
        try {
            JSONObject response = CloudSyncService.getJsonFromPath("/api/my-themes?apiKey="
                    + URLEncoder.encode(service.getApiKey(), "UTF-8"));
            if (!"true".equals(response.optString("success"))) {
                throw new Exception(response.optString("message", "Sync failed"));
            }
            JSONObject serverTheme = (JSONObject) CloudSyncService.indexThemesByClientId(
                    response.optJSONArray("themes")).get(clientId);
            long localMod = ThemeUtils.getCustomThemeLastModified(service.context, key);
            long serverMod = serverTheme == null ? 0L : serverTheme.optLong("clientUpdatedAt");
            int synced = 0;
            KeyboardTheme local = ThemeUtils.findSavedTheme(service.context, key);
            if (!skipUpload && local != null && (serverTheme == null || serverMod < localMod)) {
                service.uploadThemes(Collections.singletonList(new ThemeEntry(key, local)), true);
                synced = 1;
            } else if (serverTheme != null && (local == null || serverMod > localMod)) {
                if (service.saveRemoteTheme(clientId, serverTheme, 0)) synced = 1;
            }
            if (listener != null) service.runOnMain(new DeferredAction(synced, 5, listener));
        } catch (Exception e) {
            android.util.Log.w("ThemeSyncService", "Theme sync failed for " + clientId + ": " + e.getMessage());
            if (listener != null) service.runOnMain(new FailureRunnable(listener, e, 2));
        }
    }
}
