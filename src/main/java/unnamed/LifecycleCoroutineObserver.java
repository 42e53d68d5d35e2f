/*
 * Ties a coroutine scope to a lifecycle. The scope's Job is cancelled once the lifecycle is
 * DESTROYED, either at construction or on a later state change, and on a state change the observer
 * also unregisters itself.
 */
package unnamed;

import kotlinx.coroutines.Job;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public final class LifecycleCoroutineObserver implements LifecycleEventListener, CoroutineScope {
    public final AbstractEventHandler lifecycle;
    public final CoroutineContext context;

    public LifecycleCoroutineObserver(AbstractEventHandler lifecycle, CoroutineContext context) {
        // The getClass() calls throw NullPointerException for a null lifecycle or context.
        lifecycle.getClass();
        context.getClass();
        this.lifecycle = lifecycle;
        this.context = context;
        if (((LifecycleRegistry) lifecycle).currentState == LifecycleState.DESTROYED) {
            // A context without a Job yields null, and then nothing is cancelled.
            Job job = (Job) context.get(ViewUtilsApi19Helper.defaultInstance);
            if (job != null) {
                job.cancel(null);
            }
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        AbstractEventHandler lifecycle = this.lifecycle;
        // compareTo <= 0 treats DESTROYED and any state ordered before it as ended; the observer
        // is removed before the job is cancelled.
        if (((LifecycleRegistry) lifecycle).currentState.compareTo(LifecycleState.DESTROYED) <= 0) {
            lifecycle.onExit(this);
            Job job = (Job) this.context.get(ViewUtilsApi19Helper.defaultInstance);
            if (job != null) {
                job.cancel(null);
            }
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
