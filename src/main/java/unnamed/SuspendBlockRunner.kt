/*
 * Runs a one-argument action as a suspend block: invoke builds a fresh runner bound to the given
 * continuation and starts it, and invokeSuspend moves through a small label state machine.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendBlockRunner(@JvmField val action: Function1<Any?, Any?>, completion: ContinuationHandle?) :
    SuspendLambdaBase(1, completion),
    Invocable {

    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        val continuation = input as ContinuationHandle
        return SuspendBlockRunner(action, continuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state == 1) {
                return result.getOrThrow()
            }
            CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        result.getOrThrow()
        // label becomes 1 before the action runs, so a later resume returns the resumed result
        // instead of running the action again.
        label = 1
        val value = action.invoke(this)
        val suspended = COROUTINE_SUSPENDED
        if (value === suspended) {
            return suspended
        }
        return value
    }
}
