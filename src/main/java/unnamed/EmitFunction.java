/*
 * Kotlin function reference that exposes FlowScope.emit as a three-argument function taking a
 * receiver, a value and a continuation; invoke casts the arguments and forwards them to emit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class EmitFunction extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared instance; the arity of 3 counts the receiver along with emit's two JVM parameters.
     */
    public static final EmitFunction emitReference = new EmitFunction(3, FlowScope.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(final Object o, final Object o2, final Object continuation) {
        return ((FlowScope)o).emit(o2, (Continuation) continuation);
    }

    public EmitFunction(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
}
