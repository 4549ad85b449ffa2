/*
 * Gives each thread its own Random, so threads never share or contend on one generator.
 */
package unnamed;

import java.util.Random;

/**
 * Stands for the ThreadLocal of Kotlin's FallbackThreadLocalRandom: one java.util.Random per
 * thread.
 */
public final class RandomThreadLocal extends ThreadLocal {

    /** kind is the shrunk code's variant number; there is one variant. */
    public RandomThreadLocal(int kind) {
    }

    @Override
    protected Object initialValue() {
        // Runs on a thread's first get, so every thread gets a separate generator.
        return new Random();
    }
}
