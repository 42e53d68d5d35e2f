/*
 * Acts as a one-argument function whose behaviour is picked by kind. Kind 0 takes a LoadStatePair,
 * starts from its primary states or LoadStates.DEFAULT, rewrites them with LoadStates.update
 * according to the MergeMode held in argument, and returns CacheManager.withStates on the target.
 * Any other kind treats its input as a failure cause: it passes the cause to the DispatchFunction
 * in argument, closes the target's MessageChannel with it, then drains the channel and fails each
 * queued UpdateMessage.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.io.Serializable;
import java.util.concurrent.CancellationException;

public final class DataStoreCancelHandler extends Lambda<Object> implements Invocable {
    public final int kind;
    public final Serializable argument;
    public final Object target;

    public DataStoreCancelHandler(Serializable serializable, Object obj, int i) {
        super(1);
        this.kind = i;
        this.argument = serializable;
        this.target = obj;
    }

    @Override // unnamed.Invocable
    public final Object invoke(Object obj) {
        LoadStates loadStates;
        switch (this.kind) {
            case 0:
                LoadStatePair states = (LoadStatePair) obj;
                MergeMode mergeMode = (MergeMode) this.argument;
                if (states == null || (loadStates = states.primary) == null) {
                    loadStates = LoadStates.DEFAULT;
                }
                // A null pair gives a null secondary, while the primary falls back to DEFAULT
                // above instead.
                LoadStates loadStates2 = states != null ? states.secondary : null;
                loadStates.getClass();
                // Ordinals 0, 1 and 2 pass 6, 5 and 3 to update; any other ordinal throws
                // NamedKeyBase(6).
                int ordinal = mergeMode.ordinal();
                if (ordinal == 0) {
                    loadStates = LoadStates.update(loadStates, 6);
                } else if (ordinal == 1) {
                    loadStates = LoadStates.update(loadStates, 5);
                } else if (ordinal == 2) {
                    loadStates = LoadStates.update(loadStates, 3);
                } else {
                    throw new NamedKeyBase(6);
                }
                return CacheManager.withStates((CacheManager) this.target, states, loadStates, loadStates2);
            default:
                Throwable th = (Throwable) obj;
                ((DispatchFunction) this.argument).invoke(th);
                MessageChannel channel = (MessageChannel) ((ReceiptImporter) this.target).state;
                channel.close(th, false);
                // Fail every queued update until the channel is drained.
                while (true) {
                    Object element = channel.tryReceive();
                    // A closed-channel result counts as empty, so the loop returns Unit once
                    // nothing is left or the channel reports closed.
                    if (element instanceof ClosedResult) {
                        element = null;
                    }
                    Unit unitResult = Unit.INSTANCE;
                    if (element == null) {
                        return unitResult;
                    }
                    // A null cause becomes a CancellationException, so each ack is completed with
                    // a non-null throwable.
                    Throwable cause = th == null
                            ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                            : th;
                    ((UpdateMessage) element).ack.completeWith(new ThrowableWrapper(cause, false));
                }
        }
    }
}
