/*
 * Stores a personal dictionary of unique words with a frequency. onOpen re-issues the table
 * statement on each open so a missing table returns, and any upgrade drops the table and recreates
 * it empty.
 */
package mm.technomation.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class to manage database creation and version management.
 */
public class PersonalDictionarySQLiteHelper extends SQLiteOpenHelper {

    public PersonalDictionarySQLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // word is UNIQUE, so a duplicate insert of the same word fails rather than adding a second
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_dictionary("
                + "_id INTEGER PRIMARY KEY,"
                + "word TEXT UNIQUE,"
                + "frequency INTEGER"
                + ")");
    }

    @Override
    public final void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        // Safety net: recreate the table if it is missing.
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_dictionary("
                + "_id INTEGER PRIMARY KEY,"
                + "word TEXT UNIQUE,"
                + "frequency INTEGER"
                + ")");
    }

    @Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// The table is rebuilt here with the same statement as onCreate, so every stored word and
		// count is lost on any version change.
		db.execSQL("DROP TABLE IF EXISTS personal_dictionary");
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_dictionary("
                + "_id INTEGER PRIMARY KEY,"
                + "word TEXT UNIQUE,"
                + "frequency INTEGER"
                + ")");
	}
}
