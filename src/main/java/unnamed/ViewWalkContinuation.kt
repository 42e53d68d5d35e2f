/*
 * Yields the views of a tree lazily through a suspend lambda driven by a SequenceYielder. It hands
 * out the root view and suspends; on resume it gives the yielder a NestedIterator built over the
 * ViewGroup. invoke copies the lambda through create, stores the yielder as the copy's result, and
 * starts it. label records the progress: 0 means not started, 1 means the root was yielded, and 2
 * means the iterator was handed over.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import android.view.View
import android.view.ViewGroup

class ViewWalkContinuation(@JvmField val rootView: View, completion: ContinuationHandle?) :
    RestrictedLambda(completion),
    BinaryFunction,
    kotlin.jvm.internal.FunctionBase<Any?> {

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    val argumentCount: Int = 2

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val yielder = p1 as SequenceYielder
        // Each invocation runs on a fresh copy, so this instance's own label is never advanced.
        return (create(p2 as ContinuationHandle, yielder as Any?) as ViewWalkContinuation).invokeSuspend(Result.success(Unit))
    }

    override val arity: Int
        get() = argumentCount

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        // The new walker gets the same root and keeps the yielder in result.
        val walker = ViewWalkContinuation(rootView, completion)
        walker.result = value
        return walker
    }

    // Yields the root view first, then all of its descendants when it is a ViewGroup.
    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val state = label
        val view = rootView
        val suspended = COROUTINE_SUSPENDED
        if (state != 0) {
            val done = Unit
            if (state != 1) {
                if (state == 2) {
                    outcome.getOrThrow()
                    return done
                }
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            val yielder = result as SequenceYielder
            outcome.getOrThrow()
            if (view is ViewGroup) {
                // result is cleared because the yielder is no longer needed. With label 2, the
                // next resume only finishes.
                result = null
                label = 2
                val descendants = NestedIterator(IndexedSource(2, view))
                val yieldResult: Any
                // An empty iterator finishes at once with Unit instead of suspending.
                if (!(descendants.current as Iterator<*>).hasNext()) {
                    yieldResult = done
                } else {
                    yielder.pendingIterator = descendants
                    yielder.state = 2
                    yielder.nextStep = this
                    yieldResult = suspended
                }
                // Both branches reduce to one rule: suspend if the yielder took the iterator,
                // otherwise return done.
                if ((if (yieldResult !== suspended) done else yieldResult) === suspended) {
                    return suspended
                }
            }
            return done
        }
        outcome.getOrThrow()
        val yielder = result as SequenceYielder
        // The yielder is kept in result so that state 1 can find it again after resume.
        result = yielder
        label = 1
        // Before suspending, the root becomes the yielder's next value and this lambda its next
        // step.
        yielder.nextValue = view
        yielder.state = 3
        yielder.nextStep = this
        return suspended
    }

    override fun toString(): String {
        // A lambda without a completion is rendered through Reflection's lambda form.
        if (completion == null) {
            return kotlin.jvm.internal.Reflection.renderLambdaToString(this)
        }
        return super.toString()
    }
}
