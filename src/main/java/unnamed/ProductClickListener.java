/*
 * Click handler for the buttons of two screens, the product card and the new-product form, chosen
 * by the constructor. A click is ignored within one second of the last accepted click, measured
 * with elapsedRealtime so that changes to the wall clock have no effect. On the card, kind picks
 * the dialog to open. On the form, kind picks a choice dialog preselected from the current product
 * data, a navigation step, or validation and saving followed by the summary dialog.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductGroupDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductTypeDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductUnitDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductChooseProductVatDialog;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductSummaryDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductShopStockDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductStockDetailsDialog;

/**
 * Buttons of the product card (ProductDetailsFragment: 0 label print, 1 shop stock, 2 store
 * stock) and of the new-product form (NewProductFragment: 0 type, 1 unit, 2 VAT rate, 3 group,
 * 4 back, 5 clears the barcode, 6 save, which shows the summary to confirm).
 */
public final class ProductClickListener implements View.OnClickListener {
    /**
     * Which button this listener serves; its meaning depends on which constructor ran.
     */
    public final int kind;
    public final ProductDetailsFragment fragment;
    /**
     * Only one of fragment and newProductFragment is set, and onClick takes the form path whenever
     * newProductFragment is non-null.
     */
    public final NewProductFragment newProductFragment;
    /**
     * elapsedRealtime of the last accepted click; it starts at 0, so the first click passes unless
     * the device booted less than a second ago.
     */
    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        if (this.newProductFragment != null) {
            onNewProductClick();
            return;
        }
        switch(this.kind) {
        case 0:
            // Example: clicks at 5000 and 5400 ms open one dialog, and the second click is dropped
            // because 400 < 1000.
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                return;
            } else {
                this.lastClickTime = SystemClock.elapsedRealtime();
                DialogNavigator.openDialog(this.fragment.getParentFragmentManager(), this.fragment.product.productId, this.fragment.viewModel);
                break;
            }
        case 1:
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                return;
            } else {
                this.lastClickTime = SystemClock.elapsedRealtime();
                (new ProductShopStockDialog(this.fragment.product)).show(this.fragment.getParentFragmentManager(), "ProductShopStockDialog");
                break;
            }
        // Any kind other than 0 and 1 takes this branch.
        default:
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                return;
            }

            this.lastClickTime = SystemClock.elapsedRealtime();
            // The view model gets the product and its observer before the dialog is shown, and
            // this dialog goes to the child fragment manager, while the other two go to the
            // parent.
            StockViewModel stockViewModel = new ViewStateHolder(this.fragment).obtainViewModel(StockViewModel.class);
            Product product = this.fragment.product;
            stockViewModel.setProduct(product);
            stockViewModel.stockResult.observe(this.fragment, new ListenerAdapter(2, this.fragment));
            (new ProductStockDetailsDialog()).show(this.fragment.getChildFragmentManager(), "ProductStockDetailsDialog");
        }

    }

    public ProductClickListener(ProductDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.newProductFragment = null;
        this.lastClickTime = 0L;
    }

    public ProductClickListener(NewProductFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = null;
        this.newProductFragment = fragment;
        this.lastClickTime = 0L;
    }

    /**
     * Applies the same one-second guard, then reads the current product data from the view model
     * and acts on kind.
     */
    public final void onNewProductClick() {
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        NewProductFragment f = this.newProductFragment;
        // data may be null; the choice dialogs then preselect -1, and saving stops before anything
        // is written.
        ProductData data = (ProductData) f.viewModel.deviceState.getValue();
        Bundle args = new Bundle();
        DialogFragment dialog;
        switch (this.kind) {
            case 0:
                // -1 is passed when there is no data or nothing has been chosen yet; the unit, VAT
                // and group cases below follow the same rule.
                args.putInt("preselectedTypeValue", data != null && data.type != null ? data.type.getValue() : -1);
                dialog = new NewProductChooseProductTypeDialog();
                break;
            case 1:
                args.putInt("preselectedUnitId", data != null && data.unit != null ? data.unit.unitNameId : -1);
                dialog = new NewProductChooseProductUnitDialog();
                break;
            case 2:
                args.putInt("preselectedVatId", data != null && data.vatRate != null ? data.vatRate.code : -1);
                dialog = new NewProductChooseProductVatDialog();
                break;
            case 3:
                args.putInt("preselectedGroupId", data != null && data.group != null ? data.group.groupId : -1);
                dialog = new NewProductChooseProductGroupDialog();
                break;
            case 4:
                // Going through the activity's dispatcher lets any registered back callbacks
                // handle the press.
                f.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 5:
                // Clearing and focusing the barcode field lets a new value be entered at once.
                f.barcodeField.setText("");
                f.barcodeField.requestFocus();
                return;
            default: {
                // Fields are checked in the order name, code, price, stock, and checking stops at
                // the first one that fails; the barcode field is not checked.
                if (data == null || !f.validateField(f.nameField) || !f.validateField(f.codeField)
                        || !f.validateField(f.priceField) || !f.validateField(f.stockField)) {
                    return;
                }
                data.name = NewProductFragment.textOf(f.nameField);
                data.code = NewProductFragment.textOf(f.codeField);
                data.barcode = NewProductFragment.textOf(f.barcodeField);
                try {
                    // A NumberFormatException from either parse stops the save and sets the error
                    // on the price field.
                    data.purchasePrice = MoneyConstants.parse(NewProductFragment.textOf(f.priceField));
                    data.sellPrice = MoneyConstants.parse(NewProductFragment.textOf(f.stockField));
                } catch (NumberFormatException e) {
                    f.priceField.setError(f.getString(pl.com.galnolix.android.inventapp.R.string.cannot_be_empty));
                    return;
                }
                // The updated data is stored in the view model before the summary dialog is shown.
                f.viewModel.deviceState.setValue(data);
                if (f.requireActivity() instanceof DocumentEditActivity) {
                    ((DocumentEditActivity) f.requireActivity()).summaryDialogOpen = true;
                }
                new NewProductSummaryDialog().show(f.getParentFragmentManager(), "NewProductSummaryDialog");
                return;
            }
        }
        dialog.setArguments(args);
        // The dialog's simple class name serves as its fragment tag.
        dialog.show(f.getParentFragmentManager(), dialog.getClass().getSimpleName());
    }
}
