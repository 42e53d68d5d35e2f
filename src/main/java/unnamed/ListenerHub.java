package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Hands each new state (StateSnapshot) to the listeners: at once on the calling thread when
 * channel says no hand-over is needed, otherwise through task posted to the main thread, where a
 * newer state replaces one not yet delivered (DispatchFunction kind 0, TaskRunnable kind 5).
 */
public final class ListenerHub {
    /** Whether delivery has to go through the main-thread handler (a Boolean). */
    public final Function0 channel;
    public final SynchronizedLazy handlerLazy;
    public final TaskRunnable task;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ListenerHub() {
        this.channel = new Function0() {
            @Override
            public Object invoke() {
                return Looper.myLooper() != Looper.getMainLooper();
            }
        };
        this.handlerLazy = new SynchronizedLazy(new Supplier2() {
            @Override
            public Object get() {
                return new Handler(Looper.getMainLooper());
            }
        });
        this.task = new TaskRunnable(this);
    }
}
