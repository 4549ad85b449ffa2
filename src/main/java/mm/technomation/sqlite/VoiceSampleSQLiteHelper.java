/*
 * Stores voice training recordings as rows that point to audio files on the device. onCreate makes
 * the voice_samples table with indexes on sync time and prompt. onOpen re-runs the table statement
 * on every open so a missing table is recreated, without the indexes. Any upgrade drops the table
 * and rebuilds it through onCreate.
 */
package mm.technomation.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite storage for recorded voice training samples.
 */
public class VoiceSampleSQLiteHelper extends SQLiteOpenHelper {

    public VoiceSampleSQLiteHelper(final Context context, final String name,
                                   final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // sample_id is unique; a NULL synced_at marks a recording that has not been synced, and
        // sample_rate defaults to 16000 when not given.
        db.execSQL("CREATE TABLE IF NOT EXISTS voice_samples ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "sample_id TEXT UNIQUE NOT NULL, "
                + "prompt_id TEXT NOT NULL, "
                + "prompt_text TEXT NOT NULL, "
                + "file_path TEXT NOT NULL, "             // path to local audio file on device
                + "duration_ms INTEGER NOT NULL, "
                + "sample_rate INTEGER NOT NULL DEFAULT 16000, "
                + "created_at INTEGER NOT NULL, "
                + "synced_at INTEGER, "
                + "quality_score REAL"                    // optional quality rating
                + ")");
        // The synced_at index serves lookups on sync state such as counting rows where synced_at
        // IS NULL.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_voice_samples_synced "
                + "ON voice_samples (synced_at)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_voice_samples_prompt "
                + "ON voice_samples (prompt_id)");
    }

    @Override
    public final void onOpen(final SQLiteDatabase db) {
        // Safety net: onCreate only runs when the DB doesn't exist yet,
        // so create the table here if it is missing on an existing install.
        super.onOpen(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS voice_samples ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "sample_id TEXT UNIQUE NOT NULL, "
                + "prompt_id TEXT NOT NULL, "
                + "prompt_text TEXT NOT NULL, "
                + "file_path TEXT NOT NULL, "
                + "duration_ms INTEGER NOT NULL, "
                + "sample_rate INTEGER NOT NULL DEFAULT 16000, "
                + "created_at INTEGER NOT NULL, "
                + "synced_at INTEGER, "
                + "quality_score REAL"
                + ")");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Only the table is dropped here; the audio files named in file_path are not deleted by
        // this method.
        db.execSQL("DROP TABLE IF EXISTS voice_samples");
        onCreate(db);
    }
}
