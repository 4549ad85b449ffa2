/*
 * Static helpers with no state, so each call stands alone. The null checks throw at once instead
 * of returning a value. The colour lookup reads the context's current theme on every call.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Static checks and comparisons the app's code shares: null checks that fail fast with the name
 * of what was null, equality and character comparison, and theme colour lookup.
 */
public final class Checks {
    /**
     * Private so the class is never made; every member is static.
     */
    private Checks() {
    }

    /** Throws NullPointerException naming the expression when value is null. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void requireNotNull(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /** Throws NullPointerException when value is null. */
    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /**
     * A scope whose tasks run on dispatcher (kotlinx.coroutines' CoroutineScope(context)): the
     * dispatcher is the scope's context, as it is its own context element.
     */
    public static TaskContext createScope(DispatcherBase dispatcher) {
        // No object is made: the dispatcher itself is returned as the scope, so scope and
        // dispatcher are one instance.
        return dispatcher;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean areEqual(Object a, Object b) {
        // When a is non-null, a's equals decides the result. For example, areEqual(null, null) is
        // true, while areEqual("x", null) calls "x".equals(null), which is false.
        return a == null ? b == null : a.equals(b);
    }

    /** Negative, zero or positive as ch is below, at or above the code point value. */
    public static int compareChars(char ch, int value) {
        // Plain int subtraction, so the size is the distance and not just a sign. For example,
        // compareChars('b', 'a') gives 1 and compareChars('a', 'c') gives -2.
        return ch - value;
    }

    /**
     * The colour a theme attribute of the context's theme resolves to; a colour resource is read
     * through the context. 0 when the theme does not set the attribute.
     */
    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The true argument follows references, so an attribute that points at another attribute
        // ends at its final value.
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        // A non-zero resourceId means the attribute named a colour resource, which is read through
        // the context instead of from data.
        if (value.resourceId != 0) return ContextCompat.getColor(context, value.resourceId);
        // Otherwise the attribute held an inline value, returned as it is.
        return value.data;
    }
}
