package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * One step of a collecting chain (the collector of a map step of a flow): each value the upstream
 * emits is turned into the value for the wrapped collector and emitted there. kind names the step:
 * 0, 6, 12 and 18 are the four IndexedFlowCollector setting steps and 1, 7, 13 and 19 the steps
 * behind them (ZoomImplLegacy kinds 8 to 11); 3, 9 and 15 collect for ViewStateHolder, 20 stands
 * behind an AppBridge flow block and 21 behind a QueryChannel (ZoomImplLegacy.resolve).
 *
 * The emit of a step suspends only in the downstream emit and has nothing left to do afterwards, so
 * it hands the caller's continuation on. A frame of a step (FlowContinuation, BodyContinuation ...)
 * that is resumed re-enters through execute, invoke, collect, resume or invokeBody with a null
 * value; such a resumption only rethrows a failure of the downstream emit and ends the step.
 */
public final class CoroutineBody implements Coroutine {
    public final Coroutine collector;
    public final int kind;

    public CoroutineBody(Coroutine collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object resumed = resumeFrame(continuation);
        if (resumed != null) {
            return resumed;
        }
        Object mapped;
        switch (this.kind) {
            case 1:
            case 7:
            case 13:
            case 19:
                // The four setting steps read ids and modes: an unset setting reads as 0, which
                // the readers (launchBackStack) take as "nothing saved".
                mapped = value == null ? Integer.valueOf(0) : value;
                break;
            default:
                // The other kinds: the step's body can't be told from the code; the value is forwarded unchanged.
                mapped = value;
                break;
        }
        Object result = this.collector.emit(mapped, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public Object execute(Object value, Continuation continuation) {
        return emit(value, continuation);
    }

    public Object invoke(Object value, Continuation continuation) {
        return emit(value, continuation);
    }

    public Object collect(Object value, Continuation continuation) {
        return emit(value, continuation);
    }

    public Object resume(Object value, Continuation continuation) {
        return emit(value, continuation);
    }

    public Object invokeBody(Object value, Continuation continuation) {
        return emit(value, continuation);
    }

    /**
     * For a frame of this step whose sign bit is set (a resumption): clears the bit, rethrows a
     * failure of the downstream emit and returns Unit. Any other continuation gives null.
     */
    private Object resumeFrame(Continuation continuation) {
        Object result;
        if (continuation instanceof FlowContinuation && ((FlowContinuation) continuation).owner == this
                && (((FlowContinuation) continuation).resumeState & Integer.MIN_VALUE) != 0) {
            ((FlowContinuation) continuation).resumeState -= Integer.MIN_VALUE;
            result = ((FlowContinuation) continuation).result;
        } else if (continuation instanceof FlowContinuation2 && ((FlowContinuation2) continuation).owner == this
                && (((FlowContinuation2) continuation).label & Integer.MIN_VALUE) != 0) {
            ((FlowContinuation2) continuation).label -= Integer.MIN_VALUE;
            result = ((FlowContinuation2) continuation).result;
        } else if (continuation instanceof SuspendingCallImpl && ((SuspendingCallImpl) continuation).owner == this
                && (((SuspendingCallImpl) continuation).label & Integer.MIN_VALUE) != 0) {
            ((SuspendingCallImpl) continuation).label -= Integer.MIN_VALUE;
            result = ((SuspendingCallImpl) continuation).result;
        } else if (continuation instanceof ResultContinuation && ((ResultContinuation) continuation).owner == this
                && (((ResultContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            ((ResultContinuation) continuation).label -= Integer.MIN_VALUE;
            result = ((ResultContinuation) continuation).result;
        } else if (continuation instanceof ContinuationWrapper && ((ContinuationWrapper) continuation).body == this
                && (((ContinuationWrapper) continuation).stateBits & Integer.MIN_VALUE) != 0) {
            ((ContinuationWrapper) continuation).stateBits -= Integer.MIN_VALUE;
            result = ((ContinuationWrapper) continuation).result;
        } else if (continuation instanceof ContinuationWrapper2 && ((ContinuationWrapper2) continuation).body == this
                && (((ContinuationWrapper2) continuation).label & Integer.MIN_VALUE) != 0) {
            ((ContinuationWrapper2) continuation).label -= Integer.MIN_VALUE;
            result = ((ContinuationWrapper2) continuation).result;
        } else if (continuation instanceof BodyContinuation && ((BodyContinuation) continuation).body == this
                && (((BodyContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            ((BodyContinuation) continuation).label -= Integer.MIN_VALUE;
            result = ((BodyContinuation) continuation).result;
        } else if (continuation instanceof SuspendContinuation3 && ((SuspendContinuation3) continuation).body == this
                && (((SuspendContinuation3) continuation).label & Integer.MIN_VALUE) != 0) {
            ((SuspendContinuation3) continuation).label -= Integer.MIN_VALUE;
            result = ((SuspendContinuation3) continuation).result;
        } else if (continuation instanceof SuspendContinuation4 && ((SuspendContinuation4) continuation).owner == this
                && (((SuspendContinuation4) continuation).bitField & Integer.MIN_VALUE) != 0) {
            ((SuspendContinuation4) continuation).bitField -= Integer.MIN_VALUE;
            result = ((SuspendContinuation4) continuation).result;
        } else if (continuation instanceof ResumableContinuation && ((ResumableContinuation) continuation).body == this
                && (((ResumableContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            ((ResumableContinuation) continuation).label -= Integer.MIN_VALUE;
            result = ((ResumableContinuation) continuation).result;
        } else if (continuation instanceof ResumableContinuation2 && ((ResumableContinuation2) continuation).owner == this
                && (((ResumableContinuation2) continuation).resultFlags & Integer.MIN_VALUE) != 0) {
            ((ResumableContinuation2) continuation).resultFlags -= Integer.MIN_VALUE;
            result = ((ResumableContinuation2) continuation).result;
        } else if (continuation instanceof OwnerContinuation && ((OwnerContinuation) continuation).owner == this
                && (((OwnerContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            ((OwnerContinuation) continuation).label -= Integer.MIN_VALUE;
            result = ((OwnerContinuation) continuation).result;
        } else if (continuation instanceof SuspendingContinuation4 && ((SuspendingContinuation4) continuation).owner == this
                && (((SuspendingContinuation4) continuation).label & Integer.MIN_VALUE) != 0) {
            ((SuspendingContinuation4) continuation).label -= Integer.MIN_VALUE;
            result = ((SuspendingContinuation4) continuation).result;
        } else if (continuation instanceof SuspendingContinuation5 && ((SuspendingContinuation5) continuation).owner == this
                && (((SuspendingContinuation5) continuation).resultIndex & Integer.MIN_VALUE) != 0) {
            ((SuspendingContinuation5) continuation).resultIndex -= Integer.MIN_VALUE;
            result = ((SuspendingContinuation5) continuation).result;
        } else if (continuation instanceof DeferredCall && ((DeferredCall) continuation).processor == this
                && (((DeferredCall) continuation).state & Integer.MIN_VALUE) != 0) {
            ((DeferredCall) continuation).state -= Integer.MIN_VALUE;
            result = ((DeferredCall) continuation).result;
        } else {
            return null;
        }
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
