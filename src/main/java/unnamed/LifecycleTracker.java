/*
 * Bridges two lifecycle APIs. The constructor registers the tracker as an observer of the AndroidX
 * lifecycle. The three observer callbacks pass each event on to every registered Glide listener,
 * and addListener brings a newly added listener up to date at once. After destroy the tracker
 * stops observing.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Passes an AndroidX lifecycle's start, stop and destroy on to Glide's lifecycle listeners
 * (ContentHolder.getRequestManager builds one per lifecycle for its request manager).
 */
public final class LifecycleTracker implements com.bumptech.glide.manager.Lifecycle, DefaultLifecycleObserver {
    private final Set<LifecycleListener> listeners = new HashSet<>();
    private final Lifecycle lifecycle;

    public LifecycleTracker(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // AndroidX replays the events up to the current state when an observer is added, but at
        // that point the listener set is still empty.
        lifecycle.addObserver(this);
    }

    /** Adds listener and tells it the lifecycle's current state at once. */
    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        Lifecycle.State state = lifecycle.getCurrentState();
        // Tested first so that a destroyed lifecycle gets onDestroy rather than landing in the
        // stopped branch. INITIALIZED and CREATED report as stopped; STARTED and RESUMED report as
        // started.
        if (state == Lifecycle.State.DESTROYED) {
            listener.onDestroy();
        } else if (state.isAtLeast(Lifecycle.State.STARTED)) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // does not break the loop.
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onStop();
        }
    }

    /** Tells the listeners and stops observing, since a destroyed lifecycle sends nothing more. */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onDestroy();
        }
        owner.getLifecycle().removeObserver(this);
    }
}
