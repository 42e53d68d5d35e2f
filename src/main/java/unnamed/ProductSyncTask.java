/*
 * Fetches one page of warehouse stock rows from the server through remote call 156 and returns its
 * StanyMag table. The request carries MagId, the optional Zmiana date, OnlyActive, and the paging
 * cursor from the shared TowSyncState. After the call, the state records whether this was the last
 * package (OstatniaPaczka equal to 1). It also advances lastTowId to the TowId of the page's final
 * row, so the next call resumes after it.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

public final class ProductSyncTask implements Callable {
    public final TowSyncState state;
    public final SyncController client;
    public final int magId;
    public final CalendarDate since;

    public ProductSyncTask(TowSyncState s, SyncController client, int magId, CalendarDate since) {
        this.state = s;
        this.client = client;
        this.magId = magId;
        this.since = since;
    }

    @Override
    public final Object call() throws Exception {
        var start = System.currentTimeMillis();
        var cursor = state.lastTowId.get();
        var q = new ValueMap();
        q.putInteger(magId, "MagId");
        // A cursor of 0 or less means the first page, so no LastTowId is sent.
        if (cursor > 0) {
            q.putInteger(cursor,"LastTowId");
        }
        if (since != null) {
            q.putDate("Zmiana", since.calendar.getTime());
        }
        q.putBoolean("OnlyActive", Boolean.TRUE);
        // Blocks until the controller has a connection before serverClient is read.
        client.awaitConnection();
        DataExchangeClient api = client.serverClient;
        ValueMap response;
        try {
            ConnectionInfo connection = api.session;
            String serverName = connection.notConnectedMessage;
            // A missing session or a dropped connection fails fast with the session's
            // notConnectedMessage, which the catch below wraps in DataAccessException.
            if (connection.session == null || !connection.isConnected()) {
                throw new ConnectionException2(serverName);
            }
            ServerCallTask remoteCall = new ServerCallTask(connection.session, null, 156, q, 1);
            // The call runs synchronously on this thread and reports failure through its error
            // field rather than by throwing.
            remoteCall.run();
            ConnectionException2 error = remoteCall.error;
            if (error != null) {
                throw error;
            }
            response = (ValueMap) remoteCall.result;
        } catch (ConnectionException2 e) {
            throw new DataAccessException(e.getMessage(), e, 0);
        }
        state.lastPackage.set(
                response.getInteger("OstatniaPaczka") == 1
        );

        var table = response.getTable("StanyMag");
        var pack = table.items.size();
        // An empty page leaves the cursor unchanged.
        if (pack > 0) {
            state.lastTowId.set(((ValueMap) table.get(pack - 1)).getInteger("TowId"));
        }
        state.logger.log(
                Level.INFO,
                InventApp.app.getApplicationContext().getString(R.string.sync_sklepdoc_jrsoh_packinfo, pack, System.currentTimeMillis() - start),
                false
        );
        return table;
    }
}
