package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mm.technomation.sqlite.PersonalDictionarySQLiteHelper;

/**
 * Merged class; the constructor picks the role. SyncWorker(Context) is the personal dictionary
 * store (table personal_dictionary): the keyboard adds and counts the words the user types, the
 * dictionary screen lists, adds and deletes them, and the home screen syncs them with the server.
 * Open it before use and close it after.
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
        Context app = context.getApplicationContext();
        this.helper = new PersonalDictionarySQLiteHelper(app != null ? app : context, DATABASE_NAME, null, 1);
    }

    /** Opens the database for reading and writing. */
    public void open() {
        database = helper.getWritableDatabase();
    }

    /** Closes the database; open() opens it again. */
    public void close() {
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
        if (database.insertWithOnConflict("personal_dictionary", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
            return true;
        }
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
        if (rowId >= 0) {
            database.execSQL("UPDATE personal_dictionary SET frequency = IFNULL(frequency, 0) + 1 WHERE _id = ?",
                    new Object[]{rowId});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("frequency", 1);
        if (database.insertWithOnConflict("personal_dictionary", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            database.execSQL("UPDATE personal_dictionary SET frequency = IFNULL(frequency, 0) + 1 WHERE word = ?",
                    new Object[]{word});
        }
    }
}
