package unnamed;

/** Tells the camera scanner of the document screen to pause or to resume scanning. */
public enum CameraEvent {
    CAMERA_PAUSE,
    CAMERA_RESUME
}
