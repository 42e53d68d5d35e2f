/*
 * Dialog click listener that runs one of eight actions chosen by which, casting target to the type
 * that action expects. The actions open settings, report a chosen product group, unit or VAT rate
 * to the parent fragment manager, go back, cancel a DialogCallback or run a ProductListRunnable.
 * Only the three product-choice branches use the clicked position, as an index into the dialog's
 * list.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductGroupDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductUnitDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductVatDialog;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment;

public final class SelectionClickListener implements DialogInterface.OnClickListener {

    public final int which;

    public final Object target;

    /**
     * which and target must match. A target of another type than its branch expects fails with
     * ClassCastException when the dialog is clicked.
     */
    public SelectionClickListener(int i, Object obj) {
        this.which = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.which;
        Object obj = this.target;
        switch (i2) {
            case 0:
                MenuActivity menuActivity = (MenuActivity) obj;
                menuActivity.startActivity(new Intent(menuActivity.thisActivity, SettingsActivity.class));
                return;
            case 1:
                NewProductChooseProductGroupDialog newProductChooseProductGroupDialog = (NewProductChooseProductGroupDialog) obj;
                // The position indexes the backing list directly, so the list must be in the order
                // the dialog shows. For example, clicking the third row reads items.get(2).
                ProductGroup productGroup = (ProductGroup) newProductChooseProductGroupDialog.groups.items.get(i);
                // The choice is kept on the dialog and also sent as a fragment result under
                // chooseProductGroupRequest. The parent must listen on that key and read
                // resultGroupId.
                newProductChooseProductGroupDialog.selectedGroupId = productGroup.groupId;
                Bundle bundle = new Bundle();
                bundle.putInt("resultGroupId", productGroup.groupId);
                newProductChooseProductGroupDialog.getParentFragmentManager().setFragmentResult("chooseProductGroupRequest", bundle);
                // The result is set before the dialog is dismissed.
                dialogInterface.dismiss();
                return;
            case 2:
                NewProductChooseProductUnitDialog newProductChooseProductUnitDialog = (NewProductChooseProductUnitDialog) obj;
                UnitNameRecord unitNameRecord = (UnitNameRecord) newProductChooseProductUnitDialog.units.items.get(i);
                newProductChooseProductUnitDialog.selectedUnitId = unitNameRecord.unitNameId;
                Bundle bundle2 = new Bundle();
                bundle2.putInt("resultUnitId", unitNameRecord.unitNameId);
                newProductChooseProductUnitDialog.getParentFragmentManager().setFragmentResult("chooseProductUnitRequest", bundle2);
                dialogInterface.dismiss();
                return;
            case 3:
                NewProductChooseProductVatDialog newProductChooseProductVatDialog = (NewProductChooseProductVatDialog) obj;
                ProductValue productValue = (ProductValue) newProductChooseProductVatDialog.vatRates.items.get(i);
                // VAT rates are identified by the value's code and reported as resultVatId under
                // chooseProductVatRequest.
                newProductChooseProductVatDialog.selectedVatId = productValue.code;
                Bundle bundle3 = new Bundle();
                bundle3.putInt("resultVatId", productValue.code);
                newProductChooseProductVatDialog.getParentFragmentManager().setFragmentResult("chooseProductVatRequest", bundle3);
                dialogInterface.dismiss();
                return;
            case 4:
                Fragment fragment = (StoreListFragment) obj;
                NavigationUtil.startActivity(fragment.getActivity(), new Intent(fragment.getActivity(), SettingsActivity.class));
                return;
            case 5:
                ((StoreTargetListFragment) obj).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                ((DialogCallback) obj).onCancel(null);
                return;
            default:
                ((ProductListRunnable) obj).run();
                return;
        }
    }
}
