package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * Hands a product code picked in the product list to the document editor, as if it had been
 * scanned. Kind 0 submits it to the editor activity at once; any other kind posts it through the
 * editor's view model.
 */
public final class PickedCodeSubmitter implements Runnable {
    public final String message;
    public final ProductListActions owner;
    public final int kind;

    public PickedCodeSubmitter(ProductListActions owner, String code, int status) {
        this.kind = status;
        this.owner = owner;
        this.message = code;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            ((DocumentEditActivity) this.owner.fragment.requireActivity()).submitTask(message, null);
        } else {
            this.owner.fragment.productViewModel.statusLiveData.postValue(new PendingAction(null, message));
        }
    }
}
