package unnamed;

import java.util.logging.Level;

/** Handling of the EDA service's menu command responses, which the app does not use. */
public final class EventHelper {
    private EventHelper() {
    }

    public static void onMenuCommand() {
        InventApp.logger.log(Level.FINE, "[EventHelper] menu command response");
    }
}
