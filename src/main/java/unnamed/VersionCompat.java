/*
 * Supplies a Random. ThreadLocalRandom.current belongs to the calling thread, so the returned
 * object should not be handed to other threads.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands for Kotlin's PlatformImplementations: what the running platform offers, here the source
 * of random numbers.
 */
public class VersionCompat {

    /** A Random for the calling thread: the JDK's ThreadLocalRandom. */
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
