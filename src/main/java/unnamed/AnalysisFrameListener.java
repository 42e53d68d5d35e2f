package unnamed;

/** Told about each camera frame before it is analysed. */
public interface AnalysisFrameListener {
    void onFrame(AnalyzedFrame frame);
}
