package unnamed;

/** Told when the surface handed to a preview request is no longer used. */
public interface SurfaceReleaseListener {
    void onSurfaceReleased();
}
