/*
 * Document editing screen fed by scanner broadcasts. onCreate sends a configuration broadcast with
 * EXTRA_SCAN_MODE 3 and registers scanReceiver for scanner result broadcasts; onDestroy
 * unregisters it.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.InventApp;
import unnamed.ScanBroadcastReceiver;

public class DocumentEditActivity_Newland_NFT10 extends DocumentEditActivity {
    public final ScanBroadcastReceiver scanReceiver = new ScanBroadcastReceiver(3, this);

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        try {
            // If configuring or registering throws, the user sees an error message and a warning
            // is logged. The activity still opens, only without scan input.
            Intent intent = new Intent("ACTION_BAR_SCANCFG");
            intent.putExtra("EXTRA_SCAN_MODE", 3);
            sendBroadcast(intent);

            IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
            this.registerReceiver(scanReceiver, filter);
        } catch (Exception e) {
            (TAppInvent.notifier).showMessageWithIconText(this,
                    InventApp.app.getApplicationContext().getString(R.string.error), InventApp.app.getApplicationContext().getString(R.string.barcode_scan_start_failed));
            InventApp.logger.log(Level.WARNING, "DocumentEditActivity_Newland: " + e.getMessage(), e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as after a failed onCreate. That exception is logged instead of ending
            // onDestroy with a crash.
            unregisterReceiver(scanReceiver);
        } catch (IllegalArgumentException e) {
            InventApp.logger.log(Level.WARNING, "DocumentEditActivity_Newland: " + e.getMessage(), e);
        }
    }
}
