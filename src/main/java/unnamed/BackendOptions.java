package unnamed;

/**
 * Options handed to a BackendProvider when it creates a backend: the backend's name and an
 * optional opaque configuration.
 */
public class BackendOptions {
    public final String name;
    public final byte[] extras;

    public BackendOptions(String name, byte[] extras) {
        this.name = name;
        this.extras = extras;
    }
}
