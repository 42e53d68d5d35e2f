package unnamed;

/**
 * Kind of a barcode scanner usage event.
 */
public enum EventType {
    UNKNOWN_EVENT,
    ON_DEVICE_BARCODE_CREATE,
    ON_DEVICE_BARCODE_LOAD,
    ON_DEVICE_BARCODE_DETECT
}
