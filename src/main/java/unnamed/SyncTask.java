/*
 * Dispatches on kind inside run. Kind 0 reconciles one custom theme with the server's copy, kind 8
 * clears a voice view's download state and shows a failure, kind 9 starts a capture, kind 11
 * uploads voice recordings, and kind 12 redraws a waveform. The kind-0 fields and the first/second
 * pair are filled by different constructors, so each kind reads only its own fields. Background
 * kinds report to the main thread through posted runnables.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

import mm.technomation.view.VoiceKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import org.json.JSONObject;

/**
 * Background jobs picked by kind. Kind 0, made by the five-argument constructor, syncs one custom
 * theme for CloudSyncService.syncThemeAsync; kinds 8, 9, 11 and 12 are the voice jobs of the
 * three-argument constructor.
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

    /** Kinds 8, 9, 11 and 12: the two objects the job works on, as the kind says. */
    public Object first;
    public Object second;

    /**
     * A voice job: 8 reports a failed model download (dispatcher, message) to the voice panel, 9
     * runs a microphone capture (AudioCapture, RecordingCallback), 11 uploads the unsynced voice
     * recordings (SyncWorker of kind 13, CallbackHolder2), 12 shows new levels on a waveform
     * (VoiceWaveformView, float[]).
     */
    public SyncTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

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
        // There is no default branch: a kind outside 0, 8, 9, 11 and 12 returns silently.
        switch (kind) {
            case 0:
                syncTheme();
                return;
            case 8: {
                VoiceKeyboardView view = (VoiceKeyboardView) ((CallbackDispatcher) first).target;
                view.downloadState = null;
                VoiceKeyboardView.fail(view, (String) second);
                return;
            }
            case 9:
                ((AudioCapture) first).capture((RecordingCallback) second);
                return;
            case 11:
                uploadVoiceSamples();
                return;
            case 12: {
                VoiceWaveformView waveform = (VoiceWaveformView) first;
                // The array is kept as given, not copied; invalidate then schedules a redraw of
                // the view.
                waveform.levels = (float[]) second;
                waveform.invalidate();
                return;
            }
        }
    }

    /**
     * Kind 11, on the worker's executor: uploads the recordings not yet synced, then tells the
     * callback on the main thread how many went up (DeferredAction) or why it failed. The executor
     * serves this one job and is shut down after it.
     */
    private void uploadVoiceSamples() {
        SyncWorker worker = (SyncWorker) first;
        final CallbackHolder2 callback = (CallbackHolder2) second;
        // A main-looper Handler lets results reach the callback on the UI thread, whatever thread
        // runs the job.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            int uploaded = worker.uploadVoiceSamples();
            // DeferredAction kind 7 carries the count, for example 3 uploaded recordings, to the
            // callback.
            main.post(new DeferredAction(uploaded, 7, callback));
        } catch (Exception e) {
            android.util.Log.e("VoiceSync", "Voice sync failed", e);
            // Falls back to toString when the exception has no message, so the callback never
            // receives null.
            final String message = e.getMessage() != null ? e.getMessage() : e.toString();
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message);
                }
            });
        } finally {
            ((ExecutorService) worker.secondary).shutdown();
        }
    }

    /**
     * Pushes the local copy when it is newer than the server's (or the server has none), else
     * pulls the server's copy when that is newer, the same rule as CloudSyncService.syncThemes.
     */
    private void syncTheme() {
        try {
            // The server lists all of the account's themes, and the needed one is then picked out
            // by clientId.
            JSONObject response = CloudSyncService.getJsonFromPath("/api/my-themes?apiKey="
                    + URLEncoder.encode(service.getApiKey(), "UTF-8"));
            // success is compared as text, so both a boolean true and the string "true" pass;
            // anything else throws into the catch.
            if (!"true".equals(response.optString("success"))) {
                throw new Exception(response.optString("message", "Sync failed"));
            }
            JSONObject serverTheme = (JSONObject) CloudSyncService.indexThemesByClientId(
                    response.optJSONArray("themes")).get(clientId);
            long localMod = ThemeUtils.getCustomThemeLastModified(service.context, key);
            long serverMod = serverTheme == null ? 0L : serverTheme.optLong("clientUpdatedAt");
            int synced = 0;
            KeyboardTheme local = ThemeUtils.findSavedTheme(service.context, key);
            // Upload wins when it is allowed, the local copy exists, and the server has none or is
            // older: local 200 against server 100 pushes. Equal times do nothing.
            if (!skipUpload && local != null && (serverTheme == null || serverMod < localMod)) {
                service.uploadThemes(Collections.singletonList(new ThemeEntry(key, local)), true);
                synced = 1;
            } else if (serverTheme != null && (local == null || serverMod > localMod)) {
                if (service.saveRemoteTheme(clientId, serverTheme, 0)) synced = 1;
            }
            // The listener receives 1 when a push or pull happened, and 0 when both copies were
            // already level or skipUpload blocked a push.
            if (listener != null) service.runOnMain(new DeferredAction(synced, 5, listener));
        } catch (Exception e) {
            android.util.Log.w("ThemeSyncService", "Theme sync failed for " + clientId + ": " + e.getMessage());
            // Every failure, including a refused answer, reaches the listener on the main thread
            // through FailureRunnable kind 2.
            if (listener != null) service.runOnMain(new FailureRunnable(listener, e, 2));
        }
    }
}
