/*
 * Holds one atomic boolean that is set when watched content changes; threads can read and set it
 * without locking.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stands for a Play-services phenotype observer's flag: set when the watched content changed. */
public final class ContentChangeFlag {
    public final AtomicBoolean changed = new AtomicBoolean();
}
