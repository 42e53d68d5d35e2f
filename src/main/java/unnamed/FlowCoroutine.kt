package unnamed

/**
 * Kind 0 drains the flow and then aborts; kind 1 loads unless the state is already terminal; any
 * other kind waits for readiness and then follows settings changes.
 */
internal suspend fun runFlowCoroutine(owner: CoroutineRunner, kind: Int): Any? {
    when (kind) {
        0 -> {
            owner.source.flow.resolve(IgnoringCollector.INSTANCE)
            throw CollectionAbortedException(5)
        }
        1 -> {
            val state = owner.state
            if (state.current() is FailureState) {
                return state.current()
            }
            try {
                owner.prepare()
            } catch (e: Throwable) {
                // A failing prepare is returned as a result, not thrown.
                return LoadResult(e, -1)
            }
            return CoroutineRunner.load(owner, false)
        }
        else -> {
            val signal = owner.readySignal
            (signal.target as AwaitableJob).awaitCompletion()
            val updates = BackStackHelper.buffer(owner.settings().changes, -1)
            updates.resolve(RunnableTask(3, owner))
            return Unit
        }
    }
}

internal suspend fun emitInitialRefresh(collector: Coroutine) {
    // no trigger is known here, so this always emits false
    val trigger: RefreshTrigger? = null
    collector.emit(trigger == RefreshTrigger.LAUNCH_INITIAL_REFRESH)
}

/**
 * Collector of a data store's change notices (kind 3): each notice reads the data again, unless
 * the store has already ended.
 */
class RunnableTask(@JvmField val kind: Int, @JvmField val owner: CoroutineRunner) : Coroutine {
    override suspend fun emit(value: Any?) {
        if (owner.state.current() !is FailureState) {
            CoroutineRunner.load(owner, true)
        }
    }
}
