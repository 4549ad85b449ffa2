/*
 * Each get of l makes a new X40; nothing is cached here.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the X40 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class R40 {
    public static final Supplier<X40> l = X40::new;
}
