/*
 * Every capture session state event, including surface preparation, reaches another StateCallback
 * through a lambda posted to an executor. The wrapped callback therefore runs on whatever thread
 * that executor chooses, not on the thread that delivered the event. Each override only hands the
 * event on and returns.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * Session state callback that hands each event to the wrapped callback on the given executor.
 */
public final class SessionStateCallbackWrapper extends CameraCaptureSession.StateCallback {
    /**
     * Decides where and when the forwarded events run; the wrapper adds no queue or ordering of
     * its own.
     */
    public final Executor executor;
    public final CameraCaptureSession.StateCallback wrapped;

    public SessionStateCallbackWrapper(Executor executor, CameraCaptureSession.StateCallback wrapped) {
        this.executor = executor;
        this.wrapped = wrapped;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // The lambda captures the session, so the wrapped callback gets the same session object
        // even when it runs later.
        this.executor.execute(() -> this.wrapped.onConfigured(session));
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        this.executor.execute(() -> this.wrapped.onConfigureFailed(session));
    }

    @Override
    public final void onReady(CameraCaptureSession session) {
        this.executor.execute(() -> this.wrapped.onReady(session));
    }

    @Override
    public final void onActive(CameraCaptureSession session) {
        this.executor.execute(() -> this.wrapped.onActive(session));
    }

    @Override
    public final void onCaptureQueueEmpty(CameraCaptureSession session) {
        this.executor.execute(() -> this.wrapped.onCaptureQueueEmpty(session));
    }

    @Override
    public final void onClosed(CameraCaptureSession session) {
        this.executor.execute(() -> this.wrapped.onClosed(session));
    }

    @Override
    public final void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
        // The prepared surface is captured too, so the wrapped callback learns which output is
        // ready.
        this.executor.execute(() -> this.wrapped.onSurfacePrepared(session, surface));
    }
}
