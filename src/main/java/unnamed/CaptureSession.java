package unnamed;

import android.util.Log;

import java.util.concurrent.Executor;

/**
 * A capture session of the camera library's camera2 layer (its synchronized capture session), as
 * the session tasks use it: the registry of the camera's sessions, the executor of its callbacks,
 * the opened session, its state callback and its image processor.
 */
public class CaptureSession {
    /** The session as opened by openCaptureSession; device holds the camera2 session. */
    public static final class OpenConfig {
        public Object device;
    }

    /** The session's state callback. */
    public static class StateCallback {
        public void onClosed(CaptureSession session) {
        }

        public void onSessionClosed(CaptureSession session) {
        }
    }

    /** What the session feeds its images to; closed when the camera drops its sessions. */
    public interface Processor {
        void close();
    }

    public final SessionRegistry registry;
    public final Executor executor;
    public OpenConfig openConfig;
    public Object sessionCompat;
    public StateCallback stateCallback;
    public Processor processor = () -> {
    };
    public boolean disabled;
    public boolean released;

    public CaptureSession(SessionRegistry registry, Executor executor) {
        this.registry = registry;
        this.executor = executor;
    }

    public void debugLog(String message) {
        Log.d("SyncCaptureSessionBase", "[" + this + "] " + message);
    }

    /** Closes the opened session on the executor; a session never opened is released at once. */
    public void close(CaptureSession session) {
        session.debugLog("Session call close()");
        if (session.openConfig == null) {
            session.release(session);
            return;
        }
        session.executor.execute(new CaptureSessionTask(session, 1));
    }

    /** The session is done: it leaves the registry's sets and reports onSessionClosed. */
    public void release(CaptureSession session) {
        if (session.released) {
            return;
        }
        session.released = true;
        finishSession(session);
        if (session.stateCallback != null) {
            session.stateCallback.onSessionClosed(session);
        }
    }

    /** Drops the session from the registry's sets of open sessions. */
    public void finishSession(CaptureSession session) {
        synchronized (registry.lock) {
            registry.openSessions.remove(session);
            registry.activeSessions.remove(session);
            registry.pendingSessions.remove(session);
        }
    }

    /** Stops the session from taking further requests. */
    public void disable() {
        this.disabled = true;
    }
}
