package unnamed;

import androidx.fragment.app.Fragment;

import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;

/**
 * Shows the loaded document headers (DocumentLoadTask) on the UI thread in a DialogDocumentHeaders
 * over the fragment: titleId is the title, enablePreview allows the preview, related is the
 * document they belong to.
 */
public final class DocumentShowTask implements Runnable {
    public final Fragment fragment;
    public final RecordList records;
    public final int[] documentIds;
    public final CustomerList customers;
    public final int titleId;
    public final boolean enablePreview;
    public final Document related;
    public final int kind;

    public DocumentShowTask(Fragment fragment, RecordList records, int[] documentIds, CustomerList customers, int titleId, boolean enablePreview, Document related, int kind) {
        this.fragment = fragment;
        this.records = records;
        this.documentIds = documentIds;
        this.customers = customers;
        this.titleId = titleId;
        this.enablePreview = enablePreview;
        this.related = related;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        DialogDocumentHeaders.newInstance(records, documentIds, customers, titleId, enablePreview,
                related, false, null, false, false, null, false)
                .show(fragment.getParentFragmentManager(), "DialogDocumentHeaders");
    }
}
