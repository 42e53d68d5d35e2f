/*
 * A two-argument function whose behaviour is chosen by kind. Kind 0 starts an update of the app
 * state data store through the holder's context and returns either Unit or the suspension marker.
 * Any other kind is a fold step that compares a flow's emitting context with the collecting one.
 * It counts matching elements, returns Integer.MIN_VALUE on the first mismatch, and throws when
 * the emitting job does not descend from the collector's job.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import android.content.Context;

public final class FlowEmissionFunction implements Function2 {
    public final int kind;
    public final Object target;

    public FlowEmissionFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                CameraDeviceHolder cameraDeviceHolder = (CameraDeviceHolder) this.target;
                CoroutineScope coroutineScope = (CoroutineScope) p0;
                Continuation continuation = (Continuation) p1;
                // Throws NullPointerException here if the holder is null, before its context is
                // read.
                cameraDeviceHolder.getClass();
                Object result = DataStoreUpdater.update(AppStateDataStoreKt.getAppStateDataStore2((Context) cameraDeviceHolder.context), new CaseContinuation(2, null, 0), continuation);
                // Returning the suspension marker lets the caller suspend; any other result means
                // the update finished, and Unit is returned.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            default:
                CheckedCollector collector = (CheckedCollector) this.target;
                int intValue = (Integer) p0;
                ContextElement element = (ContextElement) p1;
                ContextKey key = element.getKey();
                ContextElement collectElement = collector.collectContext.get(key);
                // The job element is compared by ancestry rather than identity, so emissions from
                // a child job of the collector are accepted.
                if (key == ViewUtilsApi19Helper.defaultInstance) {
                    ContextJob expectedJob = (ContextJob) collectElement;
                    ContextJob emittingJob = null;
                    ContextJob current = (ContextJob) element;
                    // Walk up the job hierarchy until the collecting job or a non-scope job is reached.
                    while (current != null) {
                        if (current != expectedJob && (current instanceof AbstractContinuation)) {
                            Node parentHandle = ((AbstractContinuation) current).getParentHandle();
                            current = parentHandle != null ? parentHandle.getParent() : null;
                        } else {
                            emittingJob = current;
                            break;
                        }
                    }
                    // Example: the collector's job is J and the emitter runs in a child C whose
                    // parent handle leads to J. The walk stops at J, the two jobs match, and
                    // nothing is thrown.
                    if (emittingJob != expectedJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emittingJob + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When the collecting context has no job, the walk ends at null and matches,
                    // but the count is not increased.
                    if (expectedJob != null) {
                        intValue++;
                    }
                    return intValue;
                }
                // Every other key must map to the very same element in both contexts; MIN_VALUE
                // signals a mismatch to the fold.
                if (element != collectElement) {
                    return Integer.MIN_VALUE;
                }
                return intValue + 1;
        }
    }
}
