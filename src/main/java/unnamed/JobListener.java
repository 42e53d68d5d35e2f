package unnamed;

/** Told when a job completes; cause is null after normal completion. */
public interface JobListener {
    void invoke(Throwable cause);
}
