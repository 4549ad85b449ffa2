/*
 * Each call to l.get() constructs a fresh w50; nothing is cached.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the w50 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class s50 {
    public static final Supplier<w50> l = w50::new;
}
