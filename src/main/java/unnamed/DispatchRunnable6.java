/*
 * Runs one of seventeen unrelated actions chosen by kind: cases 0 through 15, with every other
 * kind falling to the default branch. Each action casts the shared target to the type it expects
 * and uses value as its integer argument, which may be a delay, index, id, count, flag or state.
 * Several actions do database or blocking work first and then post UI work through runOnUiThread.
 * A target whose type does not match the kind fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.R;

public final class DispatchRunnable6 implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    /**
     * Argument order differs from field order: the second argument becomes value and the third
     * selects kind, so new DispatchRunnable6(x, 3, 7) runs case 7 with value 3.
     */
    public DispatchRunnable6(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Waits through ThreadUtil.sleep with value, occupying whatever thread runs this,
                // then hands checkEnterCode to the activity's UI thread.
                DocumentItemHandler documentItemHandler = (DocumentItemHandler) this.target;
                ThreadUtil.sleep(this.value);
                documentItemHandler.activity.runOnUiThread(documentItemHandler::checkEnterCode);
                return;
            case 1:
                ((AbstractCallbacks) this.target).onEvent(this.value);
                return;
            case 2:
                // The target is a set of capture sessions. Only value 5 does anything; any other
                // value walks the set without effect.
                int i = this.value;
                Iterator it = ((LinkedHashSet) this.target).iterator();
                while (it.hasNext()) {
                    CaptureSessionHandle captureSession = (CaptureSessionHandle) it.next();
                    if (i == 5) {
                        // Holding each session's lock makes the active check and the surface
                        // releases one step for any code taking the same lock. Inactive sessions
                        // and a null surface list are skipped.
                        synchronized (captureSession.lock) {
                            if (captureSession.isActive()) {
                                if (captureSession.deferredSurfaces != null) {
                                    captureSession.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                    ArrayList arrayList = captureSession.deferredSurfaces;
                                    int size = arrayList.size();
                                    int i2 = 0;
                                    while (i2 < size) {
                                        Object obj = arrayList.get(i2);
                                        i2++;
                                        ((SurfaceProviderBase) obj).releaseSurface();
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 3:
                // Cases 3 and 4 behave identically, forwarding value to the worker listener's
                // onProgress.
                DocumentWorker documentWorker = (DocumentWorker) this.target;
                int i3 = this.value;
                documentWorker.listener.onProgress(i3);
                return;
            case 4:
                DocumentWorker documentWorker2 = (DocumentWorker) this.target;
                int i4 = this.value;
                documentWorker2.listener.onProgress(i4);
                return;
            case 5:
                CustomerWriter customerWriter = (CustomerWriter) this.target;
                int i5 = this.value;
                // value is formatted into the customers-saved message resource and logged at INFO.
                customerWriter.logger.log(Level.INFO, InventApp.app.getString(R.string.log_customers_saved_count, Integer.valueOf(i5)), true);
                return;
            case 6:
                DialogDocumentHeaders dialogDocumentHeaders = (DialogDocumentHeaders) this.target;
                int i6 = this.value;
                // The receipt is loaded only when none is cached and both receiptId and posId are
                // positive. A failed load is logged at SEVERE and leaves selectedReceipt null, so
                // the panel step below is skipped.
                if (dialogDocumentHeaders.selectedReceipt == null && dialogDocumentHeaders.receiptId > 0 && dialogDocumentHeaders.posId > 0) {
                    try {
                        dialogDocumentHeaders.selectedReceipt = ((TAppInvent) InventApp.app).database.loadDocument(dialogDocumentHeaders.receiptId);
                    } catch (DataException2 e) {
                        InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                    }
                }
                if (dialogDocumentHeaders.selectedReceipt != null) {
                    // requireActivity and requireView throw IllegalStateException when the dialog
                    // fragment is detached or has no view.
                    androidx.fragment.app.FragmentActivity fragmentActivity = dialogDocumentHeaders.requireActivity();
                    View rootView = dialogDocumentHeaders.requireView();
                    androidx.fragment.app.FragmentManager childFragmentManager = dialogDocumentHeaders.getChildFragmentManager();
                    Document document = dialogDocumentHeaders.selectedReceipt;
                    CipherState headerPanel = new CipherState(fragmentActivity, dialogDocumentHeaders, rootView, childFragmentManager, document, dialogDocumentHeaders, dialogDocumentHeaders, dialogDocumentHeaders.targetDocType, dialogDocumentHeaders.finishActivity);
                    // The panel is built on this thread but handed to the UI thread through
                    // HeaderPanelRunnable, with value passed along.
                    dialogDocumentHeaders.requireActivity().runOnUiThread(new HeaderPanelRunnable(headerPanel, i6, 0));
                    return;
                }
                return;
            case 7:
                DocumentEditActivity documentEditActivity = (DocumentEditActivity) this.target;
                // A value of 1 reloads the document view model. Any other value, such as 0 or 2,
                // opens code entry instead.
                if (this.value == 1) {
                    documentEditActivity.documentViewModel.reload();
                    return;
                } else {
                    documentEditActivity.showCodeEntry();
                    return;
                }
            case 8:
                DocumentItemListFragment documentItemListFragment = (DocumentItemListFragment) this.target;
                int i7 = this.value;
                // value is an adapter position. The item is looked up for its barcode, again as
                // the context record, and once more for its lot-control setting.
                String barcode = documentItemListFragment.adapter.getItem(i7).barcode;
                ReceiptItem2 itemRecord = documentItemListFragment.adapter.getItem(i7);
                DocumentContext documentContext = new DocumentContext(barcode, itemRecord);
                Document document2 = ((TAppInvent) InventApp.app).currentDocument;
                // Editability follows the current app document and its type; with no current
                // document the item is editable.
                documentContext.editable = document2 != null ? DocumentUtils.isEditable(document2, document2.documentType) : true;
                androidx.fragment.app.FragmentManager parentFragmentManager = documentItemListFragment.getParentFragmentManager();
                // A missing parent FragmentManager stops here with a NullPointerException before
                // the dialog is built.
                Objects.requireNonNull(parentFragmentManager);
                // Commits the edit-item dialog under the tag EditItemDialogFragment, passing a
                // MultiTask built from this fragment and the context alongside the observable.
                new DialogTransaction(new ItemObservable(27).createObservable(documentItemListFragment.adapter.getItem(i7).settings.lotControl, documentItemListFragment.docType, documentContext), new MultiTask(13, documentItemListFragment, documentContext), parentFragmentManager, "EditItemDialogFragment", true).commit();
                return;
            case 9:
                DocumentListFragment documentListFragment = (DocumentListFragment) this.target;
                // value indexes the adapter's backing list directly, so an index outside it throws
                // IndexOutOfBoundsException. Only the row's selected flag changes here.
                int i8 = this.value;
                ((DocumentListRow) ((ArrayList) documentListFragment.adapter.dataHolder.delegate).get(i8)).selected = false;
                return;
            case 10:
                DocumentHandle documentHandle = (DocumentHandle) this.target;
                int i9 = this.value;
                // The finally block releases the handle whether processDocument returns or throws,
                // including after the return inside try.
                try {
                    documentHandle.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_document_processing));
                    ((TAppInvent) InventApp.app).processDocument(documentHandle, i9);
                    return;
                } finally {
                    documentHandle.release();
                }
            case 11:
                MenuMainFragment menuMainFragment = (MenuMainFragment) this.target;
                // A value above 7 picks the week-old confirmation text, so 8 asks with the
                // week-old message and 7 with the plain menu message. isAdded is tested after the
                // answer, so a fragment detached in the meantime starts nothing.
                if ((this.value > 7 ? TAppInvent.notifier.showQuestion(menuMainFragment.requireActivity(), R.string.title_data_download, R.string.confirm_download_data_week_old, false) : TAppInvent.notifier.showQuestion(menuMainFragment.requireActivity(), R.string.title_data_download, R.string.confirm_download_data_menu, false)) == DialogResult2.YES && menuMainFragment.isAdded()) {
                    TAppInvent app = (TAppInvent) InventApp.app;
                    Activity hostActivity = menuMainFragment.requireActivity();
                    hostActivity.runOnUiThread(new DispatchTask2(15, app, hostActivity, null));
                    return;
                }
                return;
            case 12:
                ProductDetailsFragment productDetailsFragment = (ProductDetailsFragment) this.target;
                // value is the product id. Barcodes are read only when a barcode was entered.
                int i10 = this.value;
                try {
                    productDetailsFragment.product = ((TAppInvent) InventApp.app).database.getProduct(i10);
                    if (productDetailsFragment.enteredBarcode != null) {
                        productDetailsFragment.product.getBarcodes(((TAppInvent) InventApp.app).database);
                    }
                } catch (DataException2 e2) {
                    // A failed product load is logged at SEVERE and ends the task before any name,
                    // price or UI update.
                    InventApp.logger.logError(Level.SEVERE, e2.getMessage(), e2);
                    return;
                }
                // Reached only when the load above succeeded.
                Integer num = productDetailsFragment.product.groupId;
                String str;
                try {
                    // Looks up the assortment by the product's groupId. If reading fails, a
                    // warning is logged and the placeholder "-" is stored instead.
                    str = ((TAppInvent) InventApp.app).database.getAssortments(true, true).findById(num).name;
                } catch (DataException2 e3) {
                    InventApp.logger.logError(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.error_reading_assortment), e3);
                    str = "-";
                }
                productDetailsFragment.productCode = str;
                productDetailsFragment.productName = DocumentUtils.findItemName(productDetailsFragment.product, productDetailsFragment.enteredBarcode);
                productDetailsFragment.stockInfo = DocumentUtils.findPriceByCode(productDetailsFragment.product, productDetailsFragment.enteredBarcode);
                // The refresh is posted only while the fragment is still added, because
                // requireActivity would throw otherwise.
                if (productDetailsFragment.isAdded()) {
                    productDetailsFragment.requireActivity().runOnUiThread(new UiTaskRunnable2(4, productDetailsFragment));
                    return;
                }
                return;
            case 13:
                ProductStatementWriter productStatementWriter = (ProductStatementWriter) this.target;
                int i11 = this.value;
                productStatementWriter.syncSettings.log(Level.INFO, InventApp.app.getString(R.string.log_products_saved_count, Integer.valueOf(i11)), true);
                return;
            case 14:
                TowSyncState towSyncState = (TowSyncState) this.target;
                int i12 = this.value;
                // Here value is itself a string resource id, and that string is logged at INFO.
                towSyncState.logger.log(Level.INFO, InventApp.app.getString(i12), true);
                return;
            case 15:
                ((FontCallback) this.target).onRequestFailed(this.value);
                return;
            default:
                // Any kind outside 0 to 15 lands here and treats value as a side-sheet state.
                // viewRef holds the sheet view weakly and yields null when no view is held, in
                // which case nothing settles.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                int i13 = this.value;
                View view = (View) sideSheetBehavior.viewRef.get();
                if (view != null) {
                    sideSheetBehavior.startSettling(view, i13, false);
                    return;
                }
                return;
        }
    }
}
