/*
 * Kotlin function reference to Coroutine.emit, exposed as a three-argument function that takes the
 * collector, the value and the continuation. The shared INSTANCE is built with emit's name and JVM
 * signature.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class EmitFunctionAdapter extends FunctionReferenceImpl implements Function3 {
    public static final EmitFunctionAdapter INSTANCE = new EmitFunctionAdapter(3, Coroutine.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((Coroutine) collector).emit(value, (Continuation) continuation);
    }

    public EmitFunctionAdapter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
