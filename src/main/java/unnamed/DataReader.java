package unnamed;

/**
 * Read access to a use-case configuration: option values kept under OptionKeys (see OptionMap).
 * The keys below are the options the use cases read and write; where the camera option a key
 * stands for is not known, its id is its own name.
 */
public interface DataReader {
    OptionKey ENUM_FIELD_OPTION = new OptionKey("camerax.core.useCase.captureType", UseCaseType.class, null);
    OptionKey OPTION_USE_CASE_CONFIG = new OptionKey("unnamed.DataReader.OPTION_USE_CASE_CONFIG", Object.class, null);
    OptionKey OPTION_RAW_SELECTOR = new OptionKey("unnamed.DataReader.OPTION_RAW_SELECTOR", Object.class, null);
    OptionKey OPTION_SELECTOR = new OptionKey("camerax.core.useCase.cameraSelector", Object.class, null);
    OptionKey OPTION_FRAME_RATE_RANGE = new OptionKey("camerax.core.useCase.targetFrameRate", android.util.Range.class, null);
    OptionKey VIDEO_STABILIZATION_MODE = new OptionKey("camerax.core.useCase.videoStabilizationMode", Integer.class, null);
    OptionKey PREVIEW_STABILIZATION_MODE = new OptionKey("camerax.core.useCase.previewStabilizationMode", Integer.class, null);
    OptionKey PRIORITY_OPTION = new OptionKey("unnamed.DataReader.PRIORITY_OPTION", Integer.class, null);
    OptionKey PRIORITY_KEY = new OptionKey("unnamed.DataReader.PRIORITY_KEY", Integer.class, null);
    OptionKey RETRY_COUNT_OPTION = new OptionKey("unnamed.DataReader.RETRY_COUNT_OPTION", Integer.class, null);
    OptionKey RETRY_COUNT = new OptionKey("unnamed.DataReader.RETRY_COUNT", Integer.class, null);
    OptionKey SORT_ORDER_OPTION = new OptionKey("unnamed.DataReader.SORT_ORDER_OPTION", Integer.class, null);
    OptionKey ENABLED_OPTION = new OptionKey("unnamed.DataReader.ENABLED_OPTION", Boolean.class, null);
    OptionKey ACTIVE_OPTION = new OptionKey("unnamed.DataReader.ACTIVE_OPTION", Boolean.class, null);
    OptionKey CONFIG_KEY_A = new OptionKey("unnamed.DataReader.CONFIG_KEY_A", Object.class, null);
    OptionKey CONFIG_KEY_B = new OptionKey("unnamed.DataReader.CONFIG_KEY_B", Object.class, null);
    OptionKey CALLBACK_KEY = new OptionKey("unnamed.DataReader.CALLBACK_KEY", Object.class, null);
    OptionKey TARGET_KEY = new OptionKey("unnamed.DataReader.TARGET_KEY", Object.class, null);
    OptionKey FLAG_KEY = new OptionKey("unnamed.DataReader.FLAG_KEY", Boolean.class, null);

    /**
     * The value of key; fails when the option is not set.
     */
    Object getRequiredOption(OptionKey key);

    /**
     * The value of key, or defaultValue when the option is not set.
     */
    Object getOptionValue(OptionKey key, Object defaultValue);

    /** Unpacker that turns a use case config into its session config (set by the camera layer). */
    OptionKey SESSION_CONFIG_UNPACKER = new OptionKey("camerax.core.useCase.sessionConfigUnpacker", Object.class, null);
    OptionKey DEFAULT_SESSION_CONFIG = new OptionKey("camerax.core.useCase.defaultSessionConfig", SessionSetup.class, null);

    default Object retrieveOption(OptionKey key, Object defaultValue) {
        return getOptionValue(key, defaultValue);
    }

    default String getTargetName(String defaultName) {
        return (String) getOptionValue(TargetConfig.TARGET_NAME, defaultName);
    }

    default Object getOptionUnpacker() {
        return getOptionValue(SESSION_CONFIG_UNPACKER, null);
    }

    default SessionSetup getDefaultSessionSetup() {
        return (SessionSetup) getOptionValue(DEFAULT_SESSION_CONFIG, null);
    }

    default int getVideoStabilizationMode() {
        return (Integer) getOptionValue(VIDEO_STABILIZATION_MODE, 0);
    }

    default int getPreviewStabilizationMode() {
        return (Integer) getOptionValue(PREVIEW_STABILIZATION_MODE, 0);
    }
}
