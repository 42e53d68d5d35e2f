/*
 * Serves a document item screen in three roles: consumer of a lot-control profile, dialog factory
 * and action. accept either opens a lot-number text dialog or posts an item DialogEvent to the
 * activity's ListViewModel. run posts the same event with no condition. create builds the item
 * edit dialog from the held document and the activity's document type.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import android.text.InputType;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText3;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;
import pl.com.galnolix.android.inventapp.R;

public final class ItemDialogCallback implements io.reactivex.rxjava3.functions.Consumer, DialogFactory, io.reactivex.rxjava3.functions.Action {
    public final DocumentItemHandler activity;
    public final DocumentContext document;
    public final boolean isNewItem;

    public ItemDialogCallback(DocumentItemHandler activity,
            DocumentContext document,
            boolean isNewItem) {
        this.activity = activity;
        this.document = document;
        this.isNewItem = isNewItem;
    }

    @Override
    public void accept(Object o) {
        LotControlProfile profile = (LotControlProfile) o;
        DocumentItemHandler activity = this.activity;
        ListViewModel executor = activity.executor;
        // Only a profile with lot entry options and selectLotOnOutcome equal to 1 gets the
        // lot-number dialog; every other profile posts the same event as run.
        if (profile.hasLotEntryOptions()
                && profile.selectLotOnOutcome == 1) {
            // The document is stored in executor.data before the dialog is created and shown.
            executor.data
                    .setValue(this.document);
            DialogEditText3 dialog = DialogEditText3.newInstance(
                    R.string.title_lot_number, R.string.hint_lot_number, InputType.TYPE_CLASS_TEXT, 255, 5, 2,
                    isNewItem);
            WindowUtils.showDialogWithUuid(
                    activity.getFragmentManager(),
                    dialog, "DialogEditText3");
            DocumentViewModel controller = activity.controller;
            // Posted on the main looper with a 200 ms delay, so it runs after accept returns,
            // whatever the dialog does.
            new Handler(Looper.getMainLooper())
                    .postDelayed(
                            new CameraResumeRunnable(controller, 1),
                            200L);
            return;
        }
        executor.postEvent(new DialogEvent(4, this.document,
                Boolean.valueOf(isNewItem), 1, 2,
                null, null));
    }

    @Override
    public BaseDocumentItemDialog create(Object o) {
        RefHolder args = (RefHolder) o;
        // InventApp.app is cast to TAppInvent, so any other application object makes this throw
        // ClassCastException.
        BaseDocumentItemDialog itemEditDialog = DocumentUtils
                .createItemEditDialog(this.document, this.activity.documentType,
                        false, this.isNewItem, true,
                        ((TAppInvent) InventApp.app)
                                .canEditProductLocation(),
                        null, 2);
        DialogBinder.bind(itemEditDialog, args);
        return itemEditDialog;
    }

    @Override
    public void run() {
        ListViewModel executor = activity.executor;
        executor.postEvent(
                new DialogEvent(4, document,
                        this.isNewItem, 1, 2,
                        null, null));
    }
}
