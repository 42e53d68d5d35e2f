package unnamed;

import kotlin.coroutines.Continuation;

/** A source collected from a coroutine: collect emits each value into the collector. */
public interface SuspendableSource {
    Object collect(Coroutine collector, Continuation continuation);
}
