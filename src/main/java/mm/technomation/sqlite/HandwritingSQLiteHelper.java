/*
 * Stores handwriting samples and per-character training progress in two tables, with indexes on
 * character and sync time. onCreate builds both tables and both indexes. onOpen re-runs the two
 * table statements on every open, so a missing table is recreated even when onCreate never ran;
 * the indexes are made only in onCreate. onUpgrade drops both tables and calls onCreate, which
 * loses every sample and all progress.
 */
package mm.technomation.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class to manage database creation and version management.
 */
public class HandwritingSQLiteHelper extends SQLiteOpenHelper {

    public HandwritingSQLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // sample_id is unique, so a second insert with the same id fails; source defaults to
        // 'user' and quality_score to 1.0, while a NULL synced_at marks an unsynced sample.
        db.execSQL("CREATE TABLE IF NOT EXISTS hw_samples (_id INTEGER PRIMARY KEY AUTOINCREMENT, sample_id TEXT UNIQUE NOT NULL, "
            + "character_id TEXT NOT NULL, unicode TEXT NOT NULL, stroke_count INTEGER NOT NULL, data TEXT, "
            + "features TEXT, source TEXT NOT NULL DEFAULT 'user', created_at INTEGER NOT NULL, "
            + "synced_at INTEGER, quality_score REAL DEFAULT 1.0)");
        // One progress row per character_id, needing 5 accepted samples unless set otherwise, with
        // accepted_samples starting at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS hw_progress (character_id TEXT PRIMARY KEY, "
            + "required_samples INTEGER NOT NULL DEFAULT 5, accepted_samples INTEGER NOT NULL DEFAULT 0, "
            + "last_trained_at INTEGER, skipped INTEGER DEFAULT 0)");
        // Lookup index for quick queries by character or sync status
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_samples_character ON hw_samples (character_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_samples_synced ON hw_samples (synced_at)");
    }

    @Override
    public final void onOpen(final SQLiteDatabase db) {
        // IF NOT EXISTS makes these statements no-ops on a database that already has both tables.
        super.onOpen(db);
        // Safety check — ensure tables exist if onCreate didn't run
        db.execSQL("CREATE TABLE IF NOT EXISTS hw_samples (_id INTEGER PRIMARY KEY AUTOINCREMENT, sample_id TEXT UNIQUE NOT NULL, "
            + "character_id TEXT NOT NULL, unicode TEXT NOT NULL, stroke_count INTEGER NOT NULL, data TEXT, "
            + "features TEXT, source TEXT NOT NULL DEFAULT 'user', created_at INTEGER NOT NULL, "
            + "synced_at INTEGER, quality_score REAL DEFAULT 1.0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS hw_progress (character_id TEXT PRIMARY KEY, "
            + "required_samples INTEGER NOT NULL DEFAULT 5, accepted_samples INTEGER NOT NULL DEFAULT 0, "
            + "last_trained_at INTEGER, skipped INTEGER DEFAULT 0)");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Both tables are dropped before onCreate, so IF NOT EXISTS there cannot keep any old
        // schema.
        db.execSQL("DROP TABLE IF EXISTS hw_samples");
        db.execSQL("DROP TABLE IF EXISTS hw_progress");
        onCreate(db);
    }
}
