/*
 * Creates a named transport backend from a context and options.
 */
package unnamed;

import android.content.Context;

public interface BackendProvider {
    TransportBackend createBackend(Context context, String name, BackendOptions options);
}
