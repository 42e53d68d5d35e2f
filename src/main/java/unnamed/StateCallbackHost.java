package unnamed;

/**
 * Told by a use case when it starts or stops using the camera, changes its settings or asks for a
 * fresh session.
 */
public interface StateCallbackHost {
    void notifyStarted(CameraUseCase useCase);

    void notifyStopped(CameraUseCase useCase);

    void notifyUpdated(CameraUseCase useCase);

    void notifyResumed(CameraUseCase useCase);
}
