/*
 * Two unrelated roles share the class, and each uses its own fields. The one-argument constructor
 * fills helper for the personal_dictionary table, and the two-argument one fills context and
 * secondary for uploading voice recordings. Dictionary methods need open() first, because they use
 * database directly; close() sets it back to null. Adds use insert-or-ignore and fall back to an
 * UPDATE by word when the insert is ignored.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mm.technomation.sqlite.PersonalDictionarySQLiteHelper;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merged class; the constructor picks the role. SyncWorker(Context) is the personal dictionary
 * store (table personal_dictionary): the keyboard adds and counts the words the user types, the
 * dictionary screen lists, adds and deletes them, and the home screen syncs them with the server.
 * Open it before use and close it after. SyncWorker(context, 13) uploads the voice recordings.
 */
public final class SyncWorker {

    /** File of the personal dictionary database. */
    public static final String DATABASE_NAME = "personal_dictionary.db";

    /** Dictionary role: opens and creates the database. */
    public PersonalDictionarySQLiteHelper helper;

    /** Dictionary role: the open database, set by open(); callers also query it directly. */
    public SQLiteDatabase database;

    /** The personal dictionary store of this app. */
    public SyncWorker(Context context) {
        // Preferring the application context keeps the helper from holding on to an activity; the
        // given context is used when there is no application context.
        Context app = context.getApplicationContext();
        this.helper = new PersonalDictionarySQLiteHelper(app != null ? app : context, DATABASE_NAME, null, 1);
    }

    /** Voice upload role (kind 13): the app context, whose preferences and recordings it reads. */
    public Context context;

    /** Voice upload role: the executor that runs the upload (SyncTask kind 11) off the main thread. */
    public ExecutorService secondary;

    /**
     * SyncWorker(context, 13) is the voice recording upload: SyncTask kind 11 runs
     * uploadVoiceSamples on secondary.
     */
    public SyncWorker(Context context, int kind) {
        // kind is not read; any value picks this role.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // Each worker gets a single-thread executor, so its uploads run one at a time; SyncTask
        // shuts it down after the job.
        this.secondary = Executors.newSingleThreadExecutor();
    }

