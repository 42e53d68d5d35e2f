package unnamed;

/**
 * Builder of a use case configuration: a mutable set of options (config) from which createUseCase
 * makes the immutable configuration. kind 3 builds a preview configuration.
 */
public final class UseCaseBuilder {
    public final OptionMap config;
    public final int kind;

    public UseCaseBuilder(OptionMap config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    public final OptionMap getMutableConfig() {
        return this.config;
    }

    public final DataReader createUseCase() {
        return new PreviewSettings(ImmutableMap.from(this.config));
    }

    /**
     * Sets a camera2 capture request value as an optional option, keyed by the request key's name.
     */
    public final UseCaseBuilder setCaptureRequestOption(android.hardware.camera2.CaptureRequest.Key key, Object value) {
        this.config.putOptional(new OptionKey("camera2.captureRequest.option." + key.getName(), Object.class, key), value);
        return this;
    }
}
