package unnamed;

/** Makes the result resolver for the values a ring buffer collects. */
public interface SourceFactory {
    ResultResolver create(RingBuffer buffer);
}
