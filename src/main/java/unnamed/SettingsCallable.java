/*
 * Reads one app setting from the application's database, chosen by kind. Kinds 1 and 2 turn a
 * string setting into an access policy, while 0 and any other kind return an integer setting.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

// Config value lookup callable for app settings
public final class SettingsCallable implements Callable {
    public final int kind;

    public SettingsCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() throws DataException2 {
        AccessPolicy ASK = AccessPolicy.ASK;
        AccessPolicy BLOCK = AccessPolicy.BLOCK;
        switch (this.kind) {
            default:
                Integer result;
                try {
                    ErrorWindowHelper config = TAppInvent.notifier;
                    TAppInvent app = (TAppInvent) InventApp.app;
                    // A DataException2 from the read is logged as severe and turned into the
                    // result -1, so callers get a value instead of an exception.
                    result = app.database.readInteger("Unknown");
                } catch (DataException2 e) {
                    InventApp.logger.logThrowable(Level.SEVERE, e.getMessage(), e);
                    result = -1;
                }
                return result;
            case 1:
                ErrorWindowHelper config = TAppInvent.notifier;
                TAppInvent settings = (TAppInvent) InventApp.app;
                // Only the stored value "0" gives BLOCK; any other value, including the fallback
                // passed to readString, gives ASK. With no catch here, anything readString throws
                // reaches the caller of call().
                String val = settings.database.readString("Zakupy", "");
                return "0".equals(val) ? BLOCK : ASK;
            case 2:
                config = TAppInvent.notifier;
                settings = (TAppInvent) InventApp.app;
                val = settings.database.readString("Zakupy", "");
                return "0".equals(val) ? BLOCK : ASK;
            case 0:
                try {
                    config = TAppInvent.notifier;
                    TAppInvent app2 = (TAppInvent) InventApp.app;
                    result = app2.database.readInteger("Unknown");
                } catch (DataException2 e) {
                    InventApp.logger.logThrowable(Level.SEVERE, e.getMessage(), e);
                    result = -1;
                }
                return result;
        }
    }
}
