package unnamed;

import java.util.concurrent.Executor;

/**
 * The event transport's work initializer (EmojiInitializer.buildComponent): get() opens the event
 * store on the transport's executor, under the store's guard; SerialCipher.provideValue schedules
 * (scheduler) the uploads of every transport context that has stored events.
 */
public final class WorkInitializer implements Runnable, LazyValue {
    public final LazyValue executor;
    public final LazyValue store;
    public final CacheManager scheduler;
    public final LazyValue guard;

    public WorkInitializer(LazyValue executor, LazyValue store, CacheManager scheduler, LazyValue guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    @Override
    public Object get() {
        ((Executor) executor.get()).execute(this);
        return this;
    }

    @Override
    public void run() {
        synchronized (guard.get()) {
            store.get();
        }
    }
}
