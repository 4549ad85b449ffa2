/*
 * Each call to l.get() constructs a fresh q40; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the q40 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class m40 {
    public static final Supplier<q40> l = q40::new;
}
