package unnamed;

/** Receives the result that a launched activity or fragment handed back. */
public interface ActivityResultSink {
    void deliverResult(Object result);
}
