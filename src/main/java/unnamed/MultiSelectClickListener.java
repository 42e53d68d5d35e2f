package unnamed;

import android.view.View;
import java.util.ArrayList;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogMultiSelect;

/**
 * Buttons of DialogMultiSelect. Made without a view it is the negative button and only closes
 * (the dialog then refreshes the parent list). Made with the dialog's view it is the accept button:
 * the checked options go to the data synchronisation of the parent product list (DispatchTask2
 * kind 7), run on its own thread under a wait dialog.
 */
public final class MultiSelectClickListener implements View.OnClickListener {
    public final DialogMultiSelect dialog;
    public final View customView;

    public MultiSelectClickListener(DialogMultiSelect dialog) {
        this(dialog, null);
    }

    public MultiSelectClickListener(DialogMultiSelect dialog, View customView) {
        this.dialog = dialog;
        this.customView = customView;
    }

    @Override
    public void onClick(View view) {
        if (customView == null) {
            dialog.dismiss();
            return;
        }
        ArrayList checked = new ArrayList();
        if (dialog.adapter != null && dialog.adapter.items != null) {
            for (Object item : dialog.adapter.items) {
                if (item instanceof ParcelState && ((ParcelState) item).flag) {
                    checked.add(item);
                }
            }
        }
        dialog.selectionAccepted = true;
        WaitDialog monitor = new WaitDialog(dialog.requireActivity());
        monitor.show();
        DocumentHandle handle = new DocumentHandle(monitor, dialog.requireActivity());
        new Thread(new DispatchTask2(7, dialog.listener, checked, handle)).start();
        dialog.dismiss();
    }
}
