/*
 * One listener class serves fifteen navigator actions on a DocumentNavigatorFragment, and the
 * which index fixed at construction picks the action. The actions are editing the customer,
 * choosing stores, completion or new-document popup menus, deletion, discount, document
 * parameters, price levels, sending and two kinds of save. Each branch first applies the shared
 * lastClickTime guard. Most branches then build a dialog or popup wired to a callback object that
 * routes the result back to this listener or to the fragment. Several branches read the
 * application's current document.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerDetailsDialog;
import pl.com.galnolix.android.inventapp.ui.document.DialogBasicList;
import pl.com.galnolix.android.inventapp.ui.document.DiscountRateDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog;

/**
 * Click handler for the buttons of the document navigator; every action ignores
 * clicks that follow the previous accepted one within one second.
 */
public final class DocumentNavigatorClickListener implements View.OnClickListener {

    /**
     * Values 0 to 13 have their own branch. Any other value falls to the default branch, which
     * saves with the second flag set.
     */
    public final int which;

    public final DocumentNavigatorFragment fragment;

    /**
     * Elapsed-realtime stamp of the last accepted click. It starts at 0, so the first click passes
     * once the device has been up longer than a second.
     */
    public long lastClickTime;

    public DocumentNavigatorClickListener(DocumentNavigatorFragment fragment, int i) {
        this.which = i;
        this.fragment = fragment;
        this.lastClickTime = 0L;
    }

