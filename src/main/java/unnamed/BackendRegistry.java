/*
 * Builds each event backend at most once per name and caches it. A factory is looked up by name,
 * and the new backend is given a BackendContext made from the context and two time sources in
 * runtimeConfig. Calls are synchronized, so concurrent lookups of one name share a single
 * instance.
 */
package unnamed;

import android.content.Context;


import java.util.HashMap;

public final class BackendRegistry {
    public final HashMap backendCache;
    public final ImportLogger factoryHolder;
    public final CacheManager runtimeConfig;

    public BackendRegistry(Context context, CacheManager configManager) {
        ImportLogger importLogger = new ImportLogger(14, context);
        this.backendCache = new HashMap<>();
        this.factoryHolder = importLogger;
        this.runtimeConfig = configManager;
    }

    public final synchronized EventBackend getBackend(String name) {
        if (this.backendCache.containsKey(name)) {
            return (EventBackend) this.backendCache.get(name);
        }
        CctBackendFactory factory = this.factoryHolder.getFactory(name);
        // A name with no factory returns null and is not cached, so the factory lookup runs again
        // on the next call.
        if (factory == null) {
            return null;
        }
        CacheManager config = this.runtimeConfig;
        Context context = (Context) config.context;
        TimeSource firstSource = (TimeSource) config.first;
        TimeSource secondSource = (TimeSource) config.second;
        BackendContext backendContext = new BackendContext(context, firstSource, secondSource, name);
        EventBackend backend = factory.create(backendContext);
        this.backendCache.put(name, backend);
        return backend;
    }
}
