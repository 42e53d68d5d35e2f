package unnamed;

/** The outcome of one processing request. */
public final class ProcessingResult {
}
