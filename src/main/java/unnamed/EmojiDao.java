/*
 * Wraps queries on two small SQLite tables and an OkHttp download callback in one class, with kind
 * choosing the role. The table methods need database to be set from helper first, because the
 * constructor only creates the helper. The download form writes into a ".part" file beside dest,
 * then posts the outcome to the main thread, where ContentHolder gets either the finished file or
 * a failure toast.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mm.technomation.sqlite.ClipboardSQLiteHelper;
import mm.technomation.sqlite.EmojiSQLiteHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Data access for the keyboard's small stores, chosen by kind: 17 is the recent-emoji store over
 * EmojiSQLiteHelper's "recent" table, 11 the clipboard history over ClipboardSQLiteHelper's
 * "clipboard" table, and 28 an OkHttp callback that downloads a GIF or sticker into the cache and
 * then hands the file to its ContentHolder for insertion. The database is opened by the caller,
 * which sets database from helper before any query.
 */
public final class EmojiDao implements Callback {

    /** Which store or job this instance serves: 17 emoji, 11 clipboard, 28 download. */
    public final int kind;

    /** The open helper of the store (EmojiSQLiteHelper or ClipboardSQLiteHelper). */
    public SQLiteOpenHelper helper;

    /** The database the queries run on; set by the caller from helper. */
    public SQLiteDatabase database;

    /** Kind 28: the API client that started the download. */
    public Object client;

    /** Kind 28: the ContentHolder that inserts the downloaded file. */
    public ContentHolder callback;

    /** Kind 28: where the download is written. */
    public File dest;

    /**
     * Opens the helper of a store: 17 the recent emoji ("emoji.db"), 11 the clipboard history
     * ("clipboard.db", version 2, which has the sensitive column).
     */
    public EmojiDao(Context context, int kind) {
        this.kind = kind;
        // Any kind other than 11 gets the emoji helper, kind 17 included.
        if (kind == 11) {
            helper = new ClipboardSQLiteHelper(context, "clipboard.db", null, 2);
        } else {
            helper = new EmojiSQLiteHelper(context, "emoji.db", null, 1);
        }
    }

    /**
     * A download callback: the response body is written to dest, then callback inserts it on the
     * main thread. The boolean only selects this form.
     */
    public EmojiDao(Object client, Object callback, File dest, int kind, boolean unused) {
        // helper and database stay null here, so the table methods cannot be used on a download
        // instance.
        this.kind = kind;
        this.client = client;
        this.callback = (ContentHolder) callback;
        this.dest = dest;
    }

    // ── Recent emoji (kind 17) ──────────────────────────────────────────

    /** All recent emoji, the most used first and, among equals, the newest first. */
    public final ArrayList<EmojiEntry> getAll() {
        ArrayList<EmojiEntry> list = new ArrayList<>();
        // Columns are read by position, so the projection order (_id, text, count) must match the
        // getters below.
        Cursor cursor = database.query("recent", new String[]{"_id", "text", "count"},
                null, null, null, null, "count DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new EmojiEntry(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Records one use of emoji: a new row with count 1, or one more on its existing row. */
    public final void insert(String emoji) {
        // count stays -1 when no row has this text, which selects the insert branch; a row with
        // count 3 is updated to 4.
        Cursor cursor = database.query("recent", new String[]{"count"}, "text = ?",
                new String[]{emoji}, null, null, null);
        int count = -1;
        try {
            if (cursor.moveToFirst()) count = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("text", emoji);
        values.put("count", count < 0 ? 1 : count + 1);
        if (count < 0) {
            database.insert("recent", null, values);
        } else {
            database.update("recent", values, "text = ?", new String[]{emoji});
        }
    }

    /** Removes emoji from the recent table. */
    public final void delete(String emoji) {
        // Deletes every row with exactly this text; an emoji that is not in the table changes
        // nothing.
        database.delete("recent", "text = ?", new String[]{emoji});
    }

    // ── Clipboard history (kind 11) ─────────────────────────────────────

    /** All saved clips, the newest first. */
    public final ArrayList<ClipboardEntry> loadAll() {
        ArrayList<ClipboardEntry> list = new ArrayList<>();
        Cursor cursor = database.query("clipboard",
                new String[]{"_id", "text", "timestamp", "sensitive"},
                null, null, null, null, "timestamp DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                // sensitive is stored as an integer, and any non-zero value reads as true.
                list.add(new ClipboardEntry(cursor.getLong(0), cursor.getString(1),
                        cursor.getLong(2), cursor.getInt(3) != 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Saves a copied text as the newest clip; an older clip with the same text is replaced. */
    public final void addClip(String text, boolean sensitive) {
        // Deleting first moves a re-copied text to the top with a fresh timestamp, instead of
        // leaving two rows.
        database.delete("clipboard", "text = ?", new String[]{text});
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("timestamp", System.currentTimeMillis());
        values.put("sensitive", sensitive ? 1 : 0);
        database.insert("clipboard", null, values);
    }

    /** Deletes every saved clip. */
    public final void clearAll() {
        database.delete("clipboard", null, null);
    }

    // ── Download into the cache (kind 28) ───────────────────────────────

    /** A failed request shows the "Download failed" toast on the main thread. */
    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp runs this on its own thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(callback, 0));
    }

    /**
     * Writes the body to a partial file and renames it to dest, so an interrupted download never
     * leaves a file that a later click would reuse; then inserts dest on the main thread.
     */
    @Override
    public void onResponse(Call call, Response response) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The ".part" file sits in the same folder as dest, so renameTo only changes the name.
        File partial = new File(dest.getPath() + ".part");
        try {
            ResponseBody body = response.body();
            // An error status or a missing body gives the failure toast and returns; the finally
            // below still closes the response.
            if (!response.isSuccessful() || body == null) {
                mainHandler.post(new ToastRunnable(callback, 0));
                return;
            }
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Closed before the rename, so the whole file is written when dest appears.
                out.close();
                in.close();
            }
            // renameTo reports failure only by returning false; throwing sends that case into the
            // catch, which removes the partial file and tells the user.
            if (!partial.renameTo(dest)) {
                throw new IOException("Could not move the download to " + dest);
            }
            // Posted only after the rename, so the main thread never sees a half-written dest.
            mainHandler.post(new TaskRunnable(18, callback, dest));
        } catch (Exception e) {
            // delete returns false without error when nothing was written, so this also covers
            // failures before the file existed.
            partial.delete();
            mainHandler.post(new ToastRunnable(callback, 0));
        } finally {
            // Runs on every path, including the early return, and releases the connection.
            response.close();
        }
    }
}
