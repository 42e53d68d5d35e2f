package unnamed;

/** The surface holder callback of a SurfaceView preview; state is the preview it serves. */
public final class SurfaceCallback {
    public final SurfaceViewImpl state;

    public SurfaceCallback(SurfaceViewImpl state) {
        this.state = state;
    }
}
