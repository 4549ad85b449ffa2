/*
 * Holds per-user bigram and trigram frequency tables, each keyed by a unique string key with the
 * syllables stored alongside. onCreate makes both tables plus lookup indexes on the leading
 * syllables. onOpen repeats the table statements so a missing table comes back on any open,
 * without the indexes. onUpgrade drops both tables and rebuilds them through onCreate, so all
 * learned frequencies are lost.
 */
package mm.technomation.sqlite;

import android.content.Context;

/**
 * On-device personal bigram + trigram frequency tables.
 */
public class PersonalBigramSQLiteHelper extends android.database.sqlite.SQLiteOpenHelper {

    public PersonalBigramSQLiteHelper(final Context context, final String name,
                                      final android.database.sqlite.SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override public final void onCreate(final android.database.sqlite.SQLiteDatabase db) {
        // bigram_key is UNIQUE, so each pair has at most one row; a new row starts with frequency
        // 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_bigrams("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "bigram_key TEXT UNIQUE, "
            + "syllable1 TEXT, syllable2 TEXT, "
            + "frequency INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_trigrams("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "trigram_key TEXT UNIQUE, "
            + "syllable1 TEXT, syllable2 TEXT, syllable3 TEXT, "
            + "frequency INTEGER DEFAULT 1)");
        // Indexes the first syllable, and for trigrams the first two together, so lookups by the
        // preceding syllables avoid a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_bigram_s1 ON personal_bigrams(syllable1)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_trigram_s1s2 ON personal_trigrams(syllable1, syllable2)");
    }

    @Override public final void onOpen(final android.database.sqlite.SQLiteDatabase db) {
        super.onOpen(db);
        // Recreates only missing tables; existing rows and columns are left as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_bigrams("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "bigram_key TEXT UNIQUE, "
            + "syllable1 TEXT, syllable2 TEXT, "
            + "frequency INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_trigrams("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "trigram_key TEXT UNIQUE, "
            + "syllable1 TEXT, syllable2 TEXT, syllable3 TEXT, "
            + "frequency INTEGER DEFAULT 1)");
    }

    @Override public final void onUpgrade(final android.database.sqlite.SQLiteDatabase db,
                                          final int oldVersion, final int newVersion) {
        // Dropping before onCreate means the recreated tables start empty at frequency defaults.
        db.execSQL("DROP TABLE IF EXISTS personal_bigrams");
        db.execSQL("DROP TABLE IF EXISTS personal_trigrams");
        onCreate(db);
    }
}
