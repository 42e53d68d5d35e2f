/*
 * Document editing screen that creates a BarcodeScannerOwner in onCreate with a CallbackDispatcher
 * as its callback, and stops it in onDestroy. The null check covers destruction before onCreate
 * assigned the scanner.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Bundle;

import unnamed.BarcodeScannerOwner;
import unnamed.CallbackDispatcher;

public class DocumentEditActivity_Pax extends DocumentEditActivity {
    public static final int defaultMode = 0;

    public BarcodeScannerOwner scanner;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        scanner = new BarcodeScannerOwner(this);
        scanner.setCallback(new CallbackDispatcher(8, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BarcodeScannerOwner localScanner = scanner;
        if (localScanner != null) {
            localScanner.stop();
        }
    }
}
