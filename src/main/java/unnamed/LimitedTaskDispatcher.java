/*
 * Every dispatched block goes into a queue, and at most parallelism workers run on the wrapped
 * dispatcher at once. Each worker is a TaskRunnable of kind 15 that takes blocks through
 * nextTaskOrRelease. runningWorkers counts the workers; it only goes up or down while workerLock
 * is held.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

// The part of kotlinx.coroutines (its limited-parallelism dispatcher) that TaskRunnable (kind 15) reaches.
public final class LimitedTaskDispatcher extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<LimitedTaskDispatcher> RUNNING_WORKERS =
            AtomicIntegerFieldUpdater.newUpdater(LimitedTaskDispatcher.class, "runningWorkers");

    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final Object workerLock = new Object();
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile int runningWorkers;

    public LimitedTaskDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The block is queued before the worker count is read. A worker giving up its slot then
        // sees the block when it checks the queue under the lock, so the block is not left behind.
        queue.add(block);
        if (runningWorkers >= parallelism) {
            return;
        }
        synchronized (workerLock) {
            // Checked again under the lock, so two threads cannot both take the last free slot.
            if (runningWorkers >= parallelism) {
                return;
            }
            RUNNING_WORKERS.incrementAndGet(this);
        }
        // Another worker may already have taken the block; the slot is then given back and nothing
        // is dispatched.
        Runnable task = nextTaskOrRelease();
        if (task != null) {
            DispatchHelpers.dispatch(dispatcher, this, new TaskRunnable(this, task, 15, true));
        }
    }

    /** The next queued task, or null after giving up this worker's slot when the queue is empty. */
    public Runnable nextTaskOrRelease() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (workerLock) {
                // The slot is given back and the queue checked under one lock. With parallelism 1,
                // a block added after poll returned null is either seen here (the slot is taken
                // back and the loop polls again) or its dispatch finds 0 workers and starts one.
                RUNNING_WORKERS.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                RUNNING_WORKERS.incrementAndGet(this);
            }
        }
    }
}
