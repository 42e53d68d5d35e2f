package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The suspending body a ForwardingPair hands its calls to: invoke passes one value on, handle
 * finishes the body with a cause (null for a normal end).
 */
public interface SuspendBody {
    Object invoke(Continuation continuation, Object value);

    void handle(Object cause, boolean flag);
}
