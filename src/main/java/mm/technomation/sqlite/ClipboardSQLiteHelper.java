/*
 * Creates and migrates a clipboard table that holds text, a required timestamp and a sensitive
 * flag defaulting to 0.
 */
package mm.technomation.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class to manage database creation and version management.
 */
public class ClipboardSQLiteHelper extends SQLiteOpenHelper {

    public ClipboardSQLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("create table clipboard(_id integer primary key autoincrement, "
            + "text text not null, timestamp integer not null, sensitive integer default 0);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases older than version 2 gain the sensitive column, keeping their rows; any
        // other upgrade runs no step here.
        if (oldVersion < 2) db.execSQL("ALTER TABLE clipboard ADD COLUMN sensitive integer default 0");
    }
}
