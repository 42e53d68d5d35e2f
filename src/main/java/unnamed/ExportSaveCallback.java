package unnamed;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * After the document was saved for closing (DocumentSaveRunnable with exportFlag): the document
 * keeps or loses its active state (activeAfterExport) and is exported; a failed save releases the
 * handle.
 */
public final class ExportSaveCallback implements ActivityCallback {
    public DocumentSaveRunnable runnable;
    public DocumentHandle handle;
    public boolean activeAfterExport;
    public boolean checkBeforeSave;

    @Override
    public void onSuccess() {
        Document document = ((TAppInvent) InventApp.app).currentDocument;
        if (document != null) {
            document.active = activeAfterExport;
        }
        runnable.activity.exportDocument(handle, runnable.finishOnDone, checkBeforeSave);
    }

    @Override
    public void onFailure() {
        if (handle != null) {
            handle.release();
        }
    }
}
