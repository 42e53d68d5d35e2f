package unnamed;

/** Told when the reader has a new image to acquire. */
public interface ImageAvailableCallback {
    void onImageAvailable(ImageReaderSource source);
}
