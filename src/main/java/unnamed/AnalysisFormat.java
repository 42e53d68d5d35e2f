package unnamed;

/** Image format an analyser works in. */
public enum AnalysisFormat {
    DEFAULT,
    YUV
}
