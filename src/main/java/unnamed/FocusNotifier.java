package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * A hardware barcode reader of the app (TAppInvent.barcodeReader): started and disconnected with
 * the app, and told which document editor has the focus, so scanned codes go to it.
 */
public interface FocusNotifier {
    void start() throws DeviceException;

    void attachActivity(DocumentEditActivity activity);

    void detachActivity(DocumentEditActivity activity);

    /** Forgets the attached editors. */
    void release();

    void disconnect() throws DeviceException;
}
