package unnamed;

/** A camera frame as the analyser sees it; yuvReadable is set when the frame can be read as YUV. */
public final class AnalyzedFrame {
    public boolean yuvReadable;
}
