package unnamed;

import android.os.SystemClock;
import android.view.View;

import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

/**
 * A document button of the main menu: sets the document type and opens a new document of it
 * (with the default price list). Clicks within a second of the previous one are ignored.
 */
public final class DocumentTypeClickListener implements View.OnClickListener {
    public final MenuMainFragment fragment;
    public final DocumentType docType;
    public final int kind;
    public long lastClickTime;

    public DocumentTypeClickListener(MenuMainFragment fragment, DocumentType docType, int kind) {
        this.fragment = fragment;
        this.docType = docType;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L)
            return;
        this.lastClickTime = SystemClock.elapsedRealtime();
        fragment.setDocType(docType, false);
        fragment.openDocument(-1);
    }
}
