/*
 * Stores gesture-typing samples and one learned template per word. onCreate and onOpen issue the
 * same two table statements, so a missing table is recreated on any open. onUpgrade keeps data
 * only when coming from version 3, by adding the language column; every other starting version
 * drops both tables and rebuilds them empty.
 */
package mm.technomation.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite storage for Gesture Typing samples and learned templates.
 */
public class SwipeSampleSQLiteHelper extends SQLiteOpenHelper {

    public SwipeSampleSQLiteHelper(final Context context, final String name,
                                   final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // synced defaults to 0 and language to '', so rows inserted without these values read as
        // unsynced with no language.
        db.execSQL("CREATE TABLE IF NOT EXISTS swipe_samples("
                + "_id INTEGER PRIMARY KEY,"
                + "path TEXT,"
                + "top_word TEXT,"
                + "final_word TEXT,"
                + "keyboard_width REAL,"
                + "keyboard_height REAL,"
                + "created_at INTEGER,"
                + "synced INTEGER DEFAULT 0,"
                + "language TEXT DEFAULT ''"
                + ")");
        // word is UNIQUE, giving at most one template per word; sample_count starts at 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS learned_templates("
                + "_id INTEGER PRIMARY KEY,"
                + "word TEXT UNIQUE,"
                + "path TEXT,"
                + "sample_count INTEGER DEFAULT 1,"
                + "updated_at INTEGER"
                + ")");
    }

    @Override
    public final void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        // IF NOT EXISTS leaves an existing swipe_samples untouched, so this adds no missing column
        // to an older table.
        db.execSQL("CREATE TABLE IF NOT EXISTS swipe_samples("
                + "_id INTEGER PRIMARY KEY,"
                + "path TEXT,"
                + "top_word TEXT,"
                + "final_word TEXT,"
                + "keyboard_width REAL,"
                + "keyboard_height REAL,"
                + "created_at INTEGER,"
                + "synced INTEGER DEFAULT 0,"
                + "language TEXT DEFAULT ''"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS learned_templates("
                + "_id INTEGER PRIMARY KEY,"
                + "word TEXT UNIQUE,"
                + "path TEXT,"
                + "sample_count INTEGER DEFAULT 1,"
                + "updated_at INTEGER"
                + ")");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // From version 3: add the language column. Existing samples default to '' (no language).
        if (oldVersion == 3) {
            // The early return keeps all samples and templates; only this one starting version
            // takes the in-place path.
            db.execSQL("ALTER TABLE swipe_samples ADD COLUMN language TEXT DEFAULT ''");
            return;
        }
        // Any other old version, for example 1 or 2, loses every sample and template here.
        db.execSQL("DROP TABLE IF EXISTS swipe_samples");
        db.execSQL("DROP TABLE IF EXISTS learned_templates");
        onCreate(db);
    }
}
