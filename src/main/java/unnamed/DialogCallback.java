package unnamed;

import android.content.DialogInterface;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * Cancel listener of the app's dialogs, chosen by kind.
 * 1: DocumentEditActivity, the inventory/location save question: starts the follow-up with the
 * document name, as other document types do without asking.
 * 2, 3: AlertDialogRunnable dialogs; target is their DialogClickListener, which records CANCEL.
 */
public final class DialogCallback implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 1: {
                DocumentEditActivity activity = (DocumentEditActivity) target;
                String docName = String.valueOf(((TAppInvent) InventApp.app).currentDocument.textInfo);
                new Thread(new UiMessage(activity, docName, 1)).start();
                return;
            }
            default:
                ((DialogClickListener) target).onClick(dialogInterface, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
