package unnamed;

/** Capture details of a camera image: its sensor timestamp. */
public interface CameraImageInfo {
    long getTimestamp();
}
