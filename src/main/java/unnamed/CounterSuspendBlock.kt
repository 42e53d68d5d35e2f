/*
 * A suspend block that increments the version counter in the tracker's state and stores the new
 * number in holderInit. It then sends the payload through the ValueSender it was created with.
 * When notify is set, it also publishes the payload with its hash code and the stored count to the
 * tracker's changes. Label 1 resumes after the counter step and label 2 after the send; holder and
 * gate carry the values needed across the suspension and are cleared before the send.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CounterSuspendBlock(
    @JvmField val holderInit: IntHolder,
    @JvmField val owner: VersionTracker,
    @JvmField val payload: Any?,
    @JvmField val notify: Boolean,
    completion: ContinuationHandle
) : SuspendLambdaBase(2, completion), BinaryFunction {
    @JvmField
    var holder: IntHolder? = null

    @JvmField
    var label = 0

    @JvmField
    var gate: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val sender = p1 as ValueSender
        // Every call makes a fresh copy through create, which keeps the sender in gate. Repeated
        // invocations therefore never share a label or saved values.
        return (create(p2 as ContinuationHandle, sender) as CounterSuspendBlock).invokeSuspend(Result.success(Unit))
    }

    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        val current = payload
        val shouldNotify = notify
        val block = CounterSuspendBlock(holderInit, owner, current, shouldNotify, completion)
        block.gate = value
        return block
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome: Any? = result.getOrThrow()
        val state = label
        val current = payload
        val tracker = owner
        val counter = holderInit
        val suspended = COROUTINE_SUSPENDED
        run sent@{
            val slot: IntHolder
            val sender: ValueSender
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        Results.throwOnFailure(outcome)
                        return@sent
                    }
                    CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                slot = holder!!
                sender = gate as ValueSender
                Results.throwOnFailure(outcome)
            } else {
                Results.throwOnFailure(outcome)
                sender = gate as ValueSender
                val versionState = tracker.state()
                gate = sender
                holder = counter
                // The label is set to 1 before the increment, so a resume continues at the store
                // and uses the resumed value as the count.
                label = 1
                val next = versionState.version.counter.incrementAndGet()
                val boxed: Any = next
                if (boxed === suspended) {
                    return suspended
                }
                outcome = boxed
                slot = counter
            }
            // For example, a counter moving from 3 to 4 stores 4. Gate and holder are cleared and
            // the label set to 2 before the send, so a resume after it goes straight to
            // publishing.
            slot.value = (outcome as Number).toInt()
            gate = null
            holder = null
            label = 2
            if (sender.send(current, this) === suspended) {
                return suspended
            }
        }
        // Publishing happens only after the send finishes, so a failed send publishes nothing. A
        // null payload is published with hash 0.
        if (notify) {
            tracker.changes.publish(
                ItemWithTag(
                    current,
                    if (current != null) current.hashCode() else 0,
                    counter.value
                )
            )
        }
        return Unit
    }
}
