/*
 * getRandom always hands the call to a single RandomProvider.
 */
package unnamed;

import java.util.Random;

/**
 * Stands for Kotlin's PlatformImplementations below Android 14: random numbers from one
 * java.util.Random per thread (RandomProvider).
 */
public final class LegacyCompat extends VersionCompat {
    /**
     * Static, so every LegacyCompat instance shares this one provider.
     */
    private static final RandomProvider FALLBACK = new RandomProvider();

    @Override
    public Random getRandom() {
        return FALLBACK.getRandom();
    }
}
