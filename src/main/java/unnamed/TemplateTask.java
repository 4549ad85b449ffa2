/*
 * Runs one deferred job chosen by kind, carrying an owner and three untyped arguments that run
 * casts to what the kind needs. Only kind 2 does work. It writes the trigram through the owner's
 * ngram store and its SQLite helper, then raises the same trigram's count in the owner's in-memory
 * aliasMap. Every other kind returns at once. The fields are final and set in the constructor, so
 * a built task carries fixed arguments to whatever thread runs it.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mm.technomation.sqlite.PersonalBigramSQLiteHelper;

/**
 * A job run off the main thread, chosen by kind. Kind 2 records a personal trigram for the swipe
 * decoder: owner is the SwipeHandler, first, second and third the three words, oldest first. Kind
 * 10 is the analytics event that the bundled measurement client queues (owner the dispatcher,
 * then app id, event name and parameters); the app sends no analytics, so it does nothing.
 */
public final class TemplateTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TemplateTask(Object owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // These casts sit outside the try, so for kind 2 the owner must be a SwipeHandler
                // and the three words Strings before any logging applies.
                SwipeHandler handler = (SwipeHandler) owner;
                String word1 = (String) first;
                String word2 = (String) second;
                String word3 = (String) third;
                try {
                    // The database write comes first; if it throws, the in-memory count is not
                    // touched.
                    ContentHolder store = handler.ngramModel;
                    // The writable database goes into primary before recordTrigram is called, and
                    // the helper is closed only after that write returns.
                    store.primary = ((PersonalBigramSQLiteHelper) store.secondary).getWritableDatabase();
                    store.recordTrigram(word1, word2, word3);
                    ((PersonalBigramSQLiteHelper) store.secondary).close();
                    // The loaded trigrams are keyed "first\tsecond" -> {third: count}, as
                    // ContentHolder.loadTrigrams gives them; a new triple counts 1.
                    String key = word1 + "\t" + word2;
                    Map followers = (Map) handler.aliasMap.get(key);
                    if (followers == null) {
                        followers = new HashMap();
                        handler.aliasMap.put(key, followers);
                    }
                    Integer count = (Integer) followers.get(word3);
                    // A missing count counts as 0, so a first sighting stores 1 and a stored 4
                    // becomes 5.
                    followers.put(word3, (count != null ? count : 0) + 1);
                } catch (Exception e) {
                    Log.e("SwipeHandler", "Error recording personal trigram", e);
                }
                return;
            }
            default:
                return;
        }
    }
}
