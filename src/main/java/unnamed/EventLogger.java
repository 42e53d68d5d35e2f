package unnamed;

/**
 * Records a barcode scanner usage event of the given kind.
 */
public interface EventLogger {
    void log(Object event, EventType type);
}
