package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The iterator of a sequence block (a RestrictedLambda such as ViewWalkContinuation): the block
 * runs up to its next yield when a value is asked for. A yield of one value sets nextValue and
 * state 3, a yield of many sets pendingIterator and state 2; either way nextStep is the block to
 * resume for the values after them. The block's end sets state 4.
 */
class SequenceYielder : Iterator<Any?>, Continuation<Unit> {
    @JvmField
    var state: Int = 0

    @JvmField
    var nextValue: Any? = null

    @JvmField
    var pendingIterator: Iterator<*>? = null

    @JvmField
    var nextStep: Continuation<*>? = null

    override fun hasNext(): Boolean {
        while (true) {
            when (state) {
                0 -> {}
                1 -> {
                    if (pendingIterator!!.hasNext()) {
                        state = 2
                        return true
                    }
                    pendingIterator = null
                }
                4 -> return false
                2, 3 -> return true
                else -> throw failedState()
            }
            state = 5
            @Suppress("UNCHECKED_CAST")
            val step = nextStep!! as Continuation<Any?>
            nextStep = null
            step.resumeWith(Result.success(Unit))
        }
    }

    override fun next(): Any? {
        when (state) {
            0, 1 -> {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                return next()
            }
            2 -> {
                state = 1
                return pendingIterator!!.next()
            }
            3 -> {
                state = 0
                val value = nextValue
                nextValue = null
                return value
            }
            else -> throw failedState()
        }
    }

    private fun failedState(): Throwable = when (state) {
        4 -> NoSuchElementException()
        5 -> IllegalStateException("Iterator has failed.")
        else -> IllegalStateException("Unexpected state of the iterator: $state")
    }

    /** The block has ended: no more values. */
    override fun resumeWith(result: Result<Unit>) {
        result.getOrThrow()
        state = 4
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    companion object {
        /** The values that block yields, computed as they are asked for. */
        @JvmStatic
        fun sequenceOf(block: RestrictedLambda): Sequence<Any?> = Sequence {
            val yielder = SequenceYielder()
            yielder.nextStep = block.create(yielder as Continuation<*>, yielder as Any?)
            yielder
        }

        /** A view and all views below it, depth first (ViewWalkContinuation). */
        @JvmStatic
        fun allViews(view: View): Sequence<Any?> = sequenceOf(ViewWalkContinuation(view, null))
    }
}

/**
 * Depth-first walk over a tree of views: the items of the root iterator, each followed by the
 * views below it. current is the iterator of the level being walked.
 */
class NestedIterator(root: Iterator<*>) : Iterator<Any?> {
    @JvmField
    var current: Iterator<*> = root

    private val stack = ArrayList<Iterator<*>>()

    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): Any? {
        val item = current.next()
        val children = if (item is ViewGroup) IndexedSource(2, item) else null
        if (children != null && children.hasNext()) {
            stack.add(current)
            current = children
        } else {
            while (!current.hasNext() && stack.isNotEmpty()) {
                current = stack.removeAt(stack.size - 1)
            }
        }
        return item
    }
}

/**
 * Iterator over the children of a ViewGroup by index (kind 2, the only kind built); remove takes
 * the last returned child out of the group.
 */
class IndexedSource(@JvmField val kind: Int, @JvmField val group: ViewGroup) : MutableIterator<View> {
    private var index = 0

    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        group.removeViewAt(--index)
    }
}
