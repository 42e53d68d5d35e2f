package unnamed;

/** One option of an output stream configuration. */
public class StreamOption {
}
