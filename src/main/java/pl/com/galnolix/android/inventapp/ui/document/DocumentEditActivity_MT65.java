/*
 * Adapts the document edit screen to the MT65 scanner. onCreate switches the scanner to broadcast
 * output and registers a receiver for scan-result intents. The receiver takes the barcode text, or
 * decodes the raw bytes when no text is sent, and passes it to postUiMessage. onDestroy
 * unregisters the receiver, and setup failures raise an alert and are logged.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import unnamed.InventApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.nlscan.android.scan.ScanManager;
import com.nlscan.android.scan.ScanSettings;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * nlscan:MT65
 */
public class DocumentEditActivity_MT65 extends DocumentEditActivity {
    private ScanManager scanManager;


    // odbiornik wyników skanowania <nlscan:MT65>
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.android.action.SEND_SCAN_RESULT".equals(action)) {
                byte[] buffer = intent.getByteArrayExtra("scan_result_one_bytes");
                String c = intent.getStringExtra("SCAN_BARCODE1");
                try {
                    // brak kodu tekstowego - dekoduj surowe bajty
                    if(c == null && buffer != null) {
                        // Used only when the text extra is missing. An unsupported-charset
                        // exception falls through to the catch below.
                        c = new String(buffer, "GBK");
                    }
                    // With neither extra present, an empty string is still posted, so
                    // postUiMessage never gets null.
                    if(c == null) c = "";
                    postUiMessage(c);
                }
                catch(Exception ex) {
                    InventApp.logger.log(Level.WARNING, "[DocumentEditActivity_MT65] resultReceiver: ", ex);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // przygotuj usłgi dla MT65
        try {
            scanManager = ScanManager.getInstance();
            // Broadcast mode makes results arrive as the intents the filter below matches.
            scanManager.setOutpuMode(ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST);
            IntentFilter filter = new IntentFilter("com.android.action.SEND_SCAN_RESULT");
            registerReceiver(scanReceiver, filter);
        }
        catch(Throwable ex) {
            TAppInvent.notifier.showAlert(this,
                    InventApp.app.getString(R.string.caution),
                    InventApp.app.getString(R.string.error_check_app_profile));
            InventApp.logger.log(Level.WARNING, "MT65: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            // If setup failed before registering, this throws IllegalArgumentException, which is
            // caught and logged.
            unregisterReceiver(scanReceiver);
        }
        catch(IllegalArgumentException ex) {
            InventApp.logger.log(Level.WARNING, "MT65: " + ex.getMessage(), ex);
        }
    }
}
