/*
 * Reconnects its print client when the remote binder's process dies, logging a warning first.
 */
package unnamed;

import android.os.IBinder;
import android.util.Log;

public final class ReconnectDeathRecipient implements IBinder.DeathRecipient {
    public final PrintoutClient client;

    public ReconnectDeathRecipient(PrintoutClient printoutClient) {
        this.client = printoutClient;
    }

    @Override
    public final void binderDied() {
        Log.w("SdfPrintoutClient", "binderDied -> reconnect");
        this.client.reconnect();
    }
}
