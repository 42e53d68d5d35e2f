package unnamed;

/** Settings of a frame analysis; c says whether the analyser may work in YUV. */
public final class bf2 {
    public final Capability c;

    public bf2(Capability c) {
        this.c = c;
    }

    /** One yes/no capability of the analysis. */
    public interface Capability {
        boolean a();
    }
}
