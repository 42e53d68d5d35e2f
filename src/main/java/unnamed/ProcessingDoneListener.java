package unnamed;

/** Told when a processing request has finished. */
public interface ProcessingDoneListener {
    void onFinished(ProcessingResult result);
}
