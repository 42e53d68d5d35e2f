package unnamed;

import kotlin.coroutines.Continuation;

/**
 * One step of a collecting chain: each value is handed to the downstream collector. step names
 * the operator the step belongs to.
 */
public final class CoroutineStep implements Coroutine {
    public final Coroutine downstream;
    public final int step;

    public CoroutineStep(Coroutine downstream, int step) {
        this.downstream = downstream;
        this.step = step;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
