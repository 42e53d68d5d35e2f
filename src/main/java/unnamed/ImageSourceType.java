package unnamed;

/** Where an input image came from, as the vision layer's telemetry reports it. */
public enum ImageSourceType {
    SOURCE_UNKNOWN,
    BITMAP,
    BYTEARRAY,
    BYTEBUFFER,
    FILEPATH,
    ANDROID_MEDIA_IMAGE
}
