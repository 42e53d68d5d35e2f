/*
 * ThreadLocal whose first value on each thread depends on kind: a new Random, a HandlerWrapper
 * bound to the current thread's Looper, or a boxed long 0. Each thread computes its value once,
 * when it first reads it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public final class ThreadLocalInitializer extends ThreadLocal
{
    /**
     * 0：Random
     * 1：HandlerWrapper
     * 其他：long
     */
    public final int kind;

    public ThreadLocalInitializer(int id)
    {
        this.kind = id;
    }

    @Override
    public final Object initialValue()
    {
        long val = 0;
        HandlerWrapper handlerWrapper = null;
        switch (this.kind)
        {
            case 0:
                return new Random();
            case 1:
                // On the main thread the shared main-thread wrapper is used, on another thread
                // with a Looper a new Handler wraps that Looper, and a thread without a Looper
                // gets null.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    handlerWrapper = DirectExecutors.mainThread();
                }
                else if (Looper.myLooper() != null) {
                    handlerWrapper = new HandlerWrapper(new Handler(Looper.myLooper()));
                }
                return handlerWrapper;
            default:
                // Returned as a Long with value 0, not an Integer.
                return val;
        }
    }
}
