package unnamed;

/**
 * Capture session form of ActionRunnable for later API levels (CameraCaptureSessionWrapper): the
 * session and its handler holder.
 */
public class SystemBinding extends ActionRunnable {
    public SystemBinding(Object captureSession, Object handlerHolder) {
        super(captureSession, handlerHolder);
    }
}
