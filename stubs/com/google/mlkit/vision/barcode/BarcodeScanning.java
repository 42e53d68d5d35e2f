// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit, not served).
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }

    /**
     * The options are ignored here, so every format is read; ML Kit reads only the named formats.
     */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner();
    }
}
