/*
 * Fixed telemetry fields of one input image, filled once from a builder.
 */
package unnamed;

/**
 * Telemetry record of the construction of one input image (see ImageInput.logInputImage).
 */
public final class ImageEvent {
    public final ImageFormatType format;
    public final ImageSourceType source;
    public final int rotation;
    public final int width;
    public final int height;
    public final long elapsedMs;
    public final int additionalInfo;

    /**
     * Copies each builder field when constructed; later edits to the builder leave this event
     * unchanged, since all fields are final.
     */
    public ImageEvent(ImageEventBuilder builder) {
        this.format = builder.format;
        this.source = builder.source;
        this.rotation = builder.rotation;
        this.width = builder.width;
        this.height = builder.height;
        this.elapsedMs = builder.elapsedMs;
        this.additionalInfo = builder.additionalInfo;
    }
}
