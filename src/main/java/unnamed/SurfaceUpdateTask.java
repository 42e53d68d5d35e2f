package unnamed;

/**
 * Passes a new rotation and mirror mode to a SurfaceEdge (kind 1), on the main thread.
 */
public final class SurfaceUpdateTask implements Runnable {
    public final SurfaceEdge edge;
    public final int rotationDegrees;
    public final int mirrorMode;
    public final int kind;

    public SurfaceUpdateTask(SurfaceEdge edge, int rotationDegrees, int mirrorMode, int kind) {
        this.edge = edge;
        this.rotationDegrees = rotationDegrees;
        this.mirrorMode = mirrorMode;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.edge.updateTransformation(this.rotationDegrees, this.mirrorMode);
    }
}
