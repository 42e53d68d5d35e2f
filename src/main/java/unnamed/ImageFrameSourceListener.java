package unnamed;

/** Told about a source that has a new image frame. */
public interface ImageFrameSourceListener {
    void onImageAvailable(ImageFrameSource source);
}
