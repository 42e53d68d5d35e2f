package unnamed;

/**
 * Kind of a camera use case; selects the default capture config (CaptureConfigFactory).
 */
public enum UseCaseType {
    IMAGE_CAPTURE,
    PREVIEW,
    IMAGE_ANALYSIS,
    VIDEO_CAPTURE,
    STREAM_SHARING,
    METERING_REPEATING
}
