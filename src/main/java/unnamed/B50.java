/*
 * Hands out D50 flag groups through l; because l is D50::new, every get() builds a fresh D50.
 */
package unnamed;

import java.util.function.Supplier;

/** Holder of the D50 measurement flags group (an obfuscated measurement-library class); l supplies the group. */
public final class B50 {
    public static final Supplier<D50> l = D50::new;
}
