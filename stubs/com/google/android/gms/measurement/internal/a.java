package com.google.android.gms.measurement.internal;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the measurement library's SQLite store (an obfuscated class that no registry serves):
 * the upload queue's table in a database its owner opens.
 */
public class a {

    /** The measurement runtime that owns the store. */
    public Object k;

    /** The database; its owner opens it. */
    public SQLiteDatabase database;

    /** Checks that the caller runs on the measurement worker thread; any thread may here. */
    public void i() {
    }

    /** Checks that the store is set up; nothing more is needed here. */
    public void n() {
    }

    /** The database. */
    public SQLiteDatabase q() {
        return database;
    }

    /** Deletes the queued upload rowId. */
    public void H(long rowId) {
        q().delete("upload_queue", "rowid=?", new String[] {String.valueOf(rowId)});
    }

    /** Counts one more try of the queued upload rowId. */
    public void d0(long rowId) {
        q().execSQL("UPDATE upload_queue SET retry_count = retry_count + 1 WHERE rowid = ?", new Object[] {rowId});
    }

    /** The store's logger. */
    public unnamed.LogDispatcher c() {
        return logger;
    }

    private final unnamed.LogDispatcher logger = new unnamed.LogDispatcher("FA");

    /**
     * A queued upload read from the upload_queue row rowId: it goes to uploadUri; the batch, its
     * headers, type, retry count and associated row are carried by the row itself.
     */
    public unnamed.QueueEntry E(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders,
            int uploadType, int retryCount, long associatedRowId) {
        unnamed.QueueEntry entry = new unnamed.QueueEntry();
        entry.destination = uploadUri;
        return entry;
    }
}
