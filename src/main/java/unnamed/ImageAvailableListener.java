package unnamed;

/** Told when the reader has a new image; gets the reader that the listener was set on. */
public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
