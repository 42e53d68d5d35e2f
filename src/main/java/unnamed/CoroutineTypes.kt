package unnamed

import kotlin.coroutines.Continuation

/** The continuation of a compiled suspend call. */
typealias ContinuationHandle = Continuation<Any?>

/** A two-argument function (compiled suspend lambdas take the value and the continuation). */
typealias BinaryFunction = Function2<Any?, Any?, Any?>
