package unnamed;

/**
 * State of the printer canvas: whether it was initialised and the worker that runs its jobs.
 */
public final class CanvasState {
    public static volatile boolean initialized;
    public static volatile CanvasWorker worker;

    private CanvasState() {
    }
}
