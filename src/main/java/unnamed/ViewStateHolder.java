/*
 * Wraps a single target object, whose type is fixed by the constructor and the kind code, and
 * implements many unrelated callback interfaces by casting that target to the type each method
 * needs. A method may only be called on a holder built with the matching target. For example,
 * obtainViewModel needs a kind 1 holder, and getDelegate and toOptions need an OptionMap. The
 * camera constructors pick a wrapper by SDK level. resolve, onItemClick, onItemLongClick and
 * onResult switch on kind to choose the target type and the action. getBackgroundInstance lazily
 * creates one shared kind 0 holder on a dedicated handler thread.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.BarcodeFormatsDialog;
import pl.com.galnolix.android.inventapp.ui.complement.DialogCCFilterDocument;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterCompletionDocument;
import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.dialog.ChooseElementDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

public class ViewStateHolder implements ItemClickListener, ResultResolver, Channel2, ScrollCallback, ViewEventCallbacks, ActionScheduler, ValueSupplier, Subscriber, ConfigProvider, ErrorObserver, ManufacturerStore, ResultListener, CustomerPickedListener {

    /**
     * Selects the branch in the kind-switched methods. Every constructor sets it.
     */
    public int kind;
    /**
     * The single object that all methods delegate to. Its runtime type depends on which
     * constructor built the holder.
     */
    public final Object target;

    /**
     * Kind 12. On API 28 and later the session is wrapped in a CameraCaptureSessionWrapper without
     * the handler. Older levels pair the session with the handler inside an ActionRunnable.
     */
    public ViewStateHolder(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 12;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = new CameraCaptureSessionWrapper(cameraCaptureSession, null);
        } else {
            this.target = new ActionRunnable(cameraCaptureSession, new HandlerHolder(handler));
        }
    }

    /**
     * The caller must pass a target whose type matches what the kind's methods cast to. For
     * example, 16 is a ChooseElementDialog, 25 a DialogSimpleDocumentList, 26 a
     * DocumentCompletionHeaderListToImport, 28 a DocumentItemListFragment and 23 a
     * DialogCCFilterDocument.
     */
    public ViewStateHolder(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 1: view model lookup for the owner (activity or fragment), through androidx
     * ViewModelProvider; obtainViewModel and get relies on this.
     */
    public ViewStateHolder(ViewModelStoreOwner owner) {
        this.kind = 1;
        this.target = new ViewModelProvider(owner);
    }

    /**
     * Kind 0, holding a WorkerHandler on the given looper. getBackgroundInstance builds its shared
     * holder through this constructor.
     */
    public ViewStateHolder(Looper looper) {
        this.kind = 0;
        WorkerHandler workerHandler = new WorkerHandler(looper, 2, false);
        Looper.getMainLooper();
        this.target = workerHandler;
    }

    /**
     * Kind 7 holds an AtomicBoolean set to false, and kind 14 holds a new OptionMap. Any other
     * kind gets an accessibility delegate that receives this holder:
     * ExtraDataAccessibilityDelegate on API 26 and later, LegacyAccessibilityDelegate below that.
     */
    public ViewStateHolder(int i) {
        this.kind = i;
        switch (i) {
            case 7:
                this.target = new AtomicBoolean(false);
                return;
            case 14:
                this.target = OptionMap.create();
                return;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.target = new ExtraDataAccessibilityDelegate(this);
                    return;
                } else {
                    this.target = new LegacyAccessibilityDelegate(this);
                    return;
                }
        }
    }

    /**
     * Kind 13, with four SDK tiers. API 28 and later gets a CameraSessionCreator without the
     * handler, and requireNonNull throws here on a null device. API 24 to 27 gets a
     * CameraDeviceWrapper, API 23 a SessionCreator, and older levels an ActionRunnable. The last
     * three wrap the handler in a CameraHandlerHolder. Example: API 25 is below P but at least N,
     * so it gets a CameraDeviceWrapper.
     */
    public ViewStateHolder(CameraDevice cameraDevice, Handler handler) {
        this.kind = 13;
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.P) {
            this.target = new CameraSessionCreator(Objects.requireNonNull(cameraDevice), null);
        } else if (i >= Build.VERSION_CODES.N) {
            this.target = new CameraDeviceWrapper(cameraDevice, new CameraHandlerHolder(handler));
        } else if (i >= Build.VERSION_CODES.M) {
            this.target = new SessionCreator(cameraDevice, new CameraHandlerHolder(handler));
        } else {
            this.target = new ActionRunnable(cameraDevice, new CameraHandlerHolder(handler));
        }
    }

    /**
     * Builds a kind 14 holder with an empty OptionMap and registers a MultiTask (kind 4) with the
     * source that links the holder and the source. toOptions later reads from the same map.
     */
    public static ViewStateHolder create(OptionSource source) {
        ViewStateHolder holder = new ViewStateHolder(14);
        source.register(new MultiTask(4, holder, source));
        return holder;
    }

    /** The options collected by create (kind 14), as a read-only option bundle. */
    public ImmutableMap toOptions() {
        return ImmutableOptions.from((OptionMap) this.target);
    }

    public static ViewStateHolder instance = null;
    /**
     * sLock guards the lazy creation of instance.
     */
    public static final Object sLock = new Object();
    public static final RasterEncoder sPool = new RasterEncoder(13);
    /**
     * The first call, under sLock, starts a HandlerThread named "MLHandler" with 9 passed as its
     * thread priority, then builds a kind 0 holder on its looper. Later calls return that same
     * holder.
     */
    public static ViewStateHolder getBackgroundInstance() {
        synchronized (sLock) {
            if (instance == null) {
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                thread.start();
                instance = new ViewStateHolder(thread.getLooper());
            }
            return instance;
        }
    }

    /**
     * Runs a TaskRunnable (kind 26) through MainExecutor and returns whatever result.value holds
     * once execute has returned.
     */
    public static OptionalValue submitTask(Callable task) {
        ValueHolder result = new ValueHolder();

        TaskRunnable runnable = new TaskRunnable(26, task, result);
        MainExecutor.INSTANCE.execute(runnable);

        return (OptionalValue) result.value;
    }

    /**
     * The target must be a ContextHolder. Each call builds a new ContextResource from its context,
     * with new ConfigOption and PolicyOption objects (both 13), 7 and false.
     */
    @Override
    public Object get() {
        Context context = ((ContextHolder) this.target).context;
        ConfigOption configOption = new ConfigOption(13);
        PolicyOption policyOption = new PolicyOption(13);
        return new ContextResource(context, configOption, policyOption, 7, false);
    }

    private final void onViewTouchEmpty(View view, int i) {
    }

    private final void onViewLongPressEmpty(View view, int i) {
    }

    /**
     * All three branches collect the same source and differ only in the CoroutineBody's second
     * argument. COROUTINE_SUSPENDED is passed through so the caller suspends; any other outcome
     * becomes Unit.INSTANCE.
     */
    @Override
    public Object resolve(Coroutine coroutine, Continuation continuation) {
        switch (this.kind) {
            case 4:
                Object collect = ((SuspendableSource) this.target).collect(new CoroutineBody(coroutine, 3), continuation);
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 5:
                Object collect2 = ((SuspendableSource) this.target).collect(new CoroutineBody(coroutine, 9), continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            default:
                Object collect3 = ((SuspendableSource) this.target).collect(new CoroutineBody(coroutine, 15), continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
        }
    }

    /**
     * Only valid on a kind 1 holder. ViewModelProvider.get returns the view model already in the
     * owner's store for this class, or creates and stores one.
     */
    public <T extends ViewModel> T obtainViewModel(Class<T> cls) {
        return ((ViewModelProvider) this.target).get(cls);
    }

    public <T extends ViewModel> T get(Class<T> cls) {
        return obtainViewModel(cls);
    }

    /**
     * The subscriber callbacks forward to a SubscriberWrapper target.
     */
    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable token) {
        ((SubscriberWrapper) this.target).onSubscribe(token);
    }


    /**
     * The layout is invalidated, with false, only when apply reports that the typeface was taken.
     */
    @Override
    public void onTypefaceChanged(Typeface typeface) {
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.target;
        if (typefaceTarget.apply(typeface)) {
            typefaceTarget.invalidateLayout(false);
        }
    }

    @Override
    public void onComplete() {
        ((SubscriberWrapper) this.target).onComplete();
    }

    @Override
    public void onNext(Object obj) {
        ((SubscriberWrapper) this.target).onComplete();
    }

    /**
     * Valid for a kind 14 holder or any holder built with an OptionMap target.
     */
    @Override
    public OptionMap getDelegate() {
        return (OptionMap) this.target;
    }

    /**
     * Removes only the callbacks and messages posted with this menu as the token, which is how
     * scheduleDelayedPost posts its restore task.
     */
    @Override
    public void cancelPending(MenuBuilder menu, MenuItem menuItem) {
        ((ActionPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Any previous callback is removed before a new one is made, so the behavior holds at most one
     * callback from this dialog. The insets are returned unchanged.
     */
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        CancelableDialog cancelableDialog = (CancelableDialog) this.target;
        BottomSheetInsetsCallback bottomSheetInsetsCallback = cancelableDialog.insetsCallback;
        if (bottomSheetInsetsCallback != null) {
            cancelableDialog.behavior.removeBottomSheetCallback(bottomSheetInsetsCallback);
        }
        cancelableDialog.insetsCallback = new BottomSheetInsetsCallback(cancelableDialog.window, insets);
        cancelableDialog.insetsCallback.setWindow(cancelableDialog.getWindow());
        BottomSheetBehavior behavior = cancelableDialog.behavior;
        BottomSheetInsetsCallback bottomSheetInsetsCallback2 = cancelableDialog.insetsCallback;
        // addBottomSheetCallback adds the callback only when the behavior does not hold it yet.
        behavior.addBottomSheetCallback(bottomSheetInsetsCallback2);
        return insets;
    }

    /**
     * Dispatches by kind. 16 reports the chosen item and closes the dialog, 25 and 26 select or
     * import documents, 28 adds an item, and every other kind opens a template.
     */
    @Override
    public void onItemClick(View view, int i) {
        switch (this.kind) {
            case 16: {
                ChooseElementDialog dialog = (ChooseElementDialog) target;
                // The listener receives the adapter item at position i together with the dialog's
                // tag. The dialog is then dismissed if it is still attached.
                dialog.listener.onItemEvent(view, i, (RadioItem) ((ArrayList) dialog.adapter.items).get(i), dialog.getTag());
                Dialog dialog2 = dialog.getDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
            }
            case 25:
                onDocumentItemClick(i);
                break;
            case 26:
                onHeaderItemClick(i);
                return;
            case 28: {
                DocumentItemListFragment fragment = (DocumentItemListFragment) target;
                HashSet addedItemIds = fragment.addedItemIds;
                fragment.searchView.clearFocus();
                // A position of -1 means no item, so only the search focus is cleared.
                if (i == -1) {
                    return;
                }
                // at most 10 different products may be added from this list
                if (addedItemIds.size() >= 10 && !addedItemIds.contains(fragment.adapter.getItem(i).receiptItemId)) {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    Dialog shownDialog = notifier.dialog;
                    // The info dialog is shown only when the notifier has no visible dialog, so
                    // repeated clicks do not stack dialogs.
                    if (shownDialog == null || !shownDialog.isShowing()) {
                        notifier.showInfo(fragment.requireActivity(), R.string.document_add_to_document_error);
                    }
                    return;
                }
                // The add runs on a new PriorityThread rather than on the calling thread.
                new PriorityThread(new DispatchRunnable6(fragment, i, 8)).start();
                return;
            }
            default:
                onTemplateItemClick(i);
                break;
        }
    }

    /**
     * Kinds 16 and 28 ignore long presses. All other kinds treat a long press like a click.
     */
    @Override
    public void onItemLongClick(View view, int i) {
        switch (this.kind) {
            case 16:
                return;
            case 25:
                onDocumentItemClick(i);
                return;
            case 26:
                onHeaderItemClick(i);
                return;
            case 28:
                return;
            default:
                onTemplateItemClick(i);
        }
    }

    public boolean onExtrasChanged(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * Wraps a view of the target OptionMap in a kind 18 CallbackAdapter2.
     */
    public CallbackAdapter2 buildSpec() {
        return new CallbackAdapter2(18, OptionMapView.of((OptionMap) this.target));
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat findItem(int i) {
        return null;
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat findItemAt(int i) {
        return null;
    }

    /**
     * All pending callbacks are removed first (null token), so at most one restore task is
     * pending. The task targets the item after the one owning menu. Example: with 3 items and menu
     * at index 2, nextItem stays null. If no item owns menu, nothing is posted.
     */
    @Override
    public void scheduleDelayedPost(final MenuBuilder menu, ActionViewItem item) {
        ActionPopup popup = (ActionPopup) this.target;
        popup.handler.removeCallbacksAndMessages(null);
        PopupItem nextItem = null;
        int indexOf = -1;
        for (int i = 0; i < popup.items.size(); i++) {
            if (menu == ((PopupItem) popup.items.get(i)).menu) {
                indexOf = i;
                break;
            }
        }
        if (indexOf == -1) {
            return;
        }
        if (indexOf + 1 < popup.items.size()) {
            nextItem = (PopupItem) popup.items.get(indexOf + 1);
        }
        // restore the following item 200 ms later, tagged with the menu so it can be cancelled
        popup.handler.postAtTime(new RestoreTask(this, nextItem, item, menu, 0), menu, SystemClock.uptimeMillis() + 200);
    }

    /**
     * In selection mode a click toggles the row, and negative positions are ignored. Otherwise
     * only the clicked document is imported, as a one-element list.
     */
    public  void onDocumentItemClick(int i) {
        DialogSimpleDocumentList dialogSimpleDocumentList = (DialogSimpleDocumentList) this.target;
        if (dialogSimpleDocumentList.selectDocsEnabled) {
            if (i < 0) {
                return;
            }
            dialogSimpleDocumentList.adapter.toggleSelection(i);
        } else {
            DialogSimpleDocumentList.importDocuments(dialogSimpleDocumentList, new ArrayList<>(Collections.singletonList(dialogSimpleDocumentList.adapter.getItem(i))));
        }
    }

    /**
     * Same pattern as onDocumentItemClick, for the completion header list and startImport.
     */
    public  void onHeaderItemClick(int i) {
        DocumentCompletionHeaderListToImport documentCompletionHeaderListToImport = (DocumentCompletionHeaderListToImport) this.target;
        if (documentCompletionHeaderListToImport.selectDocsEnable) {
            if (i < 0) {
                return;
            }
            documentCompletionHeaderListToImport.adapter.toggleSelection(i);
        } else {
            DocumentCompletionHeaderListToImport.startImport(documentCompletionHeaderListToImport, new ArrayList<>(Collections.singletonList(documentCompletionHeaderListToImport.adapter.getItem(i))));
        }
    }

    /**
     * Debounces using elapsedRealtime, and lastClickTime is updated only when a click is accepted.
     * Example: with the last click at 5000 ms, a click at 5800 gives 800, which is ignored. A
     * click at 6000 then gives 1000 and passes.
     */
    public  void onTemplateItemClick(int i) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        DocumentTemplateList documentTemplateList = (DocumentTemplateList) this.target;
        long sinceLastClick = elapsedRealtime - documentTemplateList.lastClickTime;
        ErrorWindowHelper notifier = TAppInvent.notifier;
        // ignore repeated clicks within one second
        if (sinceLastClick < 1000) {
            return;
        }
        documentTemplateList.lastClickTime = SystemClock.elapsedRealtime();
        try {
            Document document = documentTemplateList.adapter.getItem(i);
            ((TAppInvent) InventApp.app).setCurrentDocument(documentTemplateList.adapter.getItem(i), 2);
            // For an MMW document, or a template whose source type is MMW, the first document
            // found by loadDocumentType (23) for the same receipt and POS becomes the associated
            // document, with its items loaded.
            if (DocumentUtils.isMmwDocument(document.documentType) || (document.documentType == DocumentType.dtTemplate && DocumentUtils.isMmwDocument(document.sourceDocType))) {
                DocumentCache result = ((TAppInvent) InventApp.app).loadDocumentType(document.receiptId, document.posId, 23);
                if (result != null && result.items.size() > 0) {
                    Document associated = (Document) result.items.get(0);
                    associated.items = ((TAppInvent) InventApp.app).database.loadReceiptItems(associated);
                    ((TAppInvent) InventApp.app).setAssociatedDocument(associated);
                }
            }
            StatusHelper.runOnUi(documentTemplateList.requireActivity());
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
    }

    public void hideView(View view) {
        if (view.getParent() != null) {
            // Views without a parent are left as they are, but handle(0) runs either way.
            view.setVisibility(View.GONE);
        }
        ((ActionRequest) this.target).handle(0);
    }


    @Override
    public void onEvent(Customer customer) {
        DialogFilterCompletionDocument dialogFilterCompletionDocument = (DialogFilterCompletionDocument) this.target;
        dialogFilterCompletionDocument.completerText.setText(customer.name);
        // Integer.parseInt throws NumberFormatException when externalId is not a decimal integer,
        // and the listener is then not notified.
        int externalId = Integer.parseInt(customer.externalId);
        dialogFilterCompletionDocument.listener.onFilterChanged(customer.customerId, externalId);
    }

    /**
     * Values of zero or below return null without a query. Otherwise the CustomerId of the first
     * matching row is returned, or null when no row matches. The cursor is closed on both paths,
     * and a failure during close is attached as suppressed to the original error.
     */
    @Override
    public Integer findCustomerIdByExternalId(Integer num) {
        Integer num2 = null;
        if (num.intValue() <= 0) {
            return null;
        }
        Cursor rawQuery = ((PosRepository) this.target).database.rawQuery("SELECT CustomerId FROM Customer WHERE Externalid=? LIMIT 1", new String[]{String.valueOf(num)});
        try {
            if (rawQuery.moveToFirst()) {
                num2 = Integer.valueOf(rawQuery.getInt(0));
            }
        } catch (Throwable th) {
            try {
                rawQuery.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        rawQuery.close();
        return num2;
    }

    /**
     * Shows a wait dialog and stops the swipe-refresh spinner. It then runs a kind 19
     * DeferredActionTask on a thread named "SynchronizeCustomers", passing a handle that carries
     * the dialog and the activity.
     */
    @Override
    public void synchronizeCustomers() {
        ListFilterState listFilterState = (ListFilterState) this.target;
        Activity activity = listFilterState.activity;
        WaitDialog progressDialog = new WaitDialog(activity);
        progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.complete_document_filter_details_sync_customers_progress));
        progressDialog.show();
        DocumentHandle handle = new DocumentHandle(progressDialog, activity);
        listFilterState.swipeRefresh.setRefreshing(false);
        new PriorityThread(new DeferredActionTask(19, this, handle), "SynchronizeCustomers", 2).start();
    }

    @Override
    public void onError(Throwable th) {
        ((SubscriberWrapper) this.target).onError(th);
    }

    /**
     * Kind 23 copies the picked store's name and external id into the filter dialog, and a null
     * result changes nothing. Every other kind shows the product's details through a new
     * DocumentItemHandler built from the activity's view models, camera fragment and pending
     * tasks.
     */
    @Override
    public void onResult(Object o) {
        switch (this.kind) {
            case 23:
                StoreInfo listItem = (StoreInfo) o;
                DialogCCFilterDocument dialogCCFilterDocument = (DialogCCFilterDocument) this.target;
                if (listItem != null) {
                    dialogCCFilterDocument.customerNameText.setText(listItem.name);
                    dialogCCFilterDocument.customerExtId = listItem.externalId;
                    return;
                }
                return;
            default:
                Product documentItem = (Product) o;
                DocumentEditActivity documentEditActivity = (DocumentEditActivity) this.target;
                DocumentItemHandler documentItemHandler = new DocumentItemHandler(documentEditActivity.documentViewModel, documentEditActivity.exportViewModel, documentEditActivity, documentEditActivity.cameraFragment, "", false, 0, documentEditActivity.pendingTasks);
                documentItemHandler.showProductDetails(documentItem, null);
                return;
        }
    }

    /**
     * Loads the barcode formats, passing false. A DataException2 is logged at SEVERE and rethrown
     * to the caller.
     */
    @Override
    public Object receive() throws DataException2 {
        try {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            return ((TAppInvent) InventApp.app).database.loadBarcodeFormats(false);
        } catch (DataException2 e) {
            InventApp.logger.log(Level.SEVERE, "[BarcodeFormatsDialog.onViewCreated]", e);
            throw e;
        }
    }

    @Override
    public void send(Object value) {
        BarcodeFormatList formatList = (BarcodeFormatList) value;
        // A null or empty list leaves the recycler's current adapter in place.
        if (formatList == null || formatList.items.size() == 0) {
            return;
        }
        MultiTypeAdapter arrayAdapter = new MultiTypeAdapter(4, formatList);
        ((BarcodeFormatsDialog) this.target).recyclerView.setAdapter(arrayAdapter);
    }


    /**
     * The target must be an Image.Plane. These accessors return its pixel stride, its ByteBuffer
     * and its row stride.
     */
    public int getPixelStride2() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    public ByteBuffer getBuffer2() {
        return ((Image.Plane) this.target).getBuffer();
    }
    public int getRowStride2() {
        return ((Image.Plane) this.target).getRowStride();
    }
}
