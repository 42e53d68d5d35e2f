/*
 * Declares a slot-pool check: matches tests a pool, and select returns continuations taken from
 * it.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class Selector {
    public abstract boolean matches(SlotPool pool);

    public abstract Continuation[] select(SlotPool pool);
}
