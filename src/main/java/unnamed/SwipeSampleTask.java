/*
 * Builds one row from the fields given at construction and inserts it on whatever thread runs the
 * task. The store is opened for the insert and always closed in finally, even when opening or
 * inserting throws. Failures are only logged, so the caller never learns that a sample was lost.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Stores one swipe gesture as a training sample (table swipe_samples of the swipe store,
 * SampleDatabase kind 10), when the user has allowed swipe data collection: the path as
 * "x:y|x:y|..." in keyboard pixels, the word it typed, the keyboard's size so the path can be
 * scaled later, the time and the language engine. Runs on its own thread; samples start unsynced.
 */
public final class SwipeSampleTask implements Runnable {
    public final NinjaKeyboard keyboard;
    /** The gesture, as SampleDatabase.encodeTemplate writes it. */
    public final String path;
    /** The word the gesture typed. */
    public final String word;
    /** Keyboard size when the gesture was drawn, in pixels. */
    public final float keyboardWidth;
    public final float keyboardHeight;
    /** Language engine of the gesture, such as "mm" or "uni". */
    public final String language;

    public SwipeSampleTask(NinjaKeyboard keyboard, String path, String word, float keyboardWidth,
            float keyboardHeight, String language) {
        this.keyboard = keyboard;
        this.path = path;
        this.word = word;
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        this.language = language;
    }

    @Override
    public final void run() {
        // Kind 10 picks the swipe store; a new SampleDatabase is made for each sample and is not
        // kept.
        SampleDatabase store = new SampleDatabase(keyboard, 10);
        try {
            store.open();
            ContentValues values = new ContentValues();
            values.put("path", path);
            // The word shown first and the word kept are the same when the sample is taken.
            values.put("top_word", word);
            values.put("final_word", word);
            // Width and height are stored as floats so the pixel path can be rescaled, for example
            // from a 1080-wide keyboard to a 720-wide one by the factor 720/1080.
            values.put("keyboard_width", keyboardWidth);
            values.put("keyboard_height", keyboardHeight);
            values.put("created_at", System.currentTimeMillis());
            values.put("synced", 0);
            // A null language is stored as an empty string rather than SQL NULL.
            values.put("language", language != null ? language : "");
            store.db.insert("swipe_samples", null, values);
        } catch (Exception e) {
            Log.e("SwipeSampleTask", "Error saving swipe sample", e);
        } finally {
            store.close();
        }
    }
}
