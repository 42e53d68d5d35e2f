package unnamed;

/** A surface handed to the camera by a use case; closed when the use case builds a new pipeline. */
public interface SurfaceHandle {
    void close();
}
