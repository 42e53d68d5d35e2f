package unnamed;

import android.graphics.Bitmap;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * Processes the current document for sending (worker thread, DocumentEditActivity.processDocument),
 * shows the exported document's QR code, then opens the document list when asked to. The handle is released at the end.
 */
public final class DocumentExportTask implements Runnable {
    public final DocumentEditActivity activity;
    public final DocumentHandle handle;
    public final boolean email;
    public final boolean browseAfterSave;

    public DocumentExportTask(DocumentEditActivity activity, DocumentHandle handle, boolean email, boolean browseAfterSave) {
        this.activity = activity;
        this.handle = handle;
        this.email = email;
        this.browseAfterSave = browseAfterSave;
    }

    @Override
    public void run() {
        TAppInvent app = (TAppInvent) InventApp.app;
        try {
            handle.setMessage(activity.getString(R.string.app_task_save));
            Document document = app.currentDocument;
            // processDocument stores and checks the document (the save rules outside completion mode
            // 3); a document waiting for completion goes to its completion instead and answers false.
            // email is the save's third flag (ExportSaveCallback).
            if (document != null && activity.processDocument(document, handle, email)) {
                // The exported document's QR code (its name, as DocumentEditActivity.onResume shows
                // it again) is shown in DialogDocExported (DispatchRunnable4 kind 16).
                String name = String.valueOf(document.textInfo);
                Bitmap qrCode = name.isEmpty() ? null : QrCodeUtils.createQrBitmap(name);
                if (qrCode != null) {
                    activity.runOnUiThread(new DispatchRunnable4(16, activity, qrCode, name));
                }
                if (browseAfterSave) {
                    activity.runOnUiThread(activity::openBrowseAfterSave);
                }
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            handle.release();
        }
    }
}
