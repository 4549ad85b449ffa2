package unnamed;

import java.io.Serializable;

/**
 * Thread-safe lazy value. The initializer runs at most once successfully. If it throws, the value
 * stays uninitialized and the next call retries.
 */
public final class SafeLazy implements LazyValue, Serializable {
    public volatile Object value;
    public ArityFunction initializer;
    public final Object lock;

    public final Object getValue() {
        Object current = this.value;
        final Executor2 uninitialized = Executor2.UNINITIALIZED_VALUE;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            current = this.value;
            if (current == uninitialized) {
                final ArityFunction initializer = this.initializer;
                NullChecks.checkNotNull(initializer);
                current = ((ZeroArgFunction) initializer).invoke();
                this.value = current;
                // The initializer is dropped after success, releasing whatever it captured.
                this.initializer = null;
            }
        }
        return current;
    }

    @Override
    public final String toString() {
        // Prints without forcing initialization.
        if (this.value != Executor2.UNINITIALIZED_VALUE) {
            return String.valueOf(this.getValue());
        }
        return "Lazy value not initialized yet.";
    }

    public SafeLazy(final ZeroArgFunction zeroArgFunction) {
        this.initializer = (ArityFunction)zeroArgFunction;
        this.value = Executor2.UNINITIALIZED_VALUE;
        // Locks on itself, so outside synchronization on this instance contends with
        // initialization.
        this.lock = this;
    }
}
