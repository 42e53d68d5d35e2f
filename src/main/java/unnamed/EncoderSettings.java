package unnamed;

/**
 * The encoding options fixed on a log event when it is encoded.
 */
public final class EncoderSettings {
    public final Boolean useJson;
    public final Boolean strict;

    public EncoderSettings(EncoderOptions options) {
        this.useJson = options.useJson;
        this.strict = options.strict;
    }
}
