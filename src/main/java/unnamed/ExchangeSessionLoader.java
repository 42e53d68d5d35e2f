/*
 * Opens an exchange session through the application object for an import, handing it the import
 * logger's log.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class ExchangeSessionLoader {
    public final int kind;
    public final ImportLogger source;

    public ExchangeSessionLoader(int i, ImportLogger importLogger) {
        this.kind = i;
        this.source = importLogger;
    }

    /**
     * Both kinds open the same exchange session, with null first and the source's logger.
     */
    public final SyncController load() {
        int i = this.kind;
        ImportLogger importLogger = this.source;
        switch (i) {
            case 0:
                // These casts throw ClassCastException when the application is not a TAppInvent or
                // the logger is not a Logger2.
                return ((TAppInvent) InventApp.app).openExchangeSession(null, (Logger2) importLogger.logger);
            default:
                return ((TAppInvent) InventApp.app).openExchangeSession(null, (Logger2) importLogger.logger);
        }
    }
}
