/*
 * Holds a SQLiteOpenHelper chosen by kind and the SQLiteDatabase opened from it. Every query and
 * write goes straight to db, so db must be opened first (open() or the owner) and is null again
 * after close(). The voice methods work on voice_samples and the template methods on
 * learned_templates, each for the store of its kind. The second constructor reuses the class for
 * the window-layout adapter, which holds only a tracker and a registry.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mm.technomation.sqlite.SwipeSampleSQLiteHelper;
import mm.technomation.sqlite.VoiceSampleSQLiteHelper;

/**
 * A local sample store, its table chosen by kind. Kind 14 is the voice training recordings
 * (table voice_samples in voice_samples.db): the trainer adds them, the voice data screen lists
 * and deletes them, the voice sync marks them synced and the scorer rates them. The owner opens db
 * from helper (helper.getWritableDatabase()) and closes the store when done. Kind 10 is the swipe
 * store (swipe_samples.db): the word templates the swipe decoder learns from the user's gestures
 * (table learned_templates), opened with open().
 */
public final class SampleDatabase {

    /** File of the voice recordings database. */
    public static final String VOICE_DATABASE = "voice_samples.db";

    /** File of the swipe samples and learned templates database. */
    public static final String SWIPE_DATABASE = "swipe_samples.db";

    /** Which store this is. */
    public final int kind;

    /**
     * Opens and creates the database: a SwipeSampleSQLiteHelper for kind 10, a
     * VoiceSampleSQLiteHelper for kind 14.
     */
    public SQLiteOpenHelper helper;

    /** The open database, set by the owner from helper. */
    public SQLiteDatabase db;

    /**
     * The window-layout adapter's listener registry (a ConsumerJobRegistry), when this is the
     * keyboard's layout adapter (androidx.window's WindowInfoTrackerCallbackAdapter).
     */
    public Object registry;

    /** The window-layout adapter's tracker (a LayoutInfoTracker). */
    public Object tracker;

    /** The store of this kind for the app. */
    public SampleDatabase(Context context, int kind) {
        this.kind = kind;
        // Keeps the application context when there is one, so the long-lived helper holds no
        // Activity; falls back to the given context when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A kind other than 10 or 14 leaves helper null: close() then only clears db, and open()
        // throws NullPointerException.
        switch (kind) {
            case 10:
                // Version 4 has swipe_samples.language; the helper upgrades version 3 to it.
                helper = new SwipeSampleSQLiteHelper(app, SWIPE_DATABASE, null, 4);
                break;
            case 14:
                helper = new VoiceSampleSQLiteHelper(app, VOICE_DATABASE, null, 1);
                break;
        }
    }

    /**
     * The keyboard's window-layout adapter over tracker: layout listeners are registered in its
     * registry. It is no sample store, so its kind is -1.
     */
    public SampleDatabase(LayoutInfoTracker tracker) {
        // -1 matches no sample kind; helper and db stay null, so only tracker and registry are
        // used.
        this.kind = -1;
        this.tracker = tracker;
        this.registry = new ConsumerJobRegistry();
    }

    /** Closes the database; a new db must be opened from helper to use the store again. */
    public void close() {
        if (helper != null) helper.close();
        // With the handle dropped, a later data call fails with NullPointerException instead of
        // using a closed database, until open() runs again.
        db = null;
    }

