/*
 * Continuation frame for a suspending function that keeps its receiver, label, last result and an
 * iterator across suspensions.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import java.io.Serializable;
import java.util.Iterator;

public final class SuspendLambdaState extends ContinuationImpl {
    public Serializable receiver;
    public int stateLabel;
    public Object savedValue;
    public Iterator iterator;

    public SuspendLambdaState(Continuation completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object p0) {
        // Zapamiętuje wynik, oznacza wznowienie i ponownie wywołuje funkcję zawieszającą
        this.savedValue = p0;
        // 0x80000000 is the int sign bit; OR-ing it in keeps the lower label bits intact.
        this.stateLabel |= 0x80000000;
        return CoroutineIntrinsics.invoke(null, null, this);
    }
}
