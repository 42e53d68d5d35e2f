/*
 * Holds lazy values and a cache; closing it closes the EventStore obtained from resource, so
 * resource must be set before close is called.
 */
package unnamed;

import java.io.Closeable;

public final class ResourceHolder implements Closeable {

    public LazyValue resource;
    public DispatchHandler cache;
    public LazyValue primary;
    public LazyValue pendingSecond;
    public LazyValue pendingFirst;
    public LazyValue pendingThird;

    @Override
    public void close() {
        ((EventStore) resource.get()).close();
    }
}
