package unnamed

/**
 * A cold flow in its compiled form: collect(collector, continuation) runs the flow into the
 * collector and returns the result or the COROUTINE_SUSPENDED marker. A resumed frame passes a
 * null collector.
 */
interface FlowSource {
    fun collect(collector: Coroutine?, continuation: ContinuationHandle): Any?
}
