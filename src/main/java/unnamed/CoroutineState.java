package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The marker a compiled suspend call returns when it suspended. */
public final class CoroutineState {
    private CoroutineState() {
    }

    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
