/*
 * Wraps a CameraSession: it reports the wrapped camera's state but uses its own request controls
 * and session info, which are built from the camera's at construction. Use-case lifecycle calls
 * pass ThreadGuard.checkMainThread and are then forwarded to the CameraSessionManager. Adding or
 * setting items throws UnsupportedOperationException, and the enable, pause and callback setters
 * do nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class VirtualCamera implements CameraSession {
    public final ControlState controlState;
    public final ImageSource imageSource;
    public final CameraSession camera;
    public final CameraSessionManager sessionManager;

    /**
     * The failures argument is unused. The ControlState and ImageSource are created once here, so
     * getRequest and getSessionInfo return these objects rather than the camera's current ones.
     */
    public VirtualCamera(CameraSession camera, CameraSessionManager sessionManager, Failures failures) {
        this.camera = camera;
        this.sessionManager = sessionManager;

        ControlState controls = new ControlState(camera.getRequest());

        this.controlState = controls;
        this.imageSource = new ImageSource(camera.getSessionInfo());
    }

    @Override
    public final boolean isActive() {
        // Casts the ImageSource returned through getSessionConfig to SessionInfoImpl, so isActive
        // is true only while its active count is zero.
        return ((SessionInfoImpl) getSessionConfig()).getActiveCount() == 0;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final CameraState getState() {
        return this.camera.getState();
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return this.imageSource;
    }

    @Override
    public final Request getRequest() {
        return this.controlState;
    }

    @Override
    public final CameraConfigKeys getTracker() {
        // Returns the shared NoOpTrackers instance, whatever the wrapped camera uses.
        return NoOpTrackers.INSTANCE;
    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final void setPaused(boolean paused) {
    }

    @Override
    public final void notifyResumed(CompatUseCase useCase) {
        ThreadGuard.checkMainThread();
        this.sessionManager.onUseCaseResumed(useCase);
    }

    @Override
    public final void addItems(ArrayList items) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void setItems(ArrayList items) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final SessionInfo getSessionConfig() {
        return getSessionInfo();
    }

    @Override
    public final void notifyUpdated(CompatUseCase useCase) {
        ThreadGuard.checkMainThread();
        this.sessionManager.onUseCaseUpdated(useCase);
    }

    @Override
    public final void notifyStarted(CompatUseCase useCase) {
        ThreadGuard.checkMainThread();
        this.sessionManager.onUseCaseStarted(useCase);
    }

    @Override
    public final void notifyStopped(CompatUseCase useCase) {
        ThreadGuard.checkMainThread();
        this.sessionManager.onUseCaseStopped(useCase);
    }

    @Override
    public final void setCallback(ActionHandler callback) {
    }
}
