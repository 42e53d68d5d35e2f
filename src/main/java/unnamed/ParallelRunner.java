/*
 * A parallel stage that puts a queue-backed ParallelSubscriber, with its own scheduler worker, in
 * front of each rail subscriber. It then subscribes the source with those wrappers, and its
 * parallelism is the source's. For a ParallelScheduler, workers are handed out in one runParallel
 * call through a CacheManager. For any other scheduler, createWorker is called once per rail and
 * subscribeOne fills that rail's slot.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;

public final class ParallelRunner extends ParallelDispatcher {
    public final ParallelDispatcher source;
    public final Scheduler scheduler;
    public final int prefetch;

    public ParallelRunner(ParallelDispatcher source, Scheduler scheduler, int i) {
        this.source = source;
        this.scheduler = scheduler;
        this.prefetch = i;
    }

    @Override
    public final int getParallelism() {
        return source.getParallelism();
    }

    @Override
    public final void dispatch(ResultObserver[] subscribers) {
        // If checkSubscribers rejects the array, nothing is subscribed.
        if (!this.checkSubscribers(subscribers)) {
            return;
        }
        int length = subscribers.length;
        ResultObserver[] tmp = new ResultObserver[length];
        Scheduler scheduler = this.scheduler;
        if (scheduler instanceof ParallelScheduler) {
            ParallelScheduler parallelScheduler = (ParallelScheduler) scheduler;
            CacheManager cacheManager = new CacheManager(this, subscribers, tmp, 21, false);
            parallelScheduler.runParallel(length, cacheManager);
        } else for (int i = 0; i < length; i++) {
            SchedulerBase worker = scheduler.createWorker();
            this.subscribeOne(i, subscribers, tmp, worker);
        }
        // The source sees only the wrappers in tmp, so its items reach each rail through that
        // rail's queue and worker.
        source.dispatch(tmp);
    }

    public final void subscribeOne(int i, ResultObserver[] subscribers, ResultObserver[] subscribers2, SchedulerBase worker) {
        ResultObserver obj = subscribers[i];
        // Each rail gets its own SpscQueue sized by prefetch. ObjectFilter rails use
        // ParallelSubscriber variant 0, and all others use variant 1.
        SpscQueue q = new SpscQueue(prefetch);
        ParallelSubscriber subscriber;
        if (obj instanceof ObjectFilter) {
            subscriber = new ParallelSubscriber((ObjectFilter) obj, prefetch, q, worker, 0);
        } else {
            subscriber = new ParallelSubscriber(obj, prefetch, q, worker, 1);
        }
        subscribers2[i] = subscriber;
    }
}
