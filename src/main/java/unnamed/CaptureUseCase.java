package unnamed;

import java.util.List;

/**
 * An image capture use case. When the camera session is reset (ActionDispatcher kind 1) its
 * requests are paused, the pipeline is rebuilt for the camera, and the requests resume.
 */
public abstract class CaptureUseCase extends CameraUseCase {
    public final RequestQueue requestQueue = new RequestQueue();
    public Camera2ConfigBuilder sessionBuilder;

    public CaptureUseCase(DataReader config) {
        super(config);
    }

    /** Id of the attached camera. */
    public abstract String cameraId();

    /** Releases the current pipeline; keepRequests keeps the queued requests for the new one. */
    public abstract void clearPipeline(boolean keepRequests);

    /** A new session pipeline for the capture on the named camera. */
    public abstract Camera2ConfigBuilder createPipeline(String cameraId, CaptureSettings settings, UseCaseOptions streamSpec);

    public final void applySessionConfigs(List configs) {
        updateOutputs(configs);
    }
}
