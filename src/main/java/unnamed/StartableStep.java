package unnamed;

/** A step that is started with start(). */
public interface StartableStep {
    void start();
}
