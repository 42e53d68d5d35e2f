/*
 * A suspend block with two behaviours, chosen by caseIndex and fixed by the constructor. Case 0
 * runs the pipe's transform with the scope and the stored value. Case 1 collects the pipe's
 * upstream into a CollectorBridge built from the CoroutineScope given at creation. invoke always
 * goes through create, so each call runs on a new copy starting at label 0. Label 1 marks that the
 * single suspending call was made, so a resume only checks its result; both cases return Unit when
 * the call finishes at once and COROUTINE_SUSPENDED when it suspends.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class PipeSuspendBlock : SuspendLambdaBase, BinaryFunction {
    @JvmField
    var label = 0

    /**
     * Set to 0 by the four-argument constructor and to 1 by the three-argument one; every method
     * branches on it.
     */
    @JvmField
    val caseIndex: Int

    @JvmField
    val pipe: FlowPipe

    @JvmField
    val scope: Coroutine

    /**
     * In case 0 this is the value handed to the transform. In case 1 it is the CoroutineScope
     * taken from create's argument.
     */
    @JvmField
    var value: Any? = null

    constructor(pipe: FlowPipe, scope: Coroutine, value: Any?, completion: ContinuationHandle?) : super(2, completion) {
        caseIndex = 0
        this.pipe = pipe
        this.scope = scope
        this.value = value
    }

    constructor(pipe: FlowPipe, scope: Coroutine, completion: ContinuationHandle) : super(2, completion) {
        caseIndex = 1
        this.pipe = pipe
        this.scope = scope
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val index = caseIndex
        val unit = Unit
        // p1 must be a CoroutineScope in both cases. It is passed on to create, but only case 1
        // keeps it.
        val scopeValue = p1 as CoroutineScope
        val completion = p2 as ContinuationHandle
        when (index) {
            0 -> return (create(completion, scopeValue) as PipeSuspendBlock).invokeSuspend(Result.success(unit))
            else -> return (create(completion, scopeValue) as PipeSuspendBlock).invokeSuspend(Result.success(unit))
        }
    }

    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        val index = caseIndex
        val currentScope = scope
        val currentPipe = pipe
        when (index) {
            // Case 0 copies the stored value; case 1 stores the create argument instead, which is
            // read back as the CoroutineScope.
            0 -> return PipeSuspendBlock(currentPipe, currentScope, this.value, completion)
            else -> {
                val block = PipeSuspendBlock(currentPipe, currentScope, completion)
                block.value = value
                return block
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val index = caseIndex
        var outcome: Any? = Unit
        val currentScope = scope
        val currentPipe = pipe
        val suspended = COROUTINE_SUSPENDED
        when (index) {
            0 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        // On resume, the transform's result is only checked for failure, and the
                        // block then returns Unit.
                        result.getOrThrow()
                    } else {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.getOrThrow()
                    val transform = currentPipe.transform
                    val current = value
                    // The label is set before the call, so a resume lands in the state-1 branch
                    // instead of running the transform again.
                    label = 1
                    if (transform.invoke(currentScope, current, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            else -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        result.getOrThrow()
                    } else {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.getOrThrow()
                    val scopeValue = value as CoroutineScope
                    // Each run hands a new ObjectRef to the bridge, together with the scope, the
                    // pipe and this block's scope.
                    val bindings = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                    val upstream: FlowSource = currentPipe.upstream
                    val bridge = CollectorBridge(bindings, scopeValue, currentPipe, currentScope)
                    label = 1
                    // This block is passed as the continuation, so when the whole upstream
                    // collection finishes or resumes, control comes back through this block.
                    if (upstream.collect(bridge, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
