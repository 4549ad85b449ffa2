/*
 * Only onDestroy acts: it removes the entry under key from the holder's primary map. Start and
 * stop events are ignored.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

import java.util.Map;

/**
 * Drops a lifecycle's request manager from ContentHolder's per-lifecycle map when that lifecycle
 * is destroyed, so a destroyed screen's manager is not handed out again.
 */
public final class LifecycleRemovalListener implements LifecycleListener {
    /** The holder whose primary map keeps the request managers. */
    public final ContentHolder holder;
    /** The lifecycle the manager belongs to, its key in the map. */
    public final Object key;

    public LifecycleRemovalListener(ContentHolder holder, Object key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Removing a key that is already gone leaves the map unchanged.
     */
    @Override
    public void onDestroy() {
        ((Map<?, ?>) holder.primary).remove(key);
    }
}
