/*
 * A DelayedTask that, when run, asks its TaskScheduler to run the task for its key. The
 * constructor sets the due time and an index of -1.
 */
package unnamed;

public final class ScheduledTaskRunnable extends DelayedTask {

    public final TaskKey key;

    public final TaskScheduler owner;

    public ScheduledTaskRunnable(TaskKey taskKey, long j, TaskScheduler scheduler) {
        this.key = taskKey;
        this.time = j;
        this.index = -1;
        this.owner = scheduler;
    }

    @Override
    public final void run() {
        this.owner.runTask(this.key);
    }

    @Override
    public final String toString() {
        return super.toString() + this.owner;
    }
}
