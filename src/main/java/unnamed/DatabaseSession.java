package unnamed;

/** Holds the frame analyser of a camera session (a). */
public final class DatabaseSession {
    public FrameAnalyzer a;

    public DatabaseSession(FrameAnalyzer analyzer) {
        this.a = analyzer;
    }
}