    @Override
    public final void onClick(View view) {
        DocumentNavigatorFragment fragment = this.fragment;
        switch (this.which) {
            case 0: {
                // elapsedRealtime is monotonic and ignores wall-clock changes. For example, clicks
                // at 5000 and 5800 ms give 800 < 1000, so the second is dropped. A third click at
                // 6200 ms is measured from 5000, gives 1200 and passes, because dropped clicks
                // never move the stamp.
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                // Only accepted clicks reach this line, so rejected ones leave the window anchored
                // at the last accepted click.
                this.lastClickTime = SystemClock.elapsedRealtime();
                // With no current document, the click still consumes the debounce window but opens
                // nothing.
                if (((TAppInvent) InventApp.app).currentDocument != null) {
                    boolean editable = false;
                    // The customer dialog is editable only when the fragment isn't read-only and
                    // the current document isn't locked.
                    if (!(fragment.isReadOnly || ((TAppInvent) InventApp.app).currentDocument.locked)) {
                        editable = true;
                    }
                    CustomerViewModel customerViewModel = new ViewStateHolder(fragment).obtainViewModel(CustomerViewModel.class);
                    customerViewModel.customer.setValue(((TAppInvent) InventApp.app).currentDocument.customer);
                    customerViewModel.canEdit.setValue(Boolean.valueOf(editable));
                    customerViewModel.documentType.setValue(fragment.documentType);
                    // Observers registered by earlier clicks are removed first. Otherwise one
                    // result would be delivered once for each time the dialog had been opened.
                    customerViewModel.result.removeObservers(fragment);
                    customerViewModel.result.observe(fragment, new CallbackDispatcher(13, this));
                    new CustomerDetailsDialog().show(fragment.getChildFragmentManager(), "CustomerDetailsDialog");
                }
                return;
            }
            case 1: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // This store chooser allows an empty selection and starts with no search text. Its
                // result goes to an ActionHandler bound to the fragment.
                ActionHandler actionHandler = new ActionHandler(29, fragment);
                StoresDialog storesDialog = new StoresDialog();
                storesDialog.searchText = null;
                storesDialog.document = null;
                storesDialog.callback = actionHandler;
                storesDialog.allowEmpty = true;
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                Objects.requireNonNull(parentFragmentManager);
                // Both store branches show their dialog under the same tag.
                storesDialog.show(parentFragmentManager, "ChooseDocumentTypeDialog");
                return;
            }
            case 2: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // This branch assumes a current document is loaded. Only its store is checked for
                // null, and a document without a store opens the dialog with empty search text.
                StoreInfo storeInfo = ((TAppInvent) InventApp.app).currentDocument.store;
                String str = storeInfo != null ? storeInfo.externalId : "";
                StoreSelectionCallback storeSelectionCallback = new StoreSelectionCallback(fragment);
                StoresDialog storesDialog = new StoresDialog();
                // Unlike branch 1, an empty choice is not allowed here. The result goes to
                // StoreSelectionCallback, and the search starts at the current store's externalId.
                storesDialog.allowEmpty = false;
                storesDialog.document = null;
                storesDialog.callback = storeSelectionCallback;
                storesDialog.searchText = str;
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                Objects.requireNonNull(parentFragmentManager);
                storesDialog.show(parentFragmentManager, "ChooseDocumentTypeDialog");
                return;
            }
            case 3: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Context requireContext = fragment.requireContext();
                // The PopupMenu itself is never shown; it supplies the menu, its inflater and the
                // item listener. MenuPopupHelper then displays that same MenuBuilder anchored to
                // the clicked view, with icons forced on.
                PopupMenu popupMenu = new PopupMenu(requireContext, view);
                MenuBuilder popupMenuItems = (MenuBuilder) popupMenu.getMenu();
                popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(14, this));
                popupMenu.getMenuInflater().inflate(R.menu.menu_order_completion_actions, popupMenuItems);
                MenuPopupHelper popupMenuHelper = new MenuPopupHelper(fragment.requireContext(), popupMenuItems, view);
                popupMenuHelper.setForceShowIcon(true);
                popupMenuHelper.show();
                return;
            }
            case 4: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Context requireContext = fragment.requireContext();
                PopupMenu popupMenu = new PopupMenu(requireContext, view);
                MenuBuilder popupMenuItems = (MenuBuilder) popupMenu.getMenu();
                popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(15, this));
                popupMenu.getMenuInflater().inflate(R.menu.menu_invent_data_completion_actions, popupMenuItems);
                MenuPopupHelper popupMenuHelper = new MenuPopupHelper(fragment.requireContext(), popupMenuItems, view);
                popupMenuHelper.setForceShowIcon(true);
                popupMenuHelper.show();
                return;
            }
            case 5: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Context requireContext = fragment.requireContext();
                PopupMenu popupMenu = new PopupMenu(requireContext, view);
                MenuBuilder popupMenuItems = (MenuBuilder) popupMenu.getMenu();
                // Unlike the other menus, this item handler also receives the anchor view.
                popupMenu.setOnMenuItemClickListener(new MultiTask(16, this, view));
                popupMenu.getMenuInflater().inflate(R.menu.menu_new_order_actions, popupMenuItems);
                ((TAppInvent) InventApp.app).getClass();
                // Throws NullPointerException here if notifier is null.
                TAppInvent.notifier.getClass();
                // The add item is hidden in both new-document menus, whatever the document state.
                popupMenuItems.findItem(R.id.menuMainFormAdd).setVisible(false);
                MenuPopupHelper popupMenuHelper = new MenuPopupHelper(fragment.requireContext(), popupMenuItems, view);
                popupMenuHelper.setForceShowIcon(true);
                popupMenuHelper.show();
                return;
            }
            case 6: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Caches the host on the fragment and clears isSaved before deletion starts.
                // requireActivity throws if the fragment is detached, and the cast fails if the
                // host isn't a DocumentEditActivity.
                fragment.editActivity = (DocumentEditActivity) fragment.requireActivity();
                fragment.editActivity.isSaved = false;
                DocumentNavigatorFragment.startDeleteDocument(fragment, fragment.requireActivity());
                return;
            }
            case 7: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Decimal decimal;
                // When no discount is set, the dialog starts at a new Decimal of 0.
                if (fragment.viewModel.discount.getValue() != null) {
                    decimal = (Decimal) fragment.viewModel.discount.getValue();
                } else {
                    Decimal defaultDecimal = MoneyConstants.ZERO;
                    decimal = new Decimal(0);
                }
                DispatchHandler dispatchHandler = new DispatchHandler(2, fragment);
                DialogFragment discountRateDialog = new DiscountRateDialog(dispatchHandler, decimal);
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                Objects.requireNonNull(parentFragmentManager);
                discountRateDialog.show(parentFragmentManager, "DiscountRateDialog");
                return;
            }
            case 8: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Context requireContext = fragment.requireContext();
                PopupMenu popupMenu = new PopupMenu(requireContext, view);
                MenuBuilder popupMenuItems = (MenuBuilder) popupMenu.getMenu();
                popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(16, this));
                popupMenu.getMenuInflater().inflate(R.menu.menu_new_transfer_actions, popupMenuItems);
                ((TAppInvent) InventApp.app).getClass();
                TAppInvent.notifier.getClass();
                popupMenuItems.findItem(R.id.menuMainFormAdd).setVisible(false);
                MenuPopupHelper popupMenuHelper = new MenuPopupHelper(fragment.requireContext(), popupMenuItems, view);
                popupMenuHelper.setForceShowIcon(true);
                popupMenuHelper.show();
                return;
            }
            case 9: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                ArrayList items = new ArrayList<>();
                try {
                    // A failure while reading the configuration is logged as a warning. Only the
                    // stock-reservation item is lost, and the sales-restriction item is still
                    // added.
                    String string = ((TAppInvent) InventApp.app).database.getConfigValue("Sprzedaz", "SprzedazZamOdbBlokujeStany");
                    // Stock reservation is offered only for dtOrderFromCustomer documents when
                    // either the configuration value or the current document's stockReservation
                    // equals "1". Calling equals on the literal keeps null values from throwing.
                    if (fragment.documentType == DocumentType.dtOrderFromCustomer && ("1".equals(string) || ((TAppInvent) InventApp.app).currentDocument != null && "1".equals(((TAppInvent) InventApp.app).currentDocument.stockReservation))) {
                        items.add(new ListItem(0, R.string.document_parameter_stock_reservation));
                    }
                } catch (Exception e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                }
                items.add(new ListItem(1, R.string.document_parameter_sales_restriction));
                // Passes -1 where the price-level branches pass the current level.
                DialogBasicList.newInstance(R.string.title_document_parameters, -1, false, (ListItem[]) items.toArray(new ListItem[0]))
                        .show(fragment.getChildFragmentManager(), "DocumentParameters");
                return;
            }
            case 10: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // With no price level set, level 1 is preselected here. Branch 11 uses 6 for the
                // purchase list.
                DialogFragment priceLevelDialog = DialogBasicList.newInstance(R.string.title_choose_price_level, fragment.viewModel.priceLevel.getValue() != null ? ((Integer) fragment.viewModel.priceLevel.getValue()).intValue() : 1, true, (ListItem[]) DocumentNavigatorFragment.buildPriceLevelItems().toArray(new ListItem[0]));
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Objects.requireNonNull(childFragmentManager);
                priceLevelDialog.show(childFragmentManager, "PriceLevel");
                return;
            }
            case 11: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                DialogFragment purchasePriceLevelDialog = DialogBasicList.newInstance(R.string.title_choose_price_level, fragment.viewModel.priceLevel.getValue() != null ? ((Integer) fragment.viewModel.priceLevel.getValue()).intValue() : 6, true, (ListItem[]) DocumentNavigatorFragment.buildPurchasePriceLevelItems().toArray(new ListItem[0]));
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Objects.requireNonNull(childFragmentManager);
                purchasePriceLevelDialog.show(childFragmentManager, "PurchasePriceLevel");
                return;
            }
            case 12: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Sending is delegated to the fragment's static helper without touching the
                // activity.
                DocumentNavigatorFragment.sendDocument(fragment);
                return;
            }
            case 13: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                fragment.editActivity = (DocumentEditActivity) fragment.requireActivity();
                // The two save branches differ only in the second flag: false here, true in the
                // default branch.
                fragment.editActivity.saveDocument(false, false, false);
                return;
            }
            default: {
                long sinceLastClick = SystemClock.elapsedRealtime() - this.lastClickTime;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).getClass();
                if (sinceLastClick < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                fragment.editActivity = (DocumentEditActivity) fragment.requireActivity();
                fragment.editActivity.saveDocument(false, true, false);
                return;
            }
        }
    }
}
