package unnamed;

import android.content.DialogInterface;
import android.view.View;

import pl.com.galnolix.android.inventapp.settings.ParametersFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemEditDialog;

/**
 * Button handler shared by two screens.
 * DocumentNetItemEditDialog (dialog buttons): 0 confirm the item (closing document, editable
 * price), 1 and 3 cancel, 2 confirm the typed quantity, 4 (neutral) submit the item as in the add
 * dialog.
 * ParametersFragment (view buttons 0..4: unit, assortment, warehouse, target warehouse, restore):
 * each reads the default list parameters from the database again and shows them.
 */
public final class ButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DocumentNetItemEditDialog dialog = (DocumentNetItemEditDialog) target;
        switch (kind) {
            case 0:
                dialog.confirmItem();
                return;
            case 2:
                dialog.confirmQuantity();
                return;
            case 4:
                dialog.submit();
                return;
            default:
                dialog.notifyCancel();
        }
    }

    @Override
    public void onClick(View view) {
        ParametersFragment fragment = (ParametersFragment) target;
        new PriorityThread(new DispatchRunnable3(26, fragment)).start();
    }
}
