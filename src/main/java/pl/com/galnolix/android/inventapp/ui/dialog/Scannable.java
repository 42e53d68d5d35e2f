/*
 * Dialog base whose subclasses must accept a scanned code and whether the camera produced it.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class Scannable extends DialogFragment {

    /**
     * Handles a scanned code.
     */
    public abstract void handleScan(String barcode, boolean fromCamera);
}
