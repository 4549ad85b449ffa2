/*
 * Its static execute ignores owner and continuation and returns Unit.INSTANCE at once, so the call
 * completes without suspending.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Stands for the owner of a Kotlin suspending function whose state machine SuspendWrapper carries.
 */
public final class SuspendTarget {

    /** Runs owner's suspending work and returns its result; this stand-in has none and completes. */
    public static Object execute(SuspendTarget owner, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
