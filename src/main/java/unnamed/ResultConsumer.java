package unnamed;

/** Takes one result value. */
public interface ResultConsumer {
    void accept(Object value);
}