    /**
     * Voice upload role: sends each recording not yet synced, its WAV and what it says, to
     * sync.example (POST multipart /api/upload-voice-samples, one recording a request) and marks it
     * synced once the server took it. Recordings whose file is gone are left as they are. Returns
     * how many went up; an answer other than success stops the sync with its message.
     */
    public int uploadVoiceSamples() throws IOException, JSONException {
        String apiKey = new AppPreferences(context).getString("apiKey", null);
        // Without a saved apiKey nothing is sent, and the message reaches the caller as an
        // IOException.
        if (apiKey == null) throw new IOException("Sign in to sync recordings");
        // Kind 14 opens the recordings store, opened writable because markSynced updates rows.
        SampleDatabase store = new SampleDatabase(context, 14);
        store.db = store.helper.getWritableDatabase();
        try {
            OkHttpClient client = new OkHttpClient();
            int uploaded = 0;
            // Only rows whose synced_at is still null are sent, oldest created_at first.
            for (VoiceClip clip : store.querySamples("synced_at IS NULL", null, "created_at")) {
                File audio = new File(clip.filePath);
                // A missing file is skipped without marking, so its row stays unsynced and is
                // tried again on every later run.
                if (!audio.isFile()) continue;
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("apiKey", apiKey)
                        .addFormDataPart("sampleId", clip.sampleId)
                        .addFormDataPart("promptId", clip.promptId)
                        .addFormDataPart("promptText", clip.promptText)
                        .addFormDataPart("durationMs", String.valueOf(clip.durationMs))
                        .addFormDataPart("sampleRate", String.valueOf(clip.sampleRate))
                        .addFormDataPart("createdAt", String.valueOf(clip.createdAt));
                // qualityScore is optional and is sent only when present.
                if (clip.qualityScore != null) body.addFormDataPart("qualityScore", String.valueOf(clip.qualityScore));
                body.addFormDataPart("audio", audio.getName(), RequestBody.create(audio, MediaType.parse("audio/wav")));
                Request request = new Request.Builder()
                        .url("https://sync.example/api/upload-voice-samples")
                        .post(body.build())
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    // A missing body reads as empty text, and text not starting with { becomes an
                    // empty object. optBoolean then gives false, so the upload counts as failed.
                    String text = response.body() != null ? response.body().string() : "";
                    JSONObject json = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                    if (!response.isSuccessful() || !json.optBoolean("success")) {
                        // The first refused upload throws out of the loop: recordings already
                        // marked stay synced, and later ones wait for the next run. A 500 with no
                        // message reads "Upload failed (500)".
                        throw new IOException(json.optString("message", "Upload failed (" + response.code() + ")"));
                    }
                }
                // A recording is marked only after the server accepted it, so a failure partway
                // through never marks an unsent recording.
                store.markSynced(clip.sampleId, System.currentTimeMillis());
                uploaded++;
            }
            return uploaded;
        } finally {
            store.close();
        }
    }

    /** Opens the database for reading and writing. */
    public void open() {
        database = helper.getWritableDatabase();
    }

    /** Closes the database; open() opens it again. */
    public void close() {
        // database is nulled as well, so any use before the next open() fails at once instead of
        // reaching a closed handle.
        helper.close();
        database = null;
    }

    /** Every stored word with its id and frequency, in the order they were added. */
    public ArrayList<WordEntry> loadAllWords() {
        ArrayList<WordEntry> words = new ArrayList<>();
        Cursor cursor = database.query("personal_dictionary", new String[]{"_id", "word", "frequency"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position, matching the projection order _id, word,
                // frequency.
                words.add(new WordEntry(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return words;
    }

    /** Every stored word, for the keyboard's suggestions. */
    public ArrayList<String> loadWords() {
        ArrayList<String> words = new ArrayList<>();
        // Built on loadAllWords, so it also needs the database open, and it keeps the same order.
        for (WordEntry entry : loadAllWords()) {
            words.add(entry.word);
        }
        return words;
    }

    /**
     * Stores a word with at least this frequency: a new word gets it, a stored one keeps the
     * higher of the two (the keyboard adds a word the user took back from auto-correct with 3,
     * the count at which a typed word is learned). Returns true when the word was new.
     */
    public boolean addEntry(int frequency, String word) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("frequency", frequency);
        // insertWithOnConflict returns -1 when the row was ignored, which here means the word is
        // already stored.
        if (database.insertWithOnConflict("personal_dictionary", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
            return true;
        }
        // Frequency only ever rises: stored 5 with frequency 3 stays 5, while stored 1 becomes 3.
        // A NULL frequency counts as 0.
        database.execSQL("UPDATE personal_dictionary SET frequency = ? WHERE word = ? AND IFNULL(frequency, 0) < ?",
                new Object[]{frequency, word, frequency});
        return false;
    }

    /**
     * Counts one more use of a word: a new word is stored with frequency 1, a stored one goes up
     * by one. rowId is the row's _id when the caller knows it; -1 (the keyboard, which only has
     * the text) finds the row by the word.
     */
    public void bumpFrequency(int rowId, String word) {
        // A known row is bumped directly; rowId 0 counts as a real id, and only negative values
        // mean look up by word.
        if (rowId >= 0) {
            database.execSQL("UPDATE personal_dictionary SET frequency = IFNULL(frequency, 0) + 1 WHERE _id = ?",
                    new Object[]{rowId});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("frequency", 1);
        // The insert with frequency 1 is tried first; if the word exists it is ignored and the
        // stored count goes up instead, so 4 becomes 5.
        if (database.insertWithOnConflict("personal_dictionary", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            database.execSQL("UPDATE personal_dictionary SET frequency = IFNULL(frequency, 0) + 1 WHERE word = ?",
                    new Object[]{word});
        }
    }
}
