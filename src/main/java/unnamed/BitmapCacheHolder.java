package unnamed;

/**
 * Process-wide caches: the rendered label template previews, by key
 * (e.g. "printer_selected_template"), sized in kilobytes.
 */
public final class BitmapCacheHolder {
    public static final BitmapCacheHolder instance = new BitmapCacheHolder();

    public final BitmapLruCache bitmapCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

    private BitmapCacheHolder() {
    }
}
