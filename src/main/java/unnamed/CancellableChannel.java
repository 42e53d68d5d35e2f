package unnamed;

/**
 * Holds the factory object of the channels; reading FACTORY loads the channel defaults.
 */
public final class CancellableChannel {
    public static final Object FACTORY = new Object();

    private CancellableChannel() {
    }
}
