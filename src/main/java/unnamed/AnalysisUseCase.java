package unnamed;

import java.util.List;

/**
 * An image analysis use case: frames of the camera go to analyzer. When the camera session is
 * reset (ActionDispatcher kind 0) the error listener and the surface of the old pipeline are
 * released and a new pipeline is built from the current configuration and stream spec.
 */
public abstract class AnalysisUseCase extends CameraUseCase {
    public PendingClose errorListenerHandle;
    public SurfaceHandle surfaceHandle;
    public Analyzer analyzer;
    public Camera2ConfigBuilder sessionBuilder;

    /** The image analyzer; clearCache drops the frames it still holds. */
    public interface Analyzer {
        void clearCache();
    }

    public AnalysisUseCase(DataReader config) {
        super(config);
    }

    /** Id of the attached camera. */
    public abstract String cameraId();

    /** A new session pipeline for the analysis. */
    public abstract Camera2ConfigBuilder createPipeline(AnalysisSettings settings, UseCaseOptions streamSpec);

    public final void applySessionConfigs(List configs) {
        updateOutputs(configs);
    }
}
