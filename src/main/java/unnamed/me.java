package unnamed;

/** A camera frame as the analyser sees it; d is set when the frame can be read as YUV. */
public final class me {
    public boolean d;
}
