package unnamed;

/**
 * Outcome of an on-device detection as the detection telemetry reports it; code is the number
 * sent with the event.
 */
public enum ConfigValue {
    NO_ERROR(0),
    UNKNOWN_ERROR(1),
    MODEL_NOT_DOWNLOADED(2);

    public final int code;

    ConfigValue(int code) {
        this.code = code;
    }
}
