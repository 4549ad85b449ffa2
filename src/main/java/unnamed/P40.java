/*
 * Each get of l makes a new V40; nothing is cached here.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the V40 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class P40 {
    public static final Supplier<V40> l = V40::new;
}
