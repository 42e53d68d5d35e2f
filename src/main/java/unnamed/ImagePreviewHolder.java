package unnamed;

/**
 * Views of an image preview: the image and the label that shows its size in pixels
 * (MultiTaskRunnable2 task 7 fills both).
 */
public final class ImagePreviewHolder {
    public Object imageView;
    public Object sizeLabel;

    public ImagePreviewHolder(Object imageView, Object sizeLabel) {
        this.imageView = imageView;
        this.sizeLabel = sizeLabel;
    }
}
