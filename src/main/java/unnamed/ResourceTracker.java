/*
 * Holds a cache built with 12, an insertion-ordered observer map, an ordered pending set and a
 * volatile closed flag that other threads can read. It also offers a helper that releases a
 * resource.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceTracker {

    public final ProfileInstallManager cache = new ProfileInstallManager(12);
    public final LinkedHashMap observers = new LinkedHashMap();
    public final LinkedHashSet pending = new LinkedHashSet();
    public volatile boolean closed;

    /**
     * A null resource is ignored. An exception from the release is handed to rethrowRuntime
     * instead of being returned.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                ProtoHelpers.releaseResource(closeable);
            } catch (Exception e) {
                MultiFunctionAdapter.rethrowRuntime(e);
            }
        }
    }
}
