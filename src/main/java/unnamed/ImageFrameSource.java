package unnamed;

/** A source of image frames that listeners (ImageFrameSourceListener) are told about. */
public class ImageFrameSource {
}
