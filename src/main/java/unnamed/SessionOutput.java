package unnamed;

/**
 * One output of a capture session: its surface, dynamic range and surface group (-1: none).
 */
public final class SessionOutput {
    public final SurfaceProviderBase surface;
    public final DataModel dynamicRange;
    public final int surfaceGroupId;
    /** The surfaces that share this output's stream. */
    public java.util.List sharedSurfaces = new java.util.ArrayList();
    public int mirrorMode;

    public SessionOutput(SurfaceProviderBase surface, DataModel dynamicRange, int surfaceGroupId) {
        this.surface = surface;
        this.dynamicRange = dynamicRange;
        this.surfaceGroupId = surfaceGroupId;
    }

    public SessionOutput(SurfaceProviderBase surface, java.util.List sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, DataModel dynamicRange) {
        this(surface, dynamicRange, surfaceGroupId);
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
    }

    public static Builder builder(SurfaceProviderBase surface) {
        return new Builder(surface);
    }

    /** Builder of a SessionOutput; helper is the dynamic range. */
    public static final class Builder {
        public final SurfaceProviderBase surface;
        public DataModel helper = DataModel.DEFAULT;
        public int surfaceGroupId = -1;

        public Builder(SurfaceProviderBase surface) {
            this.surface = surface;
        }

        public final SessionOutput finish() {
            return new SessionOutput(this.surface, this.helper, this.surfaceGroupId);
        }
    }
}
