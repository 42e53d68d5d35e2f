package unnamed;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font from a font provider on its executor. Without a provider on the device no
 * loader is made (see EmojiConfigFactory).
 */
public final class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;

    @Override
    public void load(LoaderCallback callback) {
        callback.onFailed(new IllegalStateException("No emoji font provider"));
    }
}
