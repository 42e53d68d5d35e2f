/*
 * Runs one step of closing a CaptureSession, chosen by kind. Kind 0 drops the session from its
 * registry's opened and closing sets under the registry lock, calls finishSession, and then
 * reports onClosed to the state callback for callbackSession, or logs a warning when sessionCompat
 * was never set. Any other kind only reports onSessionClosed to the state callback.
 */
package unnamed;

import java.util.Objects;

import java.util.LinkedHashSet;

public final class SessionCloseTask implements Runnable {
    public final int kind;
    public final CaptureSession session;
    public final CaptureSession callbackSession;

    public SessionCloseTask(CaptureSession captureSession, CaptureSession captureSession2, int i) {
        this.kind = i;
        this.session = captureSession;
        this.callbackSession = captureSession2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CaptureSession captureSession = this.session;
                CaptureSession captureSession2 = this.callbackSession;
                SessionRegistry sessionRegistry = captureSession.registry;
                // The lock covers only the two set removals; finishSession and the callback run
                // after it is released.
                synchronized (sessionRegistry.lock) {
                    ((LinkedHashSet) sessionRegistry.openedSessions).remove(captureSession);
                    ((LinkedHashSet) sessionRegistry.closingSessions).remove(captureSession);
                }
                captureSession.finishSession(captureSession2);
                if (captureSession.sessionCompat != null) {
                    // A missing stateCallback throws NullPointerException here rather than being
                    // skipped.
                    Objects.requireNonNull(captureSession.stateCallback);
                    captureSession.stateCallback.onClosed(captureSession2);
                    return;
                }
                Logger3.warn("SyncCaptureSessionBase", "[" + captureSession + "] Cannot call onClosed() when the CameraCaptureSession is not correctly configured.");
                return;
            default:
                CaptureSession captureSession3 = this.session;
                CaptureSession captureSession4 = this.callbackSession;
                Objects.requireNonNull(captureSession3.stateCallback);
                captureSession3.stateCallback.onSessionClosed(captureSession4);
                return;
        }
    }
}
