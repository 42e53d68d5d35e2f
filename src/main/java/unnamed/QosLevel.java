package unnamed;

/**
 * Quality-of-service tier of a log request.
 */
public enum QosLevel {
    DEFAULT,
    UNMETERED_ONLY,
    UNMETERED_OR_DAILY,
    FAST_IF_RADIO_AWAKE,
    NEVER
}
