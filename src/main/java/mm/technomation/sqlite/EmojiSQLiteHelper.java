/*
 * Keeps a single recent table of text with a count; any upgrade drops it and rebuilds it empty
 * through onCreate.
 */
package mm.technomation.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class to manage database creation and version management.
 */
public class EmojiSQLiteHelper extends SQLiteOpenHelper {

    public EmojiSQLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent("
                + "_id INTEGER PRIMARY KEY,"
                + "text TEXT,"
                + "count INTEGER"
                + ")");
    }

    @Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Every version change, in either direction up, discards all stored rows before the table
		// is recreated.
		db.execSQL("DROP TABLE IF EXISTS recent");
        onCreate(db);
	}
}