    /**
     * Kind 14: the recordings that match the selection (with ? args), in orderBy order; null
     * selects all in the order they were stored.
     */
    public ArrayList<VoiceClip> querySamples(String selection, String[] args, String orderBy) {
        ArrayList<VoiceClip> clips = new ArrayList<>();
        // The columns are read back by position below, so this array's order fixes the getX
        // indices: 0 is _id, 8 synced_at, 9 quality_score.
        Cursor cursor = db.query("voice_samples", new String[]{"_id", "sample_id", "prompt_id", "prompt_text",
                "file_path", "duration_ms", "sample_rate", "created_at", "synced_at", "quality_score"},
                selection, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                VoiceClip clip = new VoiceClip();
                clip.id = cursor.getLong(0);
                clip.sampleId = cursor.getString(1);
                clip.promptId = cursor.getString(2);
                clip.promptText = cursor.getString(3);
                clip.filePath = cursor.getString(4);
                clip.durationMs = cursor.getLong(5);
                clip.sampleRate = cursor.getInt(6);
                clip.createdAt = cursor.getLong(7);
                // Both columns may be NULL; isNull is checked first so NULL becomes a null Long or
                // Float, which the list screen shows as not yet synced and as no score.
                clip.syncedAt = cursor.isNull(8) ? null : cursor.getLong(8);
                clip.qualityScore = cursor.isNull(9) ? null : cursor.getFloat(9);
                clips.add(clip);
            }
        } finally {
            // Runs even when a getX call throws, so the cursor is always closed.
            cursor.close();
        }
        return clips;
    }

    /** Kind 14: stores a new recording of the prompt, not yet synced nor scored, at 16 kHz. */
    public void insertSample(String sampleId, String promptId, String promptText, String filePath,
            long durationMs, long createdAt) {
        // synced_at and quality_score are not put, so the new row gets the table's defaults for
        // them.
        ContentValues values = new ContentValues();
        values.put("sample_id", sampleId);
        values.put("prompt_id", promptId);
        values.put("prompt_text", promptText);
        values.put("file_path", filePath);
        values.put("duration_ms", durationMs);
        // Matches the 16 kHz PCM the capture delivers.
        values.put("sample_rate", 16000);
        values.put("created_at", createdAt);
        // insertOrThrow raises SQLException when the row cannot be inserted, for example on a
        // constraint failure, where insert would only return -1.
        db.insertOrThrow("voice_samples", null, values);
    }

    /** Kind 14: forgets one recording (its file is the caller's to delete). */
    public void deleteSample(String sampleId) {
        // A sampleId with no row deletes nothing and raises no error; the ? binding keeps the id
        // out of the SQL text.
        db.delete("voice_samples", "sample_id = ?", new String[]{sampleId});
    }

    /** Kind 14: marks a recording as uploaded at the given time. */
    public void markSynced(String sampleId, long syncedAt) {
        ContentValues values = new ContentValues();
        values.put("synced_at", syncedAt);
        // An unknown sampleId likewise updates no row; the count of changed rows is not checked.
        db.update("voice_samples", values, "sample_id = ?", new String[]{sampleId});
    }

    /** Opens db for reading and writing from helper. */
    public void open() {
        // The first call creates the file or runs the helper's upgrade; it throws SQLiteException
        // if the database cannot be opened.
        db = helper.getWritableDatabase();
    }

    /**
     * Kind 10: stores the learned template of a word, replacing the one it had: its averaged
     * gesture (encodeTemplate) and the number of gestures averaged into it.
     */
    public void saveTemplate(String word, int sampleCount, String path) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("path", path);
        values.put("sample_count", sampleCount);
        values.put("updated_at", System.currentTimeMillis());
        // On a clash with a unique constraint the old row is deleted and this one inserted, so
        // sample_count is the caller's new total, not added to the old one.
        db.insertWithOnConflict("learned_templates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Kind 10: every learned template, in the order they were stored. */
    public ArrayList<LearnedTemplate> loadTemplates() {
        ArrayList<LearnedTemplate> templates = new ArrayList<>();
        // Ordering by _id gives insertion order; with no selection, every template is loaded.
        Cursor cursor = db.query("learned_templates", new String[]{"word", "path", "sample_count"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                templates.add(new LearnedTemplate(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return templates;
    }

    /**
     * A gesture as the text a template path is stored as: "x:y|x:y|..." with the coordinates to
     * one decimal (CurveUtils.parsePoints reads it back).
     */
    public static String encodeTemplate(List points) {
        // 12 characters per point is only a starting capacity, e.g. "123.4:56.7|" is 11; the
        // builder grows past it.
        StringBuilder builder = new StringBuilder(points.size() * 12);
        for (int i = 0; i < points.size(); i++) {
            Point p = (Point) points.get(i);
            // The separator goes before every point but the first, so there is no trailing '|',
            // and an empty list gives "".
            if (i > 0) builder.append('|');
            // Locale.US fixes '.' as the decimal mark, which a comma locale would replace: [(1,
            // 2), (12.34, 5)] encodes as "1.0:2.0|12.3:5.0".
            builder.append(String.format(Locale.US, "%.1f:%.1f", p.x, p.y));
        }
        return builder.toString();
    }
}
