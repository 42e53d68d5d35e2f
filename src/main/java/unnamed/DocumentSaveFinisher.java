/*
 * Finishes a document save in DocumentEditActivity. It prints labels when reload is set, dismisses
 * the dialog identified by title and subtitle, signals the position through ThreadUtil, then
 * queues a DispatchRunnable6 with the stored mode on the UI thread. The first three steps run on
 * whichever thread calls run; only the last is posted to the UI thread.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class DocumentSaveFinisher implements Runnable {
    public final DocumentEditActivity activity;
    public final boolean reload;
    public final DocumentContext document;
    public final DocumentHandle handle;
    public final String title;
    public final String subtitle;
    public final int position;
    public final int mode;

    public DocumentSaveFinisher(DocumentEditActivity documentEditActivity, boolean z, DocumentContext documentContext, DocumentHandle documentHandle, String str, String str2, int i, int i2) {
        this.activity = documentEditActivity;
        this.reload = z;
        this.document = documentContext;
        this.handle = documentHandle;
        this.title = str;
        this.subtitle = str2;
        this.position = i;
        this.mode = i2;
    }

    @Override
    public final void run() {
        int i = DocumentEditActivity.DEFAULT_DOC_MODE;
        DocumentEditActivity documentEditActivity = this.activity;
        if (this.reload) {
            documentEditActivity.printLabels(this.document, this.handle);
        }
        WindowUtils.dismissDialog(documentEditActivity, this.title, this.subtitle);
        ThreadUtil.signal(this.position);
        documentEditActivity.runOnUiThread(new DispatchRunnable6(documentEditActivity, this.mode, 7));
    }
}
