package unnamed;

/** Told when an image reader has a new image to take (onSubscribe receives the reader). */
public interface ImageSubscriber {
    void onSubscribe(ImageReaderProxy reader);
}
