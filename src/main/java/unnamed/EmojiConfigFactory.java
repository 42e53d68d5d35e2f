package unnamed;

import android.content.Context;

/**
 * The emoji setup for the device: only a device with a downloadable emoji font provider gets one;
 * the app bundles no such provider, so there is none (null).
 */
public final class EmojiConfigFactory {
    private EmojiConfigFactory() {
    }

    public static EmojiConfig create(Context context) {
        return null;
    }
}
