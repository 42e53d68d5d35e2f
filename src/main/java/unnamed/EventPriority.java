package unnamed;

/**
 * Priority of an event handed to the transport.
 */
public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
