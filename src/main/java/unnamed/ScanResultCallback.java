package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.mlkit.vision.barcode.common.Barcode;

import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;

/**
 * Hands a scanned code to BarcodeDialog, which puts it into the code field and submits it. Serves
 * both the camera analyzer (called on the main thread) and the hardware scanner session.
 */
public final class ScanResultCallback implements BarcodeScanListener, MessageSink {
    public final BarcodeDialog dialog;

    public ScanResultCallback(BarcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBarcodeScanned(Barcode barcode) {
        dialog.submitManualCode(barcode.getRawValue());
    }

    /** Code from a hardware scanner session; it may come from the scanner's thread. */
    @Override
    public void write(String code) {
        new Handler(Looper.getMainLooper()).post(() -> dialog.submitManualCode(code));
    }
}
