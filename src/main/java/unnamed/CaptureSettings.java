package unnamed;

/** Configuration of an image capture use case: its immutable set of options. */
public final class CaptureSettings {
    public final ImmutableMap options;

    public CaptureSettings(ImmutableMap options) {
        this.options = options;
    }
}
