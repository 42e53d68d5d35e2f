package unnamed;

/** Holds the frame analyser of a camera session. */
public final class DatabaseSession {
    public FrameAnalyzer analyzer;

    public DatabaseSession(FrameAnalyzer analyzer) {
        this.analyzer = analyzer;
    }
}
