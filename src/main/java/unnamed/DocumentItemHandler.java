/*
 * Handles item entry on the document edit screen. It finds items and stock in the application's
 * current document, adds quantities under a configurable cap, and picks either a plain item dialog
 * or a lot-selection flow. It also shows product details and toasts and pauses or resumes the
 * camera. Dialog requests go to the ListViewModel through postEvent, and camera events go through
 * the DocumentViewModel. Rx observers are added to the CompositeDisposable passed in, so its owner
 * decides when they are disposed.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.CameraFragment;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

public final class DocumentItemHandler {
    public final DocumentEditActivity activity;
    public final CameraFragment cameraFragment;
    public final DocumentViewModel controller;
    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    public final DocumentType documentType;
    public final ListViewModel executor;
    public final boolean inFragment;
    public final int mode;
    public final String name;

    public DocumentItemHandler(DocumentViewModel documentViewModel, ListViewModel listViewModel, DocumentEditActivity documentEditActivity, CameraFragment cameraFragment, String name, boolean inFragment, int mode, io.reactivex.rxjava3.disposables.CompositeDisposable disposableSet) {
        this.controller = documentViewModel;
        this.executor = listViewModel;
        this.activity = documentEditActivity;
        this.cameraFragment = cameraFragment;
        // The document type is read once here, so later changes to the activity's docType are not
        // seen by this handler.
        this.documentType = documentEditActivity.docType;
        this.name = name;
        this.inFragment = inFragment;
        this.mode = mode;
        this.disposables = disposableSet;
    }

    /**
     * Scans the current document's items in order and returns the first one whose
     * settings.productId equals num. It returns null when there is no current document or no
     * match, and also when any exception occurs during the scan, which is logged as a warning.
     */
    public static ReceiptItem2 findItemById(Integer num) {
        try {
            if (((TAppInvent) InventApp.app).currentDocument != null) {
                Iterator it = ((TAppInvent) InventApp.app).currentDocument.getItems().iterator();
                while (it.hasNext()) {
                    ReceiptItem2 receiptItem2 = (ReceiptItem2) it.next();
                    if (receiptItem2.settings.productId.equals(num)) {
                        return receiptItem2;
                    }
                }
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
        return null;
    }

    /**
     * There are three outcomes: with no current document or no bridge, the product's stockAmount
     * is returned; with a bridge that has an entry for externalId, that entry is returned; with a
     * bridge but no entry, null is returned.
     */
    public static Decimal resolveProduct(Product product) {
        AppBridge appBridge;
        if (((TAppInvent) InventApp.app).currentDocument != null) {
            appBridge = ((TAppInvent) InventApp.app).currentDocument.getBridge();
        } else {
            appBridge = null;
        }
        if (appBridge == null) {
            return product.stockAmount;
        }
        if (appBridge.getEntry(product.externalId) != null) {
            return appBridge.getEntry(product.externalId);
        }
        return null;
    }

    /**
     * A null quantity counts as zero. The new total is stored on the context before the cap check,
     * so it stays there even when the cap is exceeded and no dialog is posted. For example, 9990
     * plus 15 gives 10005, which is above the default cap of 9999, so the exceeded message is
     * shown instead.
     */
    public final void addQuantity(DocumentContext documentContext, Decimal decimal) {
        Decimal decimal2;
        Decimal decimal3 = documentContext.quantity;
        if (decimal3 == null) {
            decimal2 = new Decimal(0);
        } else {
            decimal2 = decimal3;
        }
        Decimal total = decimal2.add(decimal);
        documentContext.quantity = total;
        String string = InventApp.getPrefs().getString("Basic/DocumentMaxQuantity", "9999");
        // Only the long part of the value is compared, and the check is inclusive, so a total
        // equal to the cap passes. Long.parseLong throws NumberFormatException if the preference
        // is not numeric.
        if (total.value.longValue() <= Long.parseLong(string)) {
            DialogEvent dialogEvent = new DialogEvent(6, documentContext, 1, 2, null, null);
            this.executor.postEvent(dialogEvent);
            return;
        }
        TAppInvent.notifier.showMessageWithIconText(this.activity, InventApp.app.getApplicationContext().getString(R.string.book_quantity_exceeded_title), InventApp.app.getApplicationContext().getString(R.string.book_quantity_exceeded_message));
    }

    public final void runInBackground() {
        // Starts a plain new thread rather than using an Rx scheduler, so this work is not tracked
        // by the disposables.
        new Thread(new DocumentItemTask(this, 0)).start();
    }

    public final void submitItem(DocumentContext documentContext, boolean z) {
        DocumentType documentType;
        DialogEvent dialogEvent;
        Product product = documentContext.product;
        // The plain dialog event is chosen unless all of these hold: lotControl is positive, the
        // product type is a package unit, and the document type is WZ, MW, MMW or RW.
        if (product.lotControl == null || product.lotControl.intValue() <= 0 || !DocumentUtils.isPackageUnit(product.productType) || ((documentType = this.documentType) != DocumentType.dtWZ && documentType != DocumentType.dtMW && documentType != DocumentType.dtMMW && documentType != DocumentType.dtRW)) {
            dialogEvent = new DialogEvent(4, documentContext, Boolean.valueOf(z), 1, 2, null, null);
        } else {
            // Even for lot-controlled outgoing documents, the lot flow runs only when the
            // OutgoingLotHandling preference is on.
            if (EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "OutgoingLotHandling", false)) {
                // The ID flow is built on the computation scheduler and delivered on the main
                // thread. One ItemDialogCallback gets each value through accept, and a second one
                // gets completion through run.
                io.reactivex.rxjava3.core.Observable source = TAppInvent.createIdFlow(product.lotControl).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation());
                io.reactivex.rxjava3.core.Scheduler scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread();
                io.reactivex.rxjava3.internal.observers.LambdaObserver observer = new io.reactivex.rxjava3.internal.observers.LambdaObserver(new ItemDialogCallback(this, documentContext, z)::accept, io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, new ItemDialogCallback(this, documentContext, z)::run, io.reactivex.rxjava3.internal.functions.Functions.emptyConsumer());
                // Follows the RxJava subscribe contract: a NullPointerException is rethrown as it
                // is, fatal errors propagate, and any other throwable is wrapped as the cause of a
                // new NullPointerException.
                try {
                    source.observeOn(scheduler).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    NullPointerException nullPointerException = new NullPointerException("subscribeActual failed");
                    nullPointerException.initCause(th);
                    throw nullPointerException;
                }
                // Registering the observer lets it be disposed with the shared set, and the return
                // skips posting the plain dialog event.
                this.disposables.add(observer);
                return;
            } else {
                dialogEvent = new DialogEvent(4, documentContext, Boolean.valueOf(z), 1, 2, null, null);
            }
        }
        this.executor.postEvent(dialogEvent);
    }

    /**
     * The camera resumes only if fragment transactions can be committed and no EnterCode dialog is
     * open, so it stays paused while a code is being typed.
     */
    public final void checkEnterCode() {
        this.controller.reset();
        androidx.fragment.app.FragmentActivity fragmentActivity = this.activity;
        if (WindowUtils.canCommitFragment(fragmentActivity) && ((DialogEditText) fragmentActivity.getSupportFragmentManager().findFragmentByTag("EnterCode")) == null) {
            this.controller.post(CameraEvent.CAMERA_RESUME);
        }
    }

    /**
     * In fragment mode this is the camera fragment's parent manager; otherwise it is the
     * activity's support manager.
     */
    public final androidx.fragment.app.FragmentManager getFragmentManager() {
        if (this.inFragment) {
            return this.cameraFragment.getParentFragmentManager();
        }
        return this.activity.getSupportFragmentManager();
    }

    /**
     * Returns false if details for the same product are already shown, or if fragments cannot be
     * committed right now. Any other open details dialog is dismissed before the commit check, so
     * it is closed even when the new one cannot be shown.
     */
    public final synchronized boolean showProductDetails(Product product, String str) {
        boolean z;
        ProductFieldFilter fromFieldNames = ProductFieldFilter.fromFieldNames(InventApp.getPrefs().getStringSet("PriceChecker/ProductDetails", null));
        int i = product.productId;
        ProductDetailsFragment productDetailsFragment = this.activity.productDetailsFragment;
        if (productDetailsFragment != null && productDetailsFragment.isAdded()) {
            if (productDetailsFragment.productItemId == i) {
                return false;
            }
            productDetailsFragment.dismissDialog(false, false, true);
        }
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(i, str, ((TAppInvent) InventApp.app).demoMode, fromFieldNames);
        if (WindowUtils.canCommitFragment(this.activity)) {
            androidx.fragment.app.FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            Objects.requireNonNull(supportFragmentManager);
            fragment.show(supportFragmentManager, "ProductDetailsFragment");
            this.activity.productDetailsFragment = fragment;
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * When AutomaticallyPrintAddedItem is on, the wait dialog is shown on the calling thread
     * before a worker thread gets it together with the activity. When it is off, this does the
     * same as runInBackground.
     */
    public final void addItemWithPrint(DocumentContext documentContext) {
        DocumentHandle documentHandle;
        boolean booleanPreference = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "AutomaticallyPrintAddedItem", false);
        if (booleanPreference) {
            DocumentEditActivity documentEditActivity = this.activity;
            WaitDialog progressDialog = new WaitDialog(documentEditActivity);
            progressDialog.setTitle(R.string.printing_title);
            progressDialog.show();
            documentHandle = new DocumentHandle(progressDialog, documentEditActivity);
        } else {
            documentHandle = null;
        }
        if (booleanPreference) {
            new Thread(new DispatchRunnable4(0, this, documentContext, documentHandle)).start();
        } else {
            runInBackground();
        }
    }

    public final void showToast(String str) {
        // getView can be null on newer Android versions, so styling is skipped then.
        Toast makeText = Toast.makeText(this.activity, str, Toast.LENGTH_LONG);
        // The styling assumes that the toast view is a ViewGroup whose first child is a TextView.
        if (makeText.getView() != null) {
            makeText.getView().setBackgroundColor(Color.parseColor("#87cefa"));
            ((TextView) ((ViewGroup) makeText.getView()).getChildAt(0)).setTextSize(20.0f);
        }
        makeText.show();
    }

    /**
     * checkEnterCode posts the matching CAMERA_RESUME.
     */
    public final void pauseCamera() {
        this.controller.post(CameraEvent.CAMERA_PAUSE);
    }
}
