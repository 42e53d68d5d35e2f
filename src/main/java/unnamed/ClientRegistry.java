/*
 * Lazily creates a shared client cache of capacity 1 and looks clients up by key, all under a
 * class-wide lock.
 */
package unnamed;

public abstract class ClientRegistry {
    public static ClientCache cache;

    public static synchronized ApiClient getCached(ClientKey clientKey) {
        if (cache == null) {
            cache = new ClientCache(1);
        }
        return (ApiClient)cache.get(clientKey);
    }
}
