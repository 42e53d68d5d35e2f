package unnamed;

import pl.com.galnolix.android.inventapp.ui.complement.DialogCCFilterDocument;

/** Carries the collective-completion filter dialog to the fetch DeferredActionTask kind 25 runs off the UI thread. */
public final class DocumentFilterAction {
    public final DialogCCFilterDocument filterDialog;

    public DocumentFilterAction(DialogCCFilterDocument filterDialog) {
        this.filterDialog = filterDialog;
    }
}
