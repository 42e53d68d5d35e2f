/*
 * Camera device state callback with two modes, chosen by the constructor. Mode 0 passes each event
 * on to a list of callbacks, leaving out any NoOpCameraStateCallback. Mode 1 works on a
 * SessionRegistry: on close, disconnect or error it snapshots the active and pending sessions
 * under the registry lock, posts a task for them to the registry's executor, and then releases all
 * sessions. In mode 1, opening needs no action.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CompositeStateCallback extends CameraDevice.StateCallback {
    /**
     * Either the callback list (mode 0) or a SessionRegistry (mode 1); each method casts it
     * according to mode.
     */
    public final Object callbacks;
    public final int mode;

    public CompositeStateCallback(ArrayList<CameraDevice.StateCallback> callbacks) {
        super();
        this.mode = 0;
        this.callbacks = new ArrayList<>();

        // Callbacks are copied into a new list, so later changes to the argument do not affect
        // this one.
        for (CameraDevice.StateCallback callback : callbacks)
            if (!(callback instanceof NoOpCameraStateCallback))
                ((List<CameraDevice.StateCallback>) this.callbacks).add(callback);
    }

    public CompositeStateCallback(SessionRegistry registry) {
        super();
        this.mode = 1;
        callbacks = registry;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        switch(mode) {
            case  0:
                for (CameraDevice.StateCallback callback : ((List<CameraDevice.StateCallback>) callbacks)) {
                    callback.onOpened(camera);
                }
                break;
        }
    }

    @Override
    public final void onClosed(CameraDevice camera) {
        switch(mode) {
            case  0:
                for (CameraDevice.StateCallback callback : ((List<CameraDevice.StateCallback>) callbacks)) {
                    callback.onClosed(camera);
                }
            break;

            case  1:
                reportSurfaces();
                releaseCaptures();
            break;
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        switch(mode) {
            case  0:
                for (CameraDevice.StateCallback callback : ((List<CameraDevice.StateCallback>) callbacks)) {
                    callback.onDisconnected(camera);
                }
            break;

            case  1:
                reportSurfaces();
                releaseCaptures();
        }
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        switch(mode) {
            case  0:
                for (CameraDevice.StateCallback callback : ((List<CameraDevice.StateCallback>) callbacks)) {
                    callback.onError(camera, error);
                }
            break;

            case  1:
                reportSurfaces();
                // The error path takes its own snapshot so the error code can travel with the
                // sessions to SessionErrorTask.
                final Set<CaptureSession> captures = new LinkedHashSet<>();
                synchronized(((SessionRegistry) callbacks).lock) {
                    captures.addAll((LinkedHashSet) ((SessionRegistry) callbacks).activeSessions);
                    captures.addAll((LinkedHashSet) ((SessionRegistry) callbacks).pendingSessions);
                }

                ((SessionExecutor) ((SessionRegistry) callbacks).executor).execute(new SessionErrorTask(captures, error, 2));
                releaseCaptures();
        }
    }

    private void onDeviceEvent(CameraDevice camera) {}

    /**
     * Copies active then pending sessions under the lock, in insertion order and without
     * duplicates, then runs the task on the registry's executor outside the lock.
     */
    public void reportSurfaces() {
        final Set<CaptureSession> captures = new LinkedHashSet<>();
        synchronized(((SessionRegistry) callbacks).lock) {
            captures.addAll((LinkedHashSet) ((SessionRegistry) callbacks).activeSessions);
            captures.addAll((LinkedHashSet) ((SessionRegistry) callbacks).pendingSessions);
        }

        ((SessionExecutor) ((SessionRegistry) callbacks).executor).execute(new ControlRunnable(9, captures));
    }

    /**
     * Sessions are taken and all three sets cleared in one locked step. Disabling and closing
     * happen after the lock is released, so those calls never run while holding it.
     */
    public void releaseCaptures() {
        List<CaptureSession> captures;
        synchronized(((SessionRegistry) callbacks).lock) {
            captures = ((SessionRegistry) callbacks).takeAllSessions();
            ((LinkedHashSet) ((SessionRegistry) callbacks).activeSessions).clear();
            ((LinkedHashSet) ((SessionRegistry) callbacks).pendingSessions).clear();
            ((LinkedHashSet) ((SessionRegistry) callbacks).closedSessions).clear();
        }

        for(CaptureSession capture : captures) {
            capture.disable();
            capture.processor.close();
        }
    }
}
