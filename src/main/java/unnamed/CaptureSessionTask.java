/*
 * Runnable that performs one of two capture-session steps, chosen by kind. Kind 0 passes the
 * session to its own release. Any other kind closes the camera session and then queues a kind-0
 * task on the session's executor, so release runs after close.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.LinkedHashSet;

public final class CaptureSessionTask implements Runnable {

    public final int kind;

    public final CaptureSession session;

    public CaptureSessionTask(CaptureSession session, int kind) {
        super();
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                session.release(session);
                break;
            default:
                final CaptureSession session = this.session;
                session.debugLog("Session call super.close()");
                // openConfig must already be set by openCaptureSession, or this check fails before
                // any other step runs.
                Preconditions4.checkNotNull(session.openConfig, "Need to call openCaptureSession before using this API.");
                final SessionRegistry registry = session.registry;

                // The session is added to the registry's open set under the registry lock, before
                // the camera session is closed.
                synchronized (registry.lock) {
                    ((LinkedHashSet) registry.openSessions).add(session);
                }

                ((CameraCaptureSession) ((ActionRunnable) session.openConfig.device).captureSession).close();
                session.executor.execute(new CaptureSessionTask(session, 0));
        }

    }
}
