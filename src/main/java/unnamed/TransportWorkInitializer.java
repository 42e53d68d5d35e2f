package unnamed;

import java.util.concurrent.Executor;

/**
 * The event transport's work initializer (EmojiInitializer.buildComponent): get() opens the event
 * store on the transport's executor, under the store's guard. Nothing of the app builds the
 * transport component; the scheduler is kept for the uploads it would plan.
 */
public final class TransportWorkInitializer implements Runnable, LazyValue {
    public final LazyValue executor;
    public final LazyValue store;
    public final CacheManager scheduler;
    public final LazyValue guard;

    public TransportWorkInitializer(LazyValue executor, LazyValue store, CacheManager scheduler, LazyValue guard) {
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
