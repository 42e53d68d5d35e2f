/*
 * Runs one of three completion actions when a task finishes, chosen by the kind set at
 * construction, and ignores errors. The target must match the kind. Kinds 0 and 1 expect the
 * document edit activity, and any other kind expects a dialog fragment. A mismatch fails with
 * ClassCastException in onComplete.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class ActivityActionCallback implements TaskCallback {
    public final int kind;
    public final Object target;

    public ActivityActionCallback(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    private void onCancel(Throwable throwable) {
    }

    private void handleError(Throwable throwable) {
    }

    private void onFailure(Throwable throwable) {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0: {
                DocumentEditActivity documentEditActivity = (DocumentEditActivity) this.target;
                int mode = DocumentEditActivity.DEFAULT_DOC_MODE;
                // The entry is cancelled before the pending new-product fields are cleared and the
                // view model obtained for the activity is reset.
                documentEditActivity.cancelEntry();
                documentEditActivity.newProductFragment = null;
                documentEditActivity.newProductPending = false;
                documentEditActivity.viewPager.disabledPage = -2;
                ResettableViewModel reset = new ViewStateHolder(documentEditActivity).obtainViewModel(ResettableViewModel.class);
                reset.reset();
                return;
            }
            case 1: {
                DocumentEditActivity documentEditActivity2 = (DocumentEditActivity) this.target;
                int mode = DocumentEditActivity.DEFAULT_DOC_MODE;
                // The busy flag is cleared before the entry is cancelled and the document view
                // model is reloaded.
                documentEditActivity2.isBusy = false;
                documentEditActivity2.cancelEntry();
                documentEditActivity2.documentViewModel.reload();
                return;
            }
            default:
                ((DialogFragment) this.target).dismiss();
                return;
        }
    }
}
