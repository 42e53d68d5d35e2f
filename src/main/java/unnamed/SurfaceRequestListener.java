package unnamed;

/** Is asked for an input surface of the camera (UiTaskRunnable's default kind). */
public interface SurfaceRequestListener {
    void onSurfaceRequested(FrameRequest request);
}
