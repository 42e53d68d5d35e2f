package unnamed;

/**
 * Default configuration of a preview use case: capture type PREVIEW, rotation 0, mirrored on the
 * front camera only (mirror mode 2), session config unpacked by Camera2ConfigBuilder.
 */
public final class PreviewDefaults {
    public static final PreviewSettings CONFIG;

    static {
        OptionMap options = OptionMap.create();
        options.putOptional(DataReader.ENUM_FIELD_OPTION, UseCaseType.PREVIEW);
        options.putOptional(CaptureKeys.TARGET_ROTATION, 0);
        options.putOptional(PreviewSettings.MIRROR_MODE, 2);
        // Camera2ConfigBuilder.fromOptions unpacks the session config of this use case.
        options.putOptional(DataReader.SESSION_CONFIG_UNPACKER, Camera2ConfigBuilder.class);
        CONFIG = new PreviewSettings(ImmutableMap.from(options));
    }

    public final PreviewSettings getConfig() {
        return CONFIG;
    }
}
