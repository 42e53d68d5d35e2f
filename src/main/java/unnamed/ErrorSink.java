package unnamed;

/** Takes a value into a stream from outside a coroutine (e.g. the end marker null). */
public interface ErrorSink {
    void accept(Object value);
}
