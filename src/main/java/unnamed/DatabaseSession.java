package unnamed;

/** Holds the frame analyser of a camera session (a). */
public final class DatabaseSession {
    public xb a;

    public DatabaseSession(xb analyzer) {
        this.a = analyzer;
    }
}
