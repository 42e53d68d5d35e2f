package unnamed;

/** The first of two parts that MultiTask kind 18 shuts down; shutdown() shuts it down. */
public interface FirstShutdownPart {
    void shutdown();
}
