package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.logging.Level;

/**
 * Receives the terminal's OTA log broadcasts ("com.vanstone.ota.app.log") and writes them to the
 * app's log. context and packageName are set by NoviPrinterService before it registers.
 */
public final class OtaLogReceiver {
    public static Context context;
    public static String packageName;
    public static boolean registered;

    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            InventApp.logger.logMessage(Level.INFO, "OTA: " + (extras != null ? extras.toString() : intent.toString()));
        }
    };

    private OtaLogReceiver() {
    }

    /** Marks the receiver registered (NoviPrinterService registers it on the application context). */
    public static void register() {
        registered = true;
    }
}
