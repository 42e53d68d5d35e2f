package unnamed;

/** A configuration switch of a context resource, identified by its code. */
public final class ConfigOption {
    public final int code;

    public ConfigOption(int code) {
        this.code = code;
    }
}
