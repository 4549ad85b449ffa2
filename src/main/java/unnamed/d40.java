/*
 * Each call to l.get() constructs a fresh g40; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the g40 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class d40 {
    public static final Supplier<g40> l = g40::new;
}
