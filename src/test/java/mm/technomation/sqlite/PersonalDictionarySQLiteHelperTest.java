/*
 * Checks, on a Robolectric database, that PersonalDictionarySQLiteHelper's personal_dictionary
 * table keeps only the first row for a repeated word.
 */
package mm.technomation.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalDictionarySQLiteHelperTest {

    /** The word column is unique, so a second insert of a word is refused and the first row stays. */
    @Test
    public void keepsOneRowPerWord() {
        PersonalDictionarySQLiteHelper helper = new PersonalDictionarySQLiteHelper(
                RuntimeEnvironment.getApplication(), "personal.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("word", "ninja");
        row.put("frequency", 1);
        // SQLiteDatabase.insert catches constraint failures and returns -1, so the second insert
        // fails without throwing.
        db.insert("personal_dictionary", null, row);
        // The same word with a different frequency: if the row were replaced, frequency would read
        // back as 5.
        row.put("frequency", 5);
        db.insert("personal_dictionary", null, row);
        try (Cursor c = db.rawQuery("SELECT frequency FROM personal_dictionary WHERE word = ?", new String[] {"ninja"})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        helper.close();
    }
}
