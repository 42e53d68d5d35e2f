package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

/**
 * The coroutine scope of one lifecycle: its jobs are cancelled when the lifecycle is destroyed.
 * FlowHolders makes one per lifecycle and starts SuspendTask kind 3, which registers it as the
 * lifecycle's observer.
 */
public final class SharedFlowImpl implements CoroutineScope, LifecycleEventObserver {
    public final Lifecycle handler;
    public final CoroutineContext context;

    public SharedFlowImpl(Lifecycle handler, CoroutineContext context) {
        this.handler = handler;
        this.context = context;
        // A lifecycle already destroyed cancels the scope at once.
        if (handler.getCurrentState() == Lifecycle.State.DESTROYED) {
            JobKt.cancel(context, null);
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (handler.getCurrentState().compareTo(Lifecycle.State.DESTROYED) <= 0) {
            handler.removeObserver(this);
            JobKt.cancel(context, null);
        }
    }
}
