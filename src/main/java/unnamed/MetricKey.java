package unnamed;

/**
 * Kinds of telemetry events of the vision layer; logging is throttled per kind.
 */
public enum MetricKey {
    INPUT_IMAGE_CONSTRUCTION,
    ON_DEVICE_BARCODE_DETECT
}
