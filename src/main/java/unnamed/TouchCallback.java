package unnamed;

/** A callback run when its event happens. */
public interface TouchCallback {
    void run();
}
