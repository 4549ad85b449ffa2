/*
 * Each call to l.get() constructs a fresh Z30; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the Z30 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class X30 {
    public static final Supplier<Z30> l = Z30::new;
}
