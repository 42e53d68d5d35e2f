package unnamed;

/** The optional second part that MultiTask kind 18 shuts down; shutdown() shuts it down. */
public interface SecondShutdownPart {
    void shutdown();
}
