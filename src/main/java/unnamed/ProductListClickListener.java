/*
 * Handles four product-list buttons, chosen by action: 0 starts a data download or stock update, 1
 * opens a dialog for typing a barcode or product name, 2 opens the label buffer dialog, and any
 * other value shows the list filter menu. Each branch first drops clicks that come too soon after
 * the last accepted one, using lastClickTime, and then stamps the current time.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogMultiSelect;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.R;

public final class ProductListClickListener implements View.OnClickListener {
    public final int action;
    public final ProductListFragment fragment;
    /**
     * Uptime in milliseconds of this listener's last accepted click. It starts at 0, so the first
     * click is accepted once the device has been up for more than a second.
     */
    public long lastClickTime;

    public ProductListClickListener(ProductListFragment productListFragment, int i) {
        this.action = i;
        this.fragment = productListFragment;
        this.lastClickTime = 0L;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ProductListFragment productListFragment = this.fragment;
        switch (i) {
            case 0: {
                long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                // Cases 0 and 2 drop a click that comes exactly 1000 ms after the last one, while
                // case 1 and the default accept it, since they test with < rather than <=; e.g.
                // clicks at 5000 and 6000 ms.
                if (elapsed <= 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // The camera is paused before any dialog opens. A failure here, including the
                // activity not being a DocumentEditActivity, is only logged, and the branch
                // carries on.
                try {
                    ((DocumentEditActivity) productListFragment.requireActivity()).documentViewModel.post(CameraEvent.CAMERA_PAUSE);
                } catch (Throwable e) {
                    InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                }
                // With ButtonUpdateList on, the user picks which data to download, each choice
                // pre-ticked from its saved SynchronizeDataDialog preference. Otherwise a stock
                // update is offered for the default warehouse.
                if (EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ButtonUpdateList", false)) {
                    boolean booleanPreference = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "SynchronizeDataDialog/Product", false);
                    boolean booleanPreference2 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "SynchronizeDataDialog/Stock", false);
                    boolean booleanPreference3 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "SynchronizeDataDialog/Customer", false);
                    ArrayList arrayList = new ArrayList();
                    // The ids 1, 2 and 3 tell products, stock levels and customers apart in the
                    // dialog.
                    arrayList.add(new ParcelState(1, R.string.title_products, booleanPreference));
                    arrayList.add(new ParcelState(2, R.string.title_stock_levels, booleanPreference2));
                    arrayList.add(new ParcelState(3, R.string.sync_option_customers, booleanPreference3));
                    ParcelState[] items = (ParcelState[]) arrayList.toArray(new ParcelState[0]);
                    DialogMultiSelect dialogMultiSelect = new DialogMultiSelect();
                    Bundle bundle = new Bundle();
                    bundle.putInt("titleResId", R.string.title_choose_data_to_download);
                    bundle.putInt("btnAcceptResId", R.string.button_accept_data_selection);
                    bundle.putParcelableArray("elements", items);
                    dialogMultiSelect.setArguments(bundle);
                    dialogMultiSelect.show(productListFragment.getChildFragmentManager(), "LabelBufferListDialog");
                    return;
                }
                ((TAppInvent) InventApp.app).askStockUpdate(productListFragment.requireActivity(), ((TAppInvent) InventApp.app).getDefaultWarehouseId());
                return;
            }
            case 1: {
                long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (elapsed < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // searchActive is set before the dialog is built, so it is already true while the
                // dialog shows.
                this.fragment.productViewModel.searchActive = true;
                ProductListFragment productListFragment2 = this.fragment;
                // The dialog is kept in the fragment's editTextDialog. Its result goes to a
                // ProductListenerAdapter built with 7 and this listener.
                productListFragment2.editTextDialog = new DialogEditText(new ProductListenerAdapter(7, this), productListFragment2.getString(R.string.title_enter_code),
                        this.fragment.getString(R.string.hint_barcode_or_product_name), this.fragment.getString(R.string.input_dialog_save), this.fragment.getString(R.string.input_dialog_cancel));
                ProductListFragment productListFragment3 = this.fragment;
                DialogFragment editTextDialog = productListFragment3.editTextDialog;
                // Shown with the parent fragment manager, unlike the other dialogs here, which use
                // the child manager; requireNonNull throws if that manager is null.
                editTextDialog.show(Objects.requireNonNull(productListFragment3.getParentFragmentManager()), "EnterCode");
                return;
            }
            case 2: {
                long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (elapsed <= 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                ArrayList labelBuffer = productListFragment.enabledHostIds;
                LabelBufferListDialog labelBufferListDialog = new LabelBufferListDialog(0);
                labelBufferListDialog.enabledHostIds = null;
                // The dialog starts with an empty set of mobile printer host ids.
                labelBufferListDialog.mobilePrinterHostIds = new HashSet();
                // The dialog gets the fragment's own list of enabled label hosts, so later changes
                // to it show in the dialog.
                labelBufferListDialog.enabledHostIds = labelBuffer;
                labelBufferListDialog.show(productListFragment.getChildFragmentManager(), "LabelBufferListDialog");
                return;
            }
            default: {
                long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (elapsed < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // The popup is anchored to the clicked view, and its items go to a ListenerAdapter
                // built with 5 and this listener.
                PopupMenu popupMenu = new PopupMenu(productListFragment.requireContext(), view);
                MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
                popupMenu.setOnMenuItemClickListener(new ListenerAdapter(5, this));
                popupMenu.getMenuInflater().inflate(R.menu.menu_product_list_filter, menu);
                // The menu is shown through MenuPopupHelper instead of popupMenu.show() so that
                // setForceShowIcon can display item icons. The PopupMenu only supplies the menu,
                // the inflater and the item listener.
                MenuPopupHelper menuPopup = new MenuPopupHelper(productListFragment.requireContext(), menu, view);
                menuPopup.setForceShowIcon(true);
                menuPopup.show();
                return;
            }
        }
    }
}
