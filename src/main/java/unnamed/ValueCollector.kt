package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Collector of the values of a flow. */
interface ValueCollector : FlowCollector<Any?>
