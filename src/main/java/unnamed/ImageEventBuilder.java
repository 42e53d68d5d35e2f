package unnamed;

/**
 * Builder of an ImageEvent: the format, source, rotation, size and construction time of one input
 * image, plus additional info. kind 0 is the only kind in use.
 */
public final class ImageEventBuilder {
    public final int kind;
    public ImageFormatType format;
    public ImageSourceType source;
    public int rotation;
    public int width;
    public int height;
    public long elapsedMs;
    public int additionalInfo;

    public ImageEventBuilder(int kind) {
        this.kind = kind;
    }
}
