/*
 * Continuation for a suspending call on SuspendTarget: when resumed it stores the result and
 * re-enters SuspendTarget.execute with its owner and itself, so that call can read the stored
 * result and label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendWrapper extends ContinuationImpl {

   public SuspendTarget savedOwner;
   public Object result;
   public int label;
   public final SuspendTarget owner;

   public SuspendWrapper(SuspendTarget owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // High bit marks the call as resumed before re-entering it.
      this.label |= -2147483648;
      return SuspendTarget.execute(this.owner, this);
   }
}
