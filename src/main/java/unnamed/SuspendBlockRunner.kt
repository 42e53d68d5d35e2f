package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Single-step state machine. Label 0 invokes the action, and label 1 returns the resumed result.
 */
class SuspendBlockRunner(@JvmField val action: SuspendBlock, completion: SuspendContinuation<Any?>?) :
    SuspendLambdaBase(1, completion),
    Invocable {

    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        val continuation = input as SuspendContinuation<Any?>
        return SuspendBlockRunner(action, continuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val state = label
        if (state != 0) {
            if (state == 1) {
                Results.throwOnFailure(result)
                return result
            }
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        Results.throwOnFailure(result)
        // Set before invoking, so a resume after suspension returns the result instead of
        // rerunning the action.
        label = 1
        val value = action.invoke(this)
        val suspended = COROUTINE_SUSPENDED
        if (value === suspended) {
            return suspended
        }
        return value
    }
}
