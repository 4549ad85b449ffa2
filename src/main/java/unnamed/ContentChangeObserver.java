/*
 * Reacts to content-change notifications in one of three ways chosen by kind: kind 0 requeries a
 * cursor adapter's cursor, kind 1 raises a flag, and any other kind drops a source's cached value
 * and reruns its refresh. The adapter constructor binds the observer to a Handler on the
 * constructing thread, so its callbacks run there; the other constructor passes no handler, so
 * onChange runs on whichever thread dispatches the change.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.Iterator;

public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    public ContentChangeObserver(CursorListAdapter adapter) {
        // new Handler() uses the current thread's Looper, so this constructor must run on a thread
        // that has one.
        super(new Handler());
        this.kind = 0;
        this.target = adapter;
    }

    public ContentChangeObserver(int kind, Object target) {
        super(null);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.kind) {
            case 0:
                // Kind 0 also asks for changes the adapter itself caused, so its own writes
                // trigger a requery.
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                CursorListAdapter adapter = (CursorListAdapter) this.target;
                if (adapter.autoRequery) {
                    Cursor cursor = adapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        // The requery result is stored as dataValid, so a failed requery marks the
                        // adapter's data invalid; with autoRequery off, or a null or closed
                        // cursor, nothing changes.
                        adapter.dataValid = adapter.cursor.requery();
                    }
                    return;
                }
                return;
            case 1:
                ((ContentChangeFlag) this.target).changed.set(true);
                return;
            default:
                RefreshableSource source = (RefreshableSource) this.target;
                // The cache is cleared and refresh is run under one hold of source.lock, so the
                // two steps do not interleave with other code that synchronizes on that lock.
                synchronized (source.lock) {
                    source.cachedValue = null;
                    source.refresh.run();
                }
                synchronized (source) {
                    Iterator it = source.observers.iterator();
                    // any registered observer entry is rejected
                    if (it.hasNext()) {
                        if (it.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                return;
        }
    }
}
