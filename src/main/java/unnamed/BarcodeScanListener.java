package unnamed;

import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * Receives the code that BarcodeScannerController picked from a camera frame, on the main thread.
 */
public interface BarcodeScanListener {
    void onBarcodeScanned(Barcode barcode);
}
