/*
 * Holds one shared zero-length Continuation array, so callers can reuse it instead of allocating a
 * new empty array.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationUtils {
   public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];
}
