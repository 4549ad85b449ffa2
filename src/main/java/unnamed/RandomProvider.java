/*
 * Supplies a per-thread Random from a RandomThreadLocal, failing with the "get(...)" message if
 * that lookup yields null.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends VersionCompat {
    public final RandomThreadLocal threadRandom = new RandomThreadLocal(0);

    @Override // unnamed.VersionCompat
    public final Random getRandom() {
        Object obj = this.threadRandom.get();
        Checks.requireNotNull("get(...)", obj);
        return (Random) obj;
    }
}
