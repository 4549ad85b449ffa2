/*
 * Handles the server's reply to the personal word upload. A reply that fails to parse, or that
 * says success is false, closes the store and shows a toast. Otherwise the current time is saved
 * as lastDictSyncAt, the status is refreshed, and the still-open store is handed to fetchWords.
 * The store is closed here only on the failure paths; on success the download takes it over.
 */
package unnamed;

import com.lorvovan.listener.QueryNetworkListener;

import java.io.IOException;

import mm.technomation.aikeyboard.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the dictionary upload (sync-words, kind 2). Once the server has the local words, the
 * sync time is recorded and the server's merged list, which may hold words from other devices,
 * is fetched into the same store (MainActivity.fetchWords, answered by ListenerChain).
 */
public final class SyncResponse implements QueryNetworkListener {

    /** The home screen that started the sync. */
    public final MainActivity activity;

    /** The open dictionary store; passed on to the download, or closed on failure. */
    public final SyncWorker repo;

    /** The account's key, for the download. */
    public final String apiKey;

    /** Which answer; 2 is the upload. */
    public final int kind;

    /** Handles the upload's answer. */
    public SyncResponse(MainActivity activity, SyncWorker repo, String apiKey, int kind) {
        this.activity = activity;
        this.repo = repo;
        this.apiKey = apiKey;
        this.kind = kind;
    }

    /** Records the sync and fetches the merged list; a refusal in the answer ends the sync. */
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            // A missing success key counts as success, so only an explicit false stops the sync.
            if (!answer.optBoolean("success", true)) {
                repo.close();
                activity.ui.toast(answer.optString("message", "Sync failed"));
                return;
            }
        } catch (JSONException e) {
            repo.close();
            activity.ui.toast("Could not read the sync answer");
            return;
        }
        // The time is kept as a decimal string of milliseconds, not as a number.
        activity.prefs.put("lastDictSyncAt", String.valueOf(System.currentTimeMillis()));
        activity.updateSyncStatus();
        activity.fetchWords(apiKey, repo);
    }

    /** The upload failed; the store is closed and the server's message shown. */
    @Override
    public void onFailure(IOException e) {
        // The store must be closed here, because no download follows to take it over.
        repo.close();
        activity.ui.toast(e.getMessage());
    }
}
