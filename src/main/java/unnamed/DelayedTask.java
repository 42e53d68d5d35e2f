/*
 * Delayed task ordered by nanoTime that sits in at most one TimestampHolder heap at a time. _heap
 * holds that heap or the REMOVED marker. scheduleOn inserts the task under both its own and the
 * queue's lock unless it was removed or the event loop has completed, and it clamps the task's
 * time to the queue's timestamp. remove takes the task out and marks it REMOVED, after which
 * scheduleOn returns 2 and setHeap fails.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class DelayedTask implements Runnable, Comparable, Disposable {
    private volatile Object _heap;
    public long nanoTime;
    public int index;

    @Override
    public final void remove() {
        synchronized (this) {
            Object heap = this._heap;
            Marker removed = HeapMarkers.REMOVED;
            if (heap != removed) {
                TaskHeap taskHeap;
                // The REMOVED marker is stored even when the task was never in a heap.
                if (heap instanceof TimestampHolder) {
                    taskHeap = (TimestampHolder) heap;
                } else {
                    taskHeap = null;
                }
                if (taskHeap != null) {
                    taskHeap.removeTask(this);
                }
                this._heap = removed;
                return;
            }
        }
    }

    public final TaskHeap getHeapNode() {
        Object obj = this._heap;
        if (obj instanceof TaskHeap) {
            return (TaskHeap) obj;
        }
        return null;
    }

    @Override
    public final int compareTo(Object obj) {
        DelayedTask delayedTask = (DelayedTask) obj;
        // Comparing the difference instead of the raw values keeps ordering right across
        // wraparound. Long.MAX_VALUE against Long.MIN_VALUE gives a diff of -1, so the first sorts
        // earlier.
        long diff = this.nanoTime - delayedTask.nanoTime;
        if (diff > 0) {
            return 1;
        }
        if (diff < 0) {
            return -1;
        }
        return 0;
    }

    // Returns 0 when scheduled, 1 when the event loop has completed, 2 when the task was already removed.
    public final int scheduleOn(long now, TimestampHolder queue, EventLoopBase eventLoop) {
        synchronized (this) {
            if (this._heap != HeapMarkers.REMOVED) {
                synchronized (queue) {
                    DelayedTask[] tasks = queue.tasks;
                    DelayedTask first;
                    if (tasks != null) {
                        first = tasks[0];
                    } else {
                        first = null;
                    }
                    // An empty queue takes now as its timestamp. Otherwise the timestamp moves up
                    // to the smaller of now and the first task's time, and never moves back.
                    if (EventLoopBase.COMPLETED.get(eventLoop) != 1) {
                        if (first == null) {
                            queue.timestamp = now;
                        } else {
                            long firstTime = first.nanoTime;
                            if (firstTime - now < 0) {
                                now = firstTime;
                            }
                            if (now - queue.timestamp > 0) {
                                queue.timestamp = now;
                            }
                        }
                        long time = this.nanoTime;
                        long minTime = queue.timestamp;
                        // A task due before the queue's timestamp is lifted to it, e.g. nanoTime
                        // 100 with timestamp 150 becomes 150.
                        if (time - minTime < 0) {
                            this.nanoTime = minTime;
                        }
                        queue.addTask(this);
                        return 0;
                    }
                    return 1;
                }
            }
        }
        return 2;
    }

    public final void setHeap(TimestampHolder queue) {
        // Attaching a removed task fails through Checks.illegalArgument.
        if (this._heap != HeapMarkers.REMOVED) {
            this._heap = queue;
            return;
        }
        Checks.illegalArgument("Failed requirement.");
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }
}
