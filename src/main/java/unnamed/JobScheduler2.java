package unnamed;

/** Schedules the upload of the events stored for a transport context (attempt number, force). */
public interface JobScheduler2 {
    void scheduleJob(TransportContext context, int attempt, boolean force);
}
