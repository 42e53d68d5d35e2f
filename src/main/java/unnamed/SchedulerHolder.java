/*
 * Reads the io, computation and single scheduler instances once at class load and keeps them in
 * static fields. Each must be non-null; a null value, or any error while reading its holder, is
 * wrapped by ErrorWrapper and thrown, so the class fails to initialize. The new-thread scheduler
 * is checked the same way but not stored.
 */
package unnamed;

import java.util.Objects;

public abstract class SchedulerHolder {
    public static final TaskScheduler computationScheduler;
    public static final IoPoolScheduler ioScheduler;
    public static final SingleThreadScheduler singleScheduler;

    static {
        IoPoolScheduler scheduler;
        try {
            scheduler = IoSchedulerHolder.instance;
            Objects.requireNonNull(scheduler, "Scheduler Supplier result can't be null");
        }
        catch (Throwable th) {
            throw ErrorWrapper.wrap(th);
        }
        ioScheduler = scheduler;

        ComputationPoolScheduler scheduler2;
        try {
            scheduler2 = ComputationSchedulerHolder.instance;
            Objects.requireNonNull(scheduler2, "Scheduler Supplier result can't be null");
        }
        catch (Throwable th) {
            throw ErrorWrapper.wrap(th);
        }
        computationScheduler = scheduler2;

        SingleThreadScheduler scheduler3;
        try {
            scheduler3 = SingleSchedulerHolder.instance;
            Objects.requireNonNull(scheduler3, "Scheduler Supplier result can't be null");
        }
        catch (Throwable th) {
            throw ErrorWrapper.wrap(th);
        }
        singleScheduler = scheduler3;

        // loads InlineScheduler
        int inlineState = InlineScheduler.state;

        try {
            // Only the null check runs here; the new-thread instance itself is not kept.
            Objects.requireNonNull(NewThreadSchedulerHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable th4) {
            throw ErrorWrapper.wrap(th4);
        }
    }
}
