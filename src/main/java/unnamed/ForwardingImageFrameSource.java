package unnamed;

/** A frame source passed on to ImageFrameSourceListener listeners in place of the source that reported. */
public class ForwardingImageFrameSource extends ImageFrameSource {
}
