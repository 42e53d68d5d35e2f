package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;

/**
 * Binds the camera preview of the barcode dialog once its preview view has been laid out with a
 * size (the camera needs the view's size); the listener then removes itself.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final BarcodeDialog dialog;

    public LayoutChangeListener(int kind, BarcodeDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left <= 0 || bottom - top <= 0) {
            return;
        }
        v.removeOnLayoutChangeListener(this);
        BarcodeScannerController scanner = BarcodeScannerController.instance;
        if (scanner != null && dialog.isAdded()) {
            scanner.bindPreview(dialog.previewView, new ScanResultCallback(dialog));
        }
    }
}
