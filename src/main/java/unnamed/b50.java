/*
 * Each call to l.get() constructs a fresh g50; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the g50 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class b50 {
    public static final Supplier<g50> l = g50::new;
}
