/*
 * Builds one shared ExecutorDispatcher at class load. Its executor posts each block to a Handler
 * on the main looper, so blocks run later on the main thread in the order they were posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.ExecutorCompat;

/**
 * The main-thread dispatcher (kotlinx.coroutines' Dispatchers.Main): the window layout is read and
 * delivered on the main thread, where views may be touched.
 */
public final class DefaultDispatch {

    /** Runs blocks on the main looper. */
    public static final ExecutorDispatcher dispatcher =
            new ExecutorDispatcher(ExecutorCompat.create(new Handler(Looper.getMainLooper())));

    private DefaultDispatch() {
    }
}
