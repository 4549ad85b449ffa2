/*
 * Resolves the setter by reflection once, during class initialisation, and publishes it in a
 * static final field.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Looks up, once, the scheduled pool's setRemoveOnCancelPolicy(boolean), so ExecutorDispatcher can
 * have cancelled delayed tasks removed from the pool's queue at once.
 */
public final class ExecutorBase {

    /** ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean), or null where it is missing. */
    public static final Method removeOnCancelMethod = findRemoveOnCancel();

    private ExecutorBase() {
    }

    /** The policy setter, or null when the platform lacks it. */
    private static Method findRemoveOnCancel() {
        try {
            // getMethod finds only public methods. Any failure here, such as
            // NoSuchMethodException, becomes null rather than breaking class loading, so users of
            // the field must check for null.
            return ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", boolean.class);
        } catch (Throwable e) {
            return null;
        }
    }
}
