/*
 * A background task that updates one row of the keyboard's swipe_samples table: it finds the
 * sample by its created_at time and writes the kept word into final_word. It opens the store's
 * database first if it is not open yet. Any failure is logged rather than thrown, so a database
 * error leaves the sample unchanged.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Records what became of a swiped word in the swipe sample store (keyboard.gestureEngine, the
 * swipe store of kind 10): the sample stored at createdAt gets the word the user kept as its
 * final_word, "" when the user deleted it. Kind 2 is the only kind. Runs on its own thread.
 */
public final class DecodeTask implements Runnable {
    public final NinjaKeyboard keyboard;
    /** created_at of the sample, the time its swipe was stored. */
    public final long createdAt;
    /** The word the user kept; "" when the swiped word was deleted. */
    public final String finalWord;
    public final int kind;

    public DecodeTask(NinjaKeyboard keyboard, long createdAt, String finalWord, int kind) {
        this.keyboard = keyboard;
        this.createdAt = createdAt;
        this.finalWord = finalWord;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SampleDatabase store = keyboard.gestureEngine;
        // When there is no gesture store yet, there is nothing to update and the task returns
        // silently.
        if (store == null) return;
        try {
            if (store.db == null) store.open();
            ContentValues values = new ContentValues();
            values.put("final_word", finalWord);
            ((SQLiteDatabase) store.db).update("swipe_samples", values, "created_at = ?",
                    new String[]{String.valueOf(createdAt)});
        } catch (Exception e) {
            Log.e("DecodeTask", "Error updating swipe sample", e);
        }
    }
}
