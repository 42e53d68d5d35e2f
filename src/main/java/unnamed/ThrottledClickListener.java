/*
 * Sends a View click to one of thirteen screen actions chosen by kind, with target holding the
 * screen object that the branch casts to its expected type. Every branch compares
 * SystemClock.elapsedRealtime() with the shared lastClickTime and records the new time before
 * acting. The actions open dialogs in the target's child fragment manager, show a popup menu or a
 * date picker, exit through MenuActivity, or start a background stock read behind a WaitDialog.
 */
package unnamed;

import android.text.InputType;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.AboutAppInventActivity;
import pl.com.galnolix.android.inventapp.ui.assortment.AssortmentsDialog;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogEditText2;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQRCode;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.LotPositionDialog;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import pl.com.galnolix.android.inventapp.ui.product.FilterProductDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductShopStockDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductStockDetailsDialog;
import pl.com.galnolix.android.inventapp.R;

// Each kind handles a click on a different screen; clicks repeated within about a second are ignored.
public final class ThrottledClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 11 have their own case and any other value runs
     * the stock-details branch.
     */
    public final int kind;
    /**
     * Screen object for the chosen kind; if its type does not match what that kind's branch casts
     * to, the click throws ClassCastException.
     */
    public final Object target;

    /**
     * elapsedRealtime of the last accepted click; starting at zero lets the first click through
     * once the device has been up for a second.
     */
    public long lastClickTime = 0;

    public ThrottledClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Each case begins by casting InventApp.app to TAppInvent, which throws if the app
            // object has another type, before the throttle is checked.
            case 0:
                ((TAppInvent) InventApp.app).getClass();
                // Example: an accepted click at 5000 ms and a new one at 5600 ms gives 600, under
                // 1000, so the click is dropped and lastClickTime stays at 5000; a click at 6000
                // ms passes.
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    // The time is recorded before the dialog is built, so a second tap during
                    // setup already falls inside the window.
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    DialogEditText2 dialogEditText2 = new DialogEditText2();
                    Bundle bundle = new Bundle();
                    // The arguments are resource ids and flags for DialogEditText2: a numbers-only
                    // field of at most four characters in the extended layout, under the service
                    // code title.
                    bundle.putInt("titleText", R.string.title_service_code);
                    bundle.putInt("text", R.string.text_empty);
                    bundle.putInt("textHint", R.string.text_empty);
                    bundle.putInt("saveText", R.string.input_dialog_save);
                    bundle.putInt("cancelText", R.string.input_dialog_cancel);
                    bundle.putInt("inputType", InputType.TYPE_CLASS_NUMBER);
                    bundle.putBoolean("isExtendedDialog", true);
                    bundle.putInt("maxEditTextLength", 4);
                    dialogEditText2.setArguments(bundle);
                    // Shown in the activity's own fragment manager, since the target here is an
                    // activity rather than a fragment.
                    dialogEditText2.show(((AboutAppInventActivity) obj).getSupportFragmentManager(), "DialogEditText2");
                    return;
                }
                return;
            case 1:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    // Moves the assortment list up one level: it finds the group whose id equals
                    // parentAssortmentId, takes that group's parent as the new parent id, and
                    // lists the new parent's children.
                    AssortmentsDialog assortmentsDialog = (AssortmentsDialog) obj;
                    // With a null parent id the list is already at the top, so the click only uses
                    // up the throttle window.
                    if (assortmentsDialog.parentAssortmentId != null) {
                        ArrayList list = assortmentsDialog.assortments;
                        int size = list.size();
                        ProductGroup productGroup = null;
                        // The loop does not break, so if several groups share the id, the last
                        // match wins.
                        for (int j = 0; j < size; j++) {
                            ProductGroup candidate = (ProductGroup) list.get(j);
                            if (candidate.groupId == assortmentsDialog.parentAssortmentId.intValue()) {
                                productGroup = candidate;
                            }
                        }
                        ArrayList arrayList = new ArrayList();
                        if (productGroup != null) {
                            // Example: A(1, no parent), B(2, parent A), C(3, parent B). With
                            // parentAssortmentId 3 the match is C, the new parent id becomes 2,
                            // and the loop below collects the groups whose parent id is 2, here C.
                            assortmentsDialog.parentAssortmentId = productGroup.parent != null ? Integer.valueOf(productGroup.parent.groupId) : null;
                            Integer num = assortmentsDialog.parentAssortmentId;
                            if (num != null) {
                                ArrayList children = assortmentsDialog.assortments;
                                int childCount = children.size();
                                for (int j = 0; j < childCount; j++) {
                                    ProductGroup productGroup2 = (ProductGroup) children.get(j);
                                    boolean z = productGroup2.parent != null && productGroup2.parent.groupId == num.intValue();
                                    if (z) {
                                        arrayList.add(productGroup2);
                                    }
                                }
                            }
                        }
                        // Falls back to the top-level groups when there is no grandparent, the
                        // parent id was not found, or the new parent has no children. The close
                        // button is then hidden.
                        if (arrayList.isEmpty()) {
                            ArrayList roots = assortmentsDialog.assortments;
                            int rootCount = roots.size();
                            for (int j = 0; j < rootCount; j++) {
                                ProductGroup root = (ProductGroup) roots.get(j);
                                if (root.parent == null) {
                                    arrayList.add(root);
                                }
                            }
                            assortmentsDialog.closeButton.setVisibility(View.GONE);
                        }
                        // The new adapter gets the computed list, the dialog and its
                        // selectedAssortmentId, and it replaces the previous adapter.
                        AssortmentAdapter assortmentAdapter = new AssortmentAdapter(arrayList, assortmentsDialog, assortmentsDialog.selectedAssortmentId);
                        assortmentsDialog.recyclerView.setAdapter(assortmentAdapter);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ((TAppInvent) InventApp.app).getClass();
                    ArrayList arrayList2 = new ArrayList();
                    // Builds one choice per mobile printer host id, with the status color the app
                    // reports for that id as the second argument.
                    ArrayList hostIds = DialogDocExported.getMobilePrinterHosts();
                    int hostCount = hostIds.size();
                    for (int j = 0; j < hostCount; j++) {
                        Integer num2 = (Integer) hostIds.get(j);
                        int intValue2 = num2.intValue();
                        int statusColor = ((TAppInvent) InventApp.app).getStatusColor(num2.intValue());
                        int intValue3 = num2.intValue();
                        // The nested conditional picks the title: 2, 3 and 4 map to their own
                        // printer titles and any other id to title_printer_1, so id 7 gets
                        // title_printer_1.
                        arrayList2.add(new ChoiceItem(intValue2, statusColor, intValue3 != 2 ? intValue3 != 3 ? intValue3 != 4 ? R.string.title_printer_1 : R.string.title_printer_4 : R.string.title_printer_3 : R.string.title_printer_2, 0));
                    }
                    // With no hosts nothing is shown, although the click has already been recorded
                    // for throttling.
                    if (arrayList2.size() > 0) {
                        DialogFragment newInstance = ChooseIconElementDialog.newInstance(R.string.title_choose_mobile_printer, false, (ChoiceItem[]) arrayList2.toArray(new ChoiceItem[0]));
                        FragmentManager childFragmentManager = ((DialogDocExported) obj).getChildFragmentManager();
                        // Throws here if the child fragment manager is null, instead of failing
                        // inside show.
                        Objects.requireNonNull(childFragmentManager);
                        newInstance.show(childFragmentManager, "ChoosePrinterDialog");
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ArrayList arrayList3 = new ArrayList();
                    // Fixed list of document type choices, each pairing a type code with its
                    // title; code 0 goes with the all-document-types title.
                    arrayList3.add(new ChoiceItem(1015, R.drawable.ic_choice_document_type, R.string.doc_type_external_issue));
                    arrayList3.add(new ChoiceItem(33, R.drawable.ic_choice_document_type, R.string.doc_type_order_from_customer));
                    arrayList3.add(new ChoiceItem(1023, R.drawable.ic_choice_document_type, R.string.doc_type_issue_mw));
                    arrayList3.add(new ChoiceItem(1001, R.drawable.ic_choice_document_type, R.string.doc_type_external_delivery));
                    arrayList3.add(new ChoiceItem(1012, R.drawable.ic_choice_document_type, R.string.doc_type_order_to_supplier));
                    arrayList3.add(new ChoiceItem(1028, R.drawable.ic_choice_document_type, R.string.doc_type_transfer_issue));
                    arrayList3.add(new ChoiceItem(0, R.drawable.ic_choice_document_type, R.string.filter_all_document_types));
                    // The second argument is false for this chooser, the same as the printer
                    // choosers.
                    DialogFragment newInstance2 = ChooseIconElementDialog.newInstance(R.string.title_choose_document_type, false, (ChoiceItem[]) arrayList3.toArray(new ChoiceItem[0]));
                    FragmentManager childFragmentManager2 = ((DialogDocumentFilter) obj).getChildFragmentManager();
                    Objects.requireNonNull(childFragmentManager2);
                    newInstance2.show(childFragmentManager2, "ChooseDocType");
                    return;
                }
                return;
            case 4:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ((TAppInvent) InventApp.app).getClass();
                    ArrayList arrayList4 = new ArrayList();
                    // Same printer list as kind 2, but the host ids come from DialogQRCode and the
                    // chooser is shown under the tag ChooseMPrinterDialog.
                    ArrayList printerIds = DialogQRCode.getMobilePrinterIds();
                    int printerCount = printerIds.size();
                    for (int j = 0; j < printerCount; j++) {
                        Integer num3 = (Integer) printerIds.get(j);
                        int intValue4 = num3.intValue();
                        int statusColor2 = ((TAppInvent) InventApp.app).getStatusColor(num3.intValue());
                        int intValue5 = num3.intValue();
                        arrayList4.add(new ChoiceItem(intValue4, statusColor2, intValue5 != 2 ? intValue5 != 3 ? intValue5 != 4 ? R.string.title_printer_1 : R.string.title_printer_4 : R.string.title_printer_3 : R.string.title_printer_2, 0));
                    }
                    if (arrayList4.size() > 0) {
                        DialogFragment newInstance3 = ChooseIconElementDialog.newInstance(R.string.title_choose_mobile_printer, false, (ChoiceItem[]) arrayList4.toArray(new ChoiceItem[0]));
                        FragmentManager childFragmentManager3 = ((DialogQRCode) obj).getChildFragmentManager();
                        Objects.requireNonNull(childFragmentManager3);
                        newInstance3.show(childFragmentManager3, "ChooseMPrinterDialog");
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    DocumentListFragment documentListFragment = (DocumentListFragment) obj;
                    // The popup is anchored to the clicked view.
                    PopupMenu receiptImporter = new PopupMenu(documentListFragment.requireContext(), view);
                    MenuBuilder menu = (MenuBuilder) receiptImporter.getMenu();
                    // Item clicks go to a CallbackDispatcher with code 12 that holds this
                    // listener.
                    receiptImporter.setOnMenuItemClickListener(new CallbackDispatcher(12, this));
                    receiptImporter.getMenuInflater().inflate(R.menu.menu_completion_list_selection, menu);
                    // A MenuPopupHelper over the same menu and anchor is what gets shown, so that
                    // icons can be forced visible; the PopupMenu itself is never shown.
                    MenuPopupHelper popupMenuHelper = new MenuPopupHelper(documentListFragment.requireContext(), menu, view);
                    popupMenuHelper.setForceShowIcon(true);
                    popupMenuHelper.show();
                    return;
                }
                return;
            case 6:
                ((TAppInvent) InventApp.app).getClass();
                // Exits through the hosting activity, which must be a MenuActivity or the cast
                // throws.
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ((MenuActivity) ((LoginPwdFragment) obj).requireActivity()).exitApp();
                    return;
                }
                return;
            case 7:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    // Opens a date picker for the lot's expiry date.
                    LotPositionDialog lotPositionDialog = (LotPositionDialog) obj;
                    // Starts the picker on the stored expiry date when there is one, otherwise on
                    // the current date in the default locale.
                    Calendar gregorianCalendar = lotPositionDialog.expiryDate != null ? lotPositionDialog.expiryDate.toGregorianCalendar() : Calendar.getInstance(Locale.getDefault());
                    // YEAR, zero-based MONTH and DAY_OF_MONTH are the order DatePickerDialog
                    // expects.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(lotPositionDialog.requireActivity(), new DatePickedListener(this, 1), gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH), gregorianCalendar.get(Calendar.DAY_OF_MONTH));
                    // The dialog keeps a reference to the open picker, and styleDialog is applied
                    // only after show().
                    lotPositionDialog.datePicker = datePickerDialog;
                    lotPositionDialog.datePicker.show();
                    MathUtil.styleDialog(lotPositionDialog.datePicker, lotPositionDialog.requireContext());
                    return;
                }
                return;
            case 8:
                ((TAppInvent) InventApp.app).getClass();
                // Same exit path as kind 6, started from the operator list screen.
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ((MenuActivity) ((OperatorListFragment) obj).requireActivity()).exitApp();
                    return;
                }
                return;
            case 9:
                ((TAppInvent) InventApp.app).getClass();
                // Uses a strict greater-than, so a click exactly 1000 ms after the last one is
                // still ignored here, unlike the branches that use >=.
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ProductListDialog productListDialog = (ProductListDialog) obj;
                    // The filter dialog receives the product list's current assortment and
                    // polarity.
                    DialogFragment newInstance4 = FilterProductDialog.newInstance(productListDialog.selectedAssortment, productListDialog.polarity);
                    FragmentManager childFragmentManager4 = productListDialog.getChildFragmentManager();
                    Objects.requireNonNull(childFragmentManager4);
                    newInstance4.show(childFragmentManager4, "FilterProductDialog");
                    return;
                }
                return;
            case 10:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime > 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ProductListSimpleDialog productListSimpleDialog = (ProductListSimpleDialog) obj;
                    ArrayList arrayList5 = productListSimpleDialog.hostIds;
                    // Its fields are set directly after construction: mobilePrinterHostIds starts
                    // as an empty set and enabledHostIds ends up as the list dialog's hostIds.
                    LabelBufferListDialog labelBufferListDialog = new LabelBufferListDialog(0);
                    labelBufferListDialog.enabledHostIds = null;
                    labelBufferListDialog.mobilePrinterHostIds = new HashSet();
                    labelBufferListDialog.enabledHostIds = arrayList5;
                    labelBufferListDialog.show(productListSimpleDialog.getChildFragmentManager(), "LabelBufferListDialog");
                    return;
                }
                return;
            case 11:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ProductShopStockDialog productShopStockDialog = (ProductShopStockDialog) obj;
                    // An empty external id ends here with an attention alert, so only products
                    // that have one start the stock read.
                    if (productShopStockDialog.productModel.externalId.isEmpty()) {
                        TAppInvent.notifier.showAlertText(productShopStockDialog.getActivity(), productShopStockDialog.getString(R.string.dialog_title_attention), productShopStockDialog.getString(R.string.error_product_no_central_id_stock));
                        return;
                    }
                    // The wait dialog is shown before the worker starts, and the DocumentHandle
                    // passes it and the activity on to the SearchRunnable.
                    WaitDialog progressDialog = new WaitDialog(productShopStockDialog.requireActivity());
                    progressDialog.setTitle(productShopStockDialog.requireActivity().getString(R.string.progress_reading_stock_levels));
                    progressDialog.show();
                    DocumentHandle handle = new DocumentHandle(progressDialog, productShopStockDialog.getActivity());
                    // The read runs with work code 8 and this listener on a new named thread, off
                    // the UI thread.
                    new Thread(new SearchRunnable(8, this, handle), "OnUpdateStockClickListener").start();
                    return;
                }
                return;
            default:
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    ProductStockDetailsDialog productStockDetailsDialog = (ProductStockDetailsDialog) obj;
                    // Unlike kind 11, this check also stops on a null externalId before isEmpty is
                    // called.
                    if (productStockDetailsDialog.productModel.externalId == null || productStockDetailsDialog.productModel.externalId.isEmpty()) {
                        TAppInvent.notifier.showAlertText(productStockDetailsDialog.getActivity(), productStockDetailsDialog.getString(R.string.dialog_title_attention), productStockDetailsDialog.getString(R.string.error_product_no_central_id_stock));
                        return;
                    }
                    WaitDialog progressDialog2 = new WaitDialog(productStockDetailsDialog.requireActivity());
                    progressDialog2.setTitle(productStockDetailsDialog.requireActivity().getString(R.string.progress_reading_stock_levels));
                    progressDialog2.show();
                    DocumentHandle handle2 = new DocumentHandle(progressDialog2, productStockDetailsDialog.getActivity());
                    // Same flow as kind 11, but with work code 10.
                    new Thread(new SearchRunnable(10, this, handle2), "OnUpdateStockClickListener").start();
                    return;
                }
                return;
        }
    }
}
