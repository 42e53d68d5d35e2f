package unnamed;

/** A frame source passed on to ImageFrameSourceListener listeners in place of the source that reported. */
public abstract class ForwardingImageFrameSource implements ImageFrameSource {
}
