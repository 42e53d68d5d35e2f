package unnamed;

/**
 * An image that has to be closed once it is used; getMetadata gives its capture details.
 */
public interface ImageHolder {
    void close();

    CameraImageInfo getInfo();

    default CameraImageInfo getMetadata() {
        return getInfo();
    }
}
