/*
 * Each call to l.get() constructs a fresh A40; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the A40 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class x40 {
    public static final Supplier<A40> l = A40::new;
}
