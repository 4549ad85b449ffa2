/*
 * One class in two roles, set by which constructor is used. The chaining constructor fills first
 * and second for handle; the download constructor fills activity and repo for the network
 * callbacks. In the download role, each callback path closes repo exactly once and then reports to
 * the user through the activity's toast.
 */
package unnamed;

import com.lorvovan.listener.QueryNetworkListener;

import java.io.IOException;

import mm.technomation.aikeyboard.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merged class; the constructor picks the role. (kind, Consumer, Consumer): two handlers called
 * in order, so a DeferredProvider can queue several subscribers. (3, MainActivity, SyncWorker):
 * the answer of the dictionary download (get-words), whose words are stored in the local
 * dictionary, ending a dictionary sync.
 */
public final class ListenerChain implements Consumer, QueryNetworkListener {

    /** Kind kept from the merged class; the constructor, not the kind, sets the role. */
    public final int kind;

    /** Called first. */
    public final Consumer first;

    /** Called second. */
    public final Consumer second;

    /** Download role: the home screen that started the sync. */
    public MainActivity activity;

    /** Download role: the open dictionary store the words go into; closed when the answer is handled. */
    public SyncWorker repo;

    /** Chains two handlers. */
    public ListenerChain(int kind, Consumer first, Consumer second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Stores the downloaded words into repo for activity. */
    public ListenerChain(int kind, MainActivity activity, SyncWorker repo) {
        this.kind = kind;
        this.first = null;
        this.second = null;
        this.activity = activity;
        this.repo = repo;
    }

    @Override
    public void handle(Provider provider) {
        // first always runs before second. handle depends on the chaining constructor, since the
        // download constructor leaves both fields null.
        first.handle(provider);
        second.handle(provider);
    }

    /**
     * The server's list {"words": [{"word", "frequency"}]}: each word is stored (a known word
     * keeps the higher frequency), the store is closed, and the sync time is recorded.
     */
    @Override
    public void onSuccess(String response) {
        int count;
        try {
            JSONObject answer = new JSONObject(response);
            // A missing success flag counts as success. An explicit false closes the store and
            // shows the server's message, or "Sync failed" when there is none.
            if (!answer.optBoolean("success", true)) {
                repo.close();
                activity.ui.toast(answer.optString("message", "Sync failed"));
                return;
            }
            JSONArray words = answer.optJSONArray("words");
            // A missing words array means zero words, yet the sync is still recorded as done.
            count = words == null ? 0 : words.length();
            for (int i = 0; i < count; i++) {
                JSONObject entry = words.getJSONObject(i);
                // An entry that is not an object, or that lacks "word", throws; by then addEntry
                // has already run for every entry before it.
                repo.addEntry(entry.optInt("frequency", 1), entry.getString("word"));
            }
        } catch (JSONException e) {
            repo.close();
            activity.ui.toast("Could not read the word list");
            return;
        }
        repo.close();
        // The time is stored as milliseconds in text form before updateSyncStatus runs.
        activity.prefs.put("lastDictSyncAt", String.valueOf(System.currentTimeMillis()));
        activity.updateSyncStatus();
        activity.ui.toast("Dictionary synced: " + count + " words");
    }

    /** The download failed; the store is closed and the server's message shown. */
    @Override
    public void onFailure(IOException e) {
        repo.close();
        activity.ui.toast(e.getMessage());
    }
}
