package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText2;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;

/**
 * Buttons of the code, text and document preview dialogs. BarcodeDialog: 0 save the typed code,
 * 1 close. DialogEditText2: 0 hand the text to the listener and close, 1 close. DocumentViewDialog:
 * 0 complete (shown in place of edit on a document that needs completion), 1 copy into a new
 * document, 2 edit, 3 and 5 delete, 4 send (export through the first eligible rule,
 * ExportDocumentTask), 6 choose the document to realize it as.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (target instanceof BarcodeDialog) {
            BarcodeDialog dialog = (BarcodeDialog) target;
            if (kind == 0) {
                dialog.submitManualCode(dialog.codeEditText.getText() == null ? "" : dialog.codeEditText.getText().toString());
            } else {
                dialog.dismiss();
            }
            return;
        }
        if (target instanceof DialogEditText2) {
            DialogEditText2 dialog = (DialogEditText2) target;
            if (kind == 0 && dialog.listener != null) {
                dialog.listener.setTextValue(dialog, dialog.inputEditText.getText() == null ? "" : dialog.inputEditText.getText().toString());
            }
            dialog.dismiss();
            return;
        }
        DocumentViewDialog dialog = (DocumentViewDialog) target;
        switch (kind) {
            case 2:
                // Edit: the document (with its associated one) becomes current and opens in the
                // profile's editor (PostRunnable kind 26, "EditBtnListener").
                new PostRunnable(26, this, dialog.requireActivity()).run();
                return;
            case 3:
            case 5:
                dialog.deleteDocument(dialog.requireActivity());
                return;
            case 6:
                dialog.showRealizeTypeChooser();
                return;
            case 1: {
                WaitDialog progress = new WaitDialog(dialog.requireActivity());
                progress.show();
                new ReceiptImporter(dialog.requireActivity(), dialog.document, new DocumentHandle(progress, dialog.requireActivity())).execute();
                dialog.dismiss();
                return;
            }
            case 4: {
                // The ids of the associated document go with it, as the editor's export passes them.
                WaitDialog progress = new WaitDialog(dialog.requireActivity());
                progress.show();
                Document template = dialog.templateDocument;
                new Thread(new ExportDocumentTask(dialog, dialog.document, dialog.requireActivity(), new DocumentHandle(progress, dialog.requireActivity()),
                        template != null ? template.receiptId : -1, template != null ? template.posId : -1), "ExportDocument").start();
                return;
            }
            default: {
                // 0, shown in place of edit on a document that needs completion: it is completed
                // (PostRunnable kind 25, on a thread of its own) with the wait dialog's handle.
                WaitDialog progress = new WaitDialog(dialog.requireActivity());
                progress.show();
                new Thread(new PostRunnable(25, this, new DocumentHandle(progress, dialog.requireActivity())), "CompleteDocument").start();
            }
        }
    }
}
