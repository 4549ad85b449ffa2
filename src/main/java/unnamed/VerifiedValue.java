/*
 * Wraps a value that has passed its checks so far: require applies a predicate and returns this
 * same wrapper when it holds, otherwise a FailedValue carrying the value, the message, the
 * validator and the mode.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class VerifiedValue extends WindowSpec {

   public final Object value;
   public final ValueValidator validator;
   public final int verificationMode;

   public VerifiedValue(Object value, int verificationMode, ValueValidator validator) {
      super();
      Checks.requireNotNull("value", value);
      Checks.requireNotNull("verificationMode", verificationMode);
      this.value = value;
      this.verificationMode = verificationMode;
      this.validator = validator;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final WindowSpec require(String message, Function1 condition) {
      Object current = this.value;
      // Both results are WindowSpec, so checks can be chained.
      return ((Boolean)condition.invoke(current)).booleanValue() ? this : new FailedValue(current, message, this.validator, this.verificationMode);
   }
}
