package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A flow collector of the coroutine code: emit(value) suspends until the value is taken. */
interface Coroutine : FlowCollector<Any?>
