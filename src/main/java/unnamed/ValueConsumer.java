package unnamed;

/**
 * Takes one value (a consumer of a stream, a listener).
 */
public interface ValueConsumer {
    void accept(Object value);
}
