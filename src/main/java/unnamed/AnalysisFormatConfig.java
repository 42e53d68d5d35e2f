package unnamed;

/** Settings of a frame analysis; yuvCapability says whether the analyser may work in YUV. */
public final class AnalysisFormatConfig {
    public final Capability yuvCapability;

    public AnalysisFormatConfig(Capability yuvCapability) {
        this.yuvCapability = yuvCapability;
    }

    /** One yes/no capability of the analysis. */
    public interface Capability {
        boolean isAvailable();
    }
}
