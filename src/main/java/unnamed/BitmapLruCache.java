/*
 * An android LruCache of bitmaps sized by pixel bytes divided by 1024, so maxSize is counted in
 * kilobytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // Entries are measured in kilobytes
    @Override
    public final int sizeOf(Object key, Object value) {
        String file = (String) key;
        // Integer division truncates, so a bitmap under 1024 bytes weighs 0.
        return ((Bitmap) value).getByteCount() / 1024;
    }
}
