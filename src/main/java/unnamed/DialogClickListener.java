package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Spinner;

import pl.com.galnolix.android.inventapp.settings.GeneralPreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductTypeDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    public DialogClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object data = this.data;
        Object owner = this.target;
        // Kind 0 hands the click to the preference fragment. Any other kind treats data as a
        // PackageType array indexed by the clicked position.
        switch (kind) {
            case 0:
                GeneralPreferenceFragment.onLoginModeConfirm((RadioGroup) owner, (Spinner) data, dialogInterface, i);
                return;
            default:
                NewProductChooseProductTypeDialog newProductChooseProductTypeDialog = (NewProductChooseProductTypeDialog) owner;
                // The clicked index must be within the array, or this throws.
                PackageType packageType = ((PackageType[]) data)[i];
                // The chosen value is kept on the dialog and also put in the bundle under
                // resultTypeValue.
                newProductChooseProductTypeDialog.selectedTypeValue = packageType.getValue();
                Bundle bundle = new Bundle();
                bundle.putInt("resultTypeValue", packageType.getValue());
                newProductChooseProductTypeDialog.getParentFragmentManager().setFragmentResult("chooseProductTypeRequest", bundle);
                // The dialog is dismissed only after the bundle has been passed to the parent
                // fragment manager.
                dialogInterface.dismiss();
                return;
        }
    }
}
