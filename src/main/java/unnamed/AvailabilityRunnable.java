package unnamed;

/**
 * Hands one camera availability change (kind 0: available, 1: unavailable) from
 * ExecutorAvailabilityCallback to the wrapped callback, on the callback's executor.
 */
public final class AvailabilityRunnable implements Runnable {
    public final ExecutorAvailabilityCallback owner;
    public final String cameraId;
    public final int kind;

    public AvailabilityRunnable(ExecutorAvailabilityCallback owner, String cameraId, int kind) {
        this.owner = owner;
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            this.owner.callback.onCameraAvailable(this.cameraId);
        } else {
            this.owner.callback.onCameraUnavailable(this.cameraId);
        }
    }
}
