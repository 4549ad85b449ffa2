/*
 * A terminal WindowSpec that keeps the value that failed and the reason. getValue always returns
 * null, and require returns this same object without running its condition. Once a check fails,
 * the rest of a chain of checks changes nothing.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Stands for androidx.window's FailedSpecification: a value that failed a check, so it yields null and stays failed. */
public final class FailedValue extends WindowSpec {
    public final Object value;
    public final String message;
    public final ValueValidator validator;
    public final int verificationMode;

    public FailedValue(Object value, String message, ValueValidator validator, int verificationMode) {
        this.value = value;
        this.message = message;
        this.validator = validator;
        this.verificationMode = verificationMode;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public WindowSpec require(String message, Function1 condition) {
        // The new message and condition are ignored, so the first failure's message is the one
        // kept.
        return this;
    }
}
