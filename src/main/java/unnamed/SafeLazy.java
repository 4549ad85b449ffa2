/*
 * Thread-safe lazy value. The initializer runs under a lock on first use, and its result is cached
 * in a volatile field, with a sentinel marking "not yet computed". If the initializer throws, the
 * value stays unset and the next call tries again.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SafeLazy implements Lazy, Serializable {
    public volatile Object value;
    public Lambda initializer;
    public final Object lock;

    public final Object getValue() {
        // Double-checked locking: the unlocked read serves the already-initialized case, and the
        // re-read inside the lock stops a second thread from running the initializer again.
        Object current = this.value;
        final Executor2 uninitialized = Executor2.UNINITIALIZED_VALUE;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            current = this.value;
            if (current == uninitialized) {
                final Lambda initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                current = ((Function0) initializer).invoke();
                this.value = current;
                // Dropping the initializer lets whatever it captured be garbage collected.
                this.initializer = null;
            }
        }
        return current;
    }

    /** Whether the value has been computed. */
    @Override
    public final boolean isInitialized() {
        return this.value != Executor2.UNINITIALIZED_VALUE;
    }

    @Override
    public final String toString() {
        // The value is checked before getValue is called, so toString never triggers
        // initialization.
        if (this.value != Executor2.UNINITIALIZED_VALUE) {
            return String.valueOf(this.getValue());
        }
        return "Lazy value not initialized yet.";
    }

    public SafeLazy(final Function0 zeroArgFunction) {
        this.initializer = (Lambda) zeroArgFunction;
        this.value = Executor2.UNINITIALIZED_VALUE;
        this.lock = this;
    }
}
