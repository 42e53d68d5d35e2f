package unnamed;

import java.util.EventListener;

/**
 * Listener of the Honeywell EDA scanner reader (ScannerOwner). Barcode events go to
 * onBarcodeEvent; the other listener kinds extend this one.
 */
public interface ScannerListener extends EventListener {
    default void onBarcodeEvent(BarcodeEvent event) {
    }
}
