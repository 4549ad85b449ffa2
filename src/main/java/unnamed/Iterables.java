/*
 * EMPTY is one shared immutable empty set, so iterating it yields nothing and it cannot be
 * changed.
 */
package unnamed;

import java.util.Collections;

/** Shared iterables. */
public final class Iterables {
    private Iterables() {
    }

    /** An iterable with nothing in it. */
    public static final Iterable EMPTY = Collections.emptySet();
}
