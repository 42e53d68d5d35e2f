package unnamed;

/** Which detector library made a telemetry event: the bundled (thick) or the downloaded (thin). */
public enum ThicknessType {
    TYPE_UNKNOWN,
    TYPE_THIN,
    TYPE_THICK
}
