package unnamed;

import java.util.logging.Level;

import org.json.JSONObject;

/** Helpers of the EDA scanner session. */
public final class ScannerSupport {
    private ScannerSupport() {
    }

    /** Logs the device information that comes with internal.scannerDeviceEvent. */
    public static void logDeviceInfo(JSONObject info) {
        InventApp.logger.log(Level.INFO, "[ScannerSupport] scanner device: " + info);
    }
}
