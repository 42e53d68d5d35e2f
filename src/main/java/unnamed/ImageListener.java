package unnamed;

/** Takes an image (ImageHolder) that became available (UiTaskRunnable kind 13). */
public interface ImageListener {
    void register(ImageHolder image);
}
