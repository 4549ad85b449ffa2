/*
 * Each call to l.get() constructs a fresh f50; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the f50 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class a50 {
    public static final Supplier<f50> l = f50::new;
}
