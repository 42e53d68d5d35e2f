package unnamed;

/** Schedules the uploads of every transport context that has stored events: binding is the event store, state the scheduler. */
public final class WorkInitializer {
    public final Closeable2 binding;
    public final JobScheduler2 state;

    public WorkInitializer(Closeable2 binding, JobScheduler2 state) {
        this.binding = binding;
        this.state = state;
    }
}
