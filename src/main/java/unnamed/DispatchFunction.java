/*
 * One Kotlin Lambda of arity 1 whose kind selects what invoke does with its argument and with arg.
 * Kind 0 delivers a StateSnapshot to listeners, either directly or through a Handler. Kinds 1 and
 * 2 react to a Throwable by signalling null onward. Kind 3 reports a failure and closes a store
 * that has been created. Kind 4 tests a map entry's view. Kind 5 fills the OptionsHolder
 * singleton. Every other kind returns the result of the Options held in arg.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchFunction extends Lambda<Object> implements Invocable
{

    public final int kind;
    public final Object arg;

    public DispatchFunction(final int kind, final Object arg) {
        // The 1 passed to Lambda is the arity, matching the single argument invoke takes.
        super(1);
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            case 0: {
                final StateSnapshot event = (StateSnapshot)o;
                event.getClass();
                final ListenerHub listenerHolder = (ListenerHub)this.arg;
                // When the channel answers false, each listener is called at once on the current
                // thread; otherwise delivery goes through the Handler.
                if (!(Boolean)listenerHolder.channel.invoke()) {
                    for (final Invocable listener : (CopyOnWriteArrayList<Invocable>)listenerHolder.listeners) {
                        listener.invoke(event);
                    }
                } else {
                    final Handler handler = (Handler)((SynchronizedLazy)listenerHolder.handlerLazy).getValue();
                    final TaskRunnable runnable = (TaskRunnable)listenerHolder.task;
                    // Removing any pending post of the same runnable before storing the new event
                    // and posting again leaves at most one queued delivery, and it carries the
                    // latest snapshot.
                    handler.removeCallbacks(runnable);
                    ((AtomicReference)runnable.payload).set(event);
                    handler.post(runnable);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Throwable t = (Throwable)o;
                ((ErrorSink)((MultiStateHolder)this.arg).sink).accept(null);
                return Unit.INSTANCE;
            }
            case 2: {
                final Throwable t = (Throwable)o;
                ((ForwardingPair)this.arg).function.handle(null, false);
                return Unit.INSTANCE;
            }
            case 3: {
                final Throwable t2 = (Throwable)o;
                final CoroutineRunner coroutineRunner = (CoroutineRunner)this.arg;
                // Only a non-null throwable is sent as a FailureState; a null one skips straight
                // to the cleanup.
                if (t2 != null) {
                    coroutineRunner.resultChannel.send((Object)new FailureState(t2));
                }
                // The lazy value is compared with UNINITIALIZED so that getValue, which would
                // create the store, runs only when a store already exists to close.
                if (coroutineRunner.storeLazy.value != SynchronizedLazy.UNINITIALIZED) {
                    ((DataStoreImpl)coroutineRunner.storeLazy.getValue()).close();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                final Map.Entry entry = (Map.Entry)o;
                entry.getClass();
                // Keeps the entries whose view has one of the transition names in arg.
                return ((Collection)this.arg).contains(androidx.core.view.ViewCompat.getTransitionName((View)entry.getValue()));
            }
            case 5: {
                final Options options = (Options)o;
                final OptionsHolder instance = OptionsHolder.INSTANCE;
                options.getClass();
                // The fields of the shared OptionsHolder.INSTANCE are overwritten on every call,
                // so the latest options and context replace the earlier ones for every user of the
                // singleton.
                instance.options = options;
                final Context wrapContext = ContextUtil.resolveApplicationContext((Context)this.arg);
                wrapContext.getClass();
                instance.context = wrapContext;
                return instance;
            }
            default: {
                final Void void1 = (Void)o;
                return ((Options)this.arg).result;
            }
        }
    }
}
