/*
 * Runs one deferred action picked by kind, using four untyped slots, so one class can carry many
 * different jobs to another thread or queue. run() switches on kind and casts owner, first, second
 * and third to the types that case expects, so the argument order at construction must match the
 * case that reads them. The cases forward camera capture events, pass a pending request to a store
 * or transport and settle a completer, and test server and printer connections. Others open a
 * customer document, load documents for the edit screen, fill the document view dialog, route
 * view-model edits, ask a login question, scroll a preference list to a match, print a QR label,
 * run a sync or release a preview surface. Several cases hold a DocumentHandle, set its status
 * text and release it on each exit path.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextFragment;
import pl.com.galnolix.android.inventapp.ui.customer.DocumentCustomerListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.R;

/**
 * Runnable that performs one of several actions, selected by {@code kind},
 * on the objects it was created with.
 */
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 15 have their own cases, and any other value falls to
     * the surface-release branch.
     */
    public final int kind;
    /**
     * The object the action works on or through. Its required type depends on kind, and a mismatch
     * shows up only as a ClassCastException when run() executes.
     */
    public final Object owner;
    /**
     * first, second and third are positional arguments whose meaning and type are fixed by kind.
     * The general constructor takes them in this order, with kind last.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind 10: tests a server connection. owner is a click listener whose target is the settings
     * fragment, first the handle, and second and third the host and port strings.
     */
    private final void printDocument() {
        ClickActionListener2 owner = (ClickActionListener2) this.owner;
        DocumentHandle handle = (DocumentHandle) this.first;
        String host = (String) this.second;
        String port = (String) this.third;

        // The fragment only supplies the activity that hosts the success message and the error
        // dialogs.
        DoubleEditTextFragment fragment = (DoubleEditTextFragment) owner.target;
        SyncController conn = null;
        try {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            TAppInvent app = (TAppInvent) InventApp.app;
            conn = app.openSessionForHost(handle, host + ":" + port);
            conn.connect();
            String log = app.getString(R.string.log_server_connection_test);
            conn.logger.log(Level.INFO, log, true);
            // The success message is reached only after connect, the log line and awaitConnection
            // have all returned without throwing.
            conn.awaitConnection();
            // Gives this worker thread a Looper before the message helper is called from it.
            Looper.prepare();
            MathUtil.showMessage(fragment.getActivity(), (View) owner.item, InventApp.app.getApplicationContext().getString(R.string.info_connection_established));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // The details are the invalid address text, a newline, and then the exception's own
            // message.
            String title = InventApp.app.getApplicationContext().getString(R.string.dialog_title_error);
            String details = InventApp.app.getApplicationContext().getString(R.string.error_invalid_address_or_port) + "\n" + e.getMessage();
            TAppInvent.notifier.showErrorDetails(fragment.getActivity(), title, details, e);
        } catch (Exception e) {
            // ErrorClassifier chooses the text. Recognised exceptions get the connection-failed
            // message. Any other gets its class and message run together, e.g.
            // IllegalStateException("x") gives "class java.lang.IllegalStateExceptionx".
            if (ErrorClassifier.isRecognized(e)) {
                TAppInvent.notifier.showErrorDetails(fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), InventApp.app.getApplicationContext().getString(R.string.error_connection_failed) + "\n", e);
            } else {
                TAppInvent.notifier.showErrorDetails(fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), String.valueOf(e.getClass()) + e.getMessage(), e);
            }
        } finally {
            // conn is non-null only if openSessionForHost returned, so disconnect is skipped when
            // opening failed. The handle is released on every path.
            if (conn != null) conn.disconnect();
            handle.release();
        }
    }

    /**
     * Kind 15: owner is the application, first the handle, second the activity used for strings,
     * and third an optional callback. It sets a progress text and then runs a full sync. A failure
     * is only logged at SEVERE, with no dialog.
     */
    private final void syncDocument() {
        TAppInvent owner = (TAppInvent) this.owner;
        DocumentHandle handle = (DocumentHandle) this.first;
        Context context = (Activity) this.second;
        TaskCallback target = (TaskCallback) this.third;

        ErrorWindowHelper notifier = TAppInvent.notifier;
        try {
            String message = context.getString(R.string.progress_synchronizing_data);
            handle.setStatus(message);
            owner.runFullSync(handle, false, true, false);
        } catch (Exception e) {
            InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
        } finally {
            // The handle is released and the callback fired even after a failed sync. A null
            // callback is allowed.
            handle.release();
            if (target != null) target.onComplete();
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object third = this.third;
        Object first = this.first;
        Object owner = this.owner;

        // The casts in each case, not the constructors, enforce the slot types. A wrong pairing
        // fails here at the first cast.
        switch (kind) {
            // Kinds 0 to 2 forward one camera2 capture event to the CaptureCallback kept in the
            // holder. This case passes the completed TotalCaptureResult.
            case 0: {
                CameraCallbackHolder holder = (CameraCallbackHolder) owner;
                CameraCaptureSession session = (CameraCaptureSession) first;
                CaptureRequest request = (CaptureRequest) second;
                TotalCaptureResult result = (TotalCaptureResult) third;
                ((CameraCaptureSession.CaptureCallback) holder.callback).onCaptureCompleted(session, request, result);
                break;
            }
            // Same forwarding, with third holding a partial CaptureResult for onCaptureProgressed.
            case 1: {
                CameraCallbackHolder holder = (CameraCallbackHolder) owner;
                CameraCaptureSession session = (CameraCaptureSession) first;
                CaptureRequest request = (CaptureRequest) second;
                CaptureResult partialResult = (CaptureResult) third;
                ((CameraCaptureSession.CaptureCallback) holder.callback).onCaptureProgressed(session, request, partialResult);
                break;
            }
            // Same forwarding, with third holding the CaptureFailure for onCaptureFailed.
            case 2: {
                CameraCallbackHolder holder = (CameraCallbackHolder) owner;
                CameraCaptureSession session = (CameraCaptureSession) first;
                CaptureRequest request = (CaptureRequest) second;
                CaptureFailure failure = (CaptureFailure) third;
                ((CameraCaptureSession.CaptureCallback) holder.callback).onCaptureFailed(session, request, failure);
                break;
            }
            // Kind 3: executes the request on the repository's store and completes the completer
            // with null. A RuntimeException is passed to fail(), while an Error escapes run() and
            // leaves the completer unsettled.
            case 3: {
                EventUploader repository = (EventUploader) owner;
                PendingRequest request = (PendingRequest) first;
                Map meta = Collections.EMPTY_MAP;
                ResultCompleter completer = (ResultCompleter) third;
                try {
                    repository.store.execute(request);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.fail(e);
                }
                break;
            }
            // Kind 4: owner is a handler whose target is the customer list fragment, first the
            // activity, second the chosen customer and third the handle.
            case 4: {
                DispatchHandler handler = (DispatchHandler) owner;
                Activity activity = (Activity) first;
                Customer customer = (Customer) second;
                DocumentHandle handle = (DocumentHandle) third;
                DocumentCustomerListFragment fragment = (DocumentCustomerListFragment) handler.target;
                try {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    TAppInvent app = (TAppInvent) InventApp.app;
                    PosRepository dbGateway = app.database;
                    // Reads a count from the local database under a fixed key. The count gates
                    // document creation below.
                    int licenseLevel = dbGateway.getCount("AndroBiller");
                    app = (TAppInvent) InventApp.app;
                    app.getClass();
                    TAppInvent.notifier.getClass();
                    boolean registered = RegistrationManager.registered;

                    // Creation is blocked only when the app is unregistered and the count is at
                    // least 5. For example, unregistered with 5 aborts, unregistered with 4
                    // proceeds, and registered always proceeds.
                    boolean abort = (!registered && licenseLevel >= 5) ? true : false;
                    if (abort) {
                        ErrorWindowHelper notifier2 = TAppInvent.notifier;
                        int showInfoResId = 2131953112;
                        Dialog dlg = notifier2.dialog;
                        // The info message is shown only when the notifier has no dialog open, so
                        // repeated taps do not stack dialogs.
                        if (dlg == null || !dlg.isShowing()) {
                            notifier2.showInfo(activity, showInfoResId);
                        }
                    } else {
                        // The document of the fragment's type is made for the chosen customer on
                        // this worker thread (DispatchRunnable4 kind 13), which then opens it.
                        new DispatchRunnable4(13, handler, customer, activity).run();
                    }
                } catch (DataException e) {
                    // Data errors get the fragment's server-read prefix as the message. Other
                    // exceptions below use the generic error title as their message.
                    TAppInvent.notifier.showErrorDetails(fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), fragment.getString(R.string.error_read_server_data_prefix), e);
                } catch (Exception e) {
                    TAppInvent.notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), e);
                } finally {
                    // Released in finally, so the handle ends whether the document opened, was
                    // blocked or failed.
                    handle.release();
                }
                break;
            }
            // Kind 5: owner is the edit activity, first an ArrayList of Integer ids, second the
            // receipt document and third the handle. It loads the matching documents and the
            // customer list, then hands both to the UI thread.
            case 5: {
                DocumentEditActivity activity = (DocumentEditActivity) owner;
                ArrayList targetIds = (ArrayList) first;
                Document receipt = (Document) second;
                DocumentHandle handle = (DocumentHandle) third;
                int defaultDocSubType = DocumentEditActivity.DEFAULT_DOC_MODE;
                long startTime = SystemClock.elapsedRealtime();
                try {
                    // Copies the Integer ids into an int array. A null element throws
                    // NullPointerException on unboxing, which the Throwable catch below logs.
                    int[] idsArray = new int[targetIds.size()];
                    int targetSize = targetIds.size();
                    int index = 0;
                    int position = 0;
                    // index and position advance together, so idsArray[i] equals targetIds[i],
                    // e.g. [7, 12] gives {7, 12}.
                    while (position < targetSize) {
                        Object item = targetIds.get(position);
                        position++;
                        idsArray[index] = (Integer) item;
                        index++;
                    }
                    ArrayList itemSets = new ArrayList();
                    // All ids go into a single TypedValue2 set, so queryDocuments receives an
                    // array holding exactly one set.
                    TypedValue2 idSet = TypedValue2.ofIntArray(idsArray);
                    itemSets.add(idSet);

                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    TAppInvent app = (TAppInvent) InventApp.app;
                    PosRepository dbGateway = app.database;
                    // The list has exactly one element, so toArray fills the given one-slot array
                    // and returns it.
                    TypedValue2[] setsArray = (TypedValue2[]) itemSets.toArray(new TypedValue2[1]);
                    RecordList query = dbGateway.queryDocuments(false, -1, -1, setsArray);
                    PosRepository dbGateway2 = ((TAppInvent) InventApp.app).database;
                    CustomerList cache = dbGateway2.loadCustomerList(true);
                    // The DeferredAction gets the query, the raw ids, the customer list and the
                    // receipt, and does its work on the UI thread.
                    DeferredAction action = new DeferredAction(activity, query, idsArray, cache, receipt);
                    // runOnUiThread posts the action when called off the UI thread. This thread
                    // does not wait for it before moving on to the timed release.
                    activity.runOnUiThread(action);
                } catch (Throwable t) {
                    try {
                        // Any failure in loading, including from the query or the customer list,
                        // is only logged at SEVERE.
                        InventApp.logger.logException(Level.SEVERE, t.getMessage(), t);
                    } catch (Throwable t3) {
                        // If logging itself throws, the same minimum hold and release happen
                        // before the logging error is rethrown.
                        long elapsed = SystemClock.elapsedRealtime() - startTime;
                        if (elapsed < 200) {
                            ThreadUtil.sleep(200);
                        }
                        handle.release();
                        throw t3;
                    }
                    // After a logged failure the handle is held and released here, and break skips
                    // the trailing block, so release happens once.
                    long elapsed = SystemClock.elapsedRealtime() - startTime;
                    if (elapsed < 200) {
                        ThreadUtil.sleep(200);
                        handle.release();
                        break;
                    } else {
                        handle.release();
                        break;
                    }
                }
                // The handle is held for at least 200 ms before it is released.
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                // When under the limit it sleeps a full 200 ms rather than the remainder. For
                // example, 50 ms elapsed gives about 250 ms in all, and 300 ms elapsed releases at
                // once.
                if (elapsed < 200) {
                    ThreadUtil.sleep(200);
                    handle.release();
                } else {
                    handle.release();
                }
                break;
            }
            // Kind 6: owner is the printer button listener, first the handle, second the printer
            // connection and third the button the message anchors to.
            case 6: {
                PrinterButtonListener listener = (PrinterButtonListener) owner;
                DocumentHandle handle = (DocumentHandle) first;
                PrinterConnection printer = (PrinterConnection) second;
                View button = (View) third;
                DocumentPrinterFragment fragment = listener.fragment;
                try {
                    String statusMsg = InventApp.app.getApplicationContext().getString(R.string.progress_printing_test_page);
                    handle.setStatus(statusMsg);
                    printer.printTestPage();
                    // A Looper is prepared only when the thread has none yet, so reuse of the same
                    // thread does not prepare twice.
                    Looper looper = Looper.myLooper();
                    if (looper == null) Looper.prepare();
                    MathUtil.showMessage(fragment.getActivity(), button, InventApp.app.getApplicationContext().getString(R.string.info_connection_established));
                } catch (Exception e) {
                    // A message containing the Bluetooth-disabled phrase gets a short alert. A
                    // null message or any other text gets the detail dialog with class and message
                    // separated by a space. Both titles include the fragment's connection type
                    // value.
                    if (e.getMessage() == null || !e.getMessage().contains("Bluetooth on device not enabled")) {
                        TAppInvent.notifier.showErrorDetails(fragment.requireActivity(), InventApp.app.getApplicationContext().getString(R.string.title_connection_error, fragment.connectionType.value), String.valueOf(e.getClass()) + " " + e.getMessage(), e);
                    } else {
                        TAppInvent.notifier.showAlertText(fragment.requireActivity(), InventApp.app.getApplicationContext().getString(R.string.title_connection_error, fragment.connectionType.value), InventApp.app.getApplicationContext().getString(R.string.error_bluetooth_disabled));
                    }
                } finally {
                    // Released in finally, whatever the printer did.
                    handle.release();
                }
                break;
            }
            // Kind 7: fills the document view dialog. owner is the dialog, first the list of
            // status labels, second an optional lock-icon resource id and third the container view
            // that holds the customer block.
            case 7: {
                DocumentViewDialog dialog = (DocumentViewDialog) owner;
                ArrayList statusLabels = (ArrayList) first;
                Integer lockIconResId = (Integer) second;
                View container = (View) third;
                // The status icon gets list mode 1 for purpose 2 documents with a non-empty
                // complement that are not local edit completions. It gets mode 0 for purpose 3,
                // where isRealized also records whether labels exist. All other documents get no
                // listener.
                if (dialog.document.documentType != DocumentType.dtLocalEditCompletion && dialog.document.complement != null && !dialog.document.complement.isEmpty() && dialog.document.documentPurpose == 2) {
                    dialog.statusIcon.setOnClickListener(new ListClickListener(dialog, statusLabels, 1));
                } else if (dialog.document.documentPurpose == 3) {
                    dialog.statusIcon.setOnClickListener(new ListClickListener(dialog, statusLabels, 0));
                    dialog.isRealized = !statusLabels.isEmpty();
                } else {
                    dialog.statusIcon.setOnClickListener(null);
                }

                // The icon shows only when there are status labels, whichever listener was set
                // above.
                dialog.statusIcon.setVisibility(statusLabels.isEmpty() ? View.GONE : View.VISIBLE);

                // The lock icon appears only on customer orders. A given resource id wins, and
                // otherwise a listener is built from the document when it has items. If that
                // construction throws, the error is logged and the icon hidden.
                if (dialog.document.documentType == DocumentType.dtOrderFromCustomer) {
                    if (lockIconResId != null) {
                        dialog.lockIcon.setOnClickListener(new DocumentViewClickListener(dialog, lockIconResId, dialog.document));
                        dialog.lockIcon.setVisibility(View.VISIBLE);
                    } else if (!dialog.document.items.isEmpty()) {
                        try {
                            dialog.lockIcon.setOnClickListener(new DocumentViewClickListener(dialog, dialog.document));
                            dialog.lockIcon.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
                            dialog.lockIcon.setOnClickListener(null);
                            dialog.lockIcon.setVisibility(View.GONE);
                        }
                    } else {
                        dialog.lockIcon.setOnClickListener(null);
                        dialog.lockIcon.setVisibility(View.GONE);
                    }
                } else {
                    dialog.lockIcon.setOnClickListener(null);
                    dialog.lockIcon.setVisibility(View.GONE);
                }

                if (dialog.document != null) {
                    DocumentType docType = dialog.document.documentType;
                    // The stock sign defaults from the document type. When the split metadata has
                    // at least three parts, the third is parsed as an int, e.g. parts "1", "0",
                    // "-1" give -1. A parse failure is logged at WARNING and the default kept.
                    int stockSign = DocumentUtils.getStockSign(docType);

                    try {
                        String[] parts = SleepUtils.splitString(dialog.document.metadata, ";");
                        if (parts.length >= 3) {
                            stockSign = Integer.parseInt(parts[2]);
                        }
                    } catch (Exception e) {
                        InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
                    }

                    RecyclerView list = dialog.itemsRecycler;
                    RecyclerView.Adapter adapter;
                    // Location documents list their raw items in a product search adapter. Others
                    // list the merged completion items, with the stock sign passed to the sortable
                    // adapter.
                    if (dialog.document.documentType == DocumentType.dtLocation) {
                        ArrayList lines = dialog.document.getItems();
                        adapter = new ProductSearchAdapter(docType, lines);
                    } else {
                        List merged = DocumentUtils.mergeCompletionItems(dialog.document, dialog.document.getItems());
                        adapter = new SortableListAdapter(dialog.document, merged, stockSign);
                    }
                    list.setAdapter(adapter);

                    // String.valueOf turns a null textInfo into "null", so the empty-name branch
                    // below applies only to a truly empty text.
                    dialog.customerName = String.valueOf(dialog.document.textInfo);
                    // An empty name on a template replaces the title with a status line built from
                    // the template's server id.
                    if (dialog.customerName.isEmpty() && dialog.document.documentType == DocumentType.dtTemplate) {
                        dialog.statusView.setText(dialog.getString(R.string.label_template_with_id, dialog.document.externalId));
                        dialog.titleView.setVisibility(View.GONE);
                        dialog.statusView.setVisibility(View.VISIBLE);
                    } else {
                        dialog.titleView.setText(dialog.customerName);
                    }

                    // Inventory, location and pending-completion documents hide the type icon.
                    // Others get a debounced click listener carrying the external id and the name.
                    if (DocumentUtils.isInventory(docType) || DocumentUtils.isLocation(docType) || DocumentUtils.isPendingCompletion(dialog.document)) {
                        dialog.typeIcon.setVisibility(View.GONE);
                    } else {
                        dialog.typeIcon.setOnClickListener(new DebouncedClickListener(dialog.requireActivity(), dialog.getParentFragmentManager(), dialog.document.externalId, dialog.customerName));
                    }

                    // numberView shows the operation date as yyyy.MM.dd. The due date fills
                    // customerView only when it differs from the operation date, and otherwise
                    // those views keep their layout visibility.
                    String dateStr = dialog.document.operationDate.format("yyyy.MM.dd");
                    dialog.numberView.setText(dateStr);
                    if (DocumentUtils.getDueDate(dialog.document).compareTo(dialog.document.operationDate) != 0) {
                        dialog.dateView.setVisibility(View.VISIBLE);
                        dialog.customerView.setVisibility(View.VISIBLE);
                        String dueDateStr = DocumentUtils.getDueDate(dialog.document).format("yyyy.MM.dd");
                        dialog.customerView.setText(dueDateStr);
                    }

                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    TAppInvent app = (TAppInvent) InventApp.app;
                    // The merge preference defaults to true. When it is on, the type is not MMW
                    // and completion is required, the count shows the merged line total under the
                    // after-merge label. Otherwise it shows itemCount().
                    boolean merging = EnumCodeMappers.getBooleanPreference(app, "IsCompletionMerging", true);
                    if (merging && !DocumentUtils.isMmwDocument(docType) && DocumentUtils.isCompletionRequired(dialog.document)) {
                        dialog.sumLabel.setText(dialog.getString(R.string.label_items_after_merge));
                        ArrayList lines2 = dialog.document.getItems();
                        ArrayList mergedList = (ArrayList) DocumentUtils.mergeCompletionItems(dialog.document, lines2);
                        String countStr = String.valueOf(mergedList.size());
                        dialog.netView.setText(countStr);
                    } else {
                        String countStr = String.valueOf(dialog.document.itemCount());
                        dialog.netView.setText(countStr);
                    }

                    Customer customer = dialog.document.customer;
                    // Sales documents with a customer show the street, clickable through listener
                    // kind 1, plus the abbreviation only when it is non-empty. All others hide the
                    // customer block found in the container.
                    if (DocumentUtils.isSalesDocument(docType) && customer != null) {
                        String abbrev = customer.abbrevName;
                        String street = customer.street;
                        dialog.priceView.setText(street);
                        dialog.priceView.setOnClickListener(new ClickActionListener2(1, dialog, customer));
                        if (abbrev != null && !abbrev.isEmpty()) {
                            dialog.priceLabelView.setText(abbrev);
                            dialog.priceLabelView.setVisibility(View.VISIBLE);
                        } else {
                            dialog.priceLabelView.setVisibility(View.GONE);
                        }
                    } else {
                        container.findViewById(R.id.layout_info_customer).setVisibility(View.GONE);
                    }

                    // Location documents hide the totals. Others show gross and net totals
                    // formatted to two decimals.
                    if (DocumentUtils.isLocation(docType)) {
                        dialog.paymentView.setVisibility(View.GONE);
                        dialog.remarksView.setVisibility(View.GONE);
                        dialog.warehouseView.setVisibility(View.GONE);
                        dialog.locationView.setVisibility(View.GONE);
                    } else {
                        Decimal grossTotal = DocumentUtils.getGrossTotal(dialog.document);
                        Decimal netTotal = DocumentUtils.getNetTotal(dialog.document);
                        String grossStr = grossTotal.format("0.00");
                        String netStr = netTotal.format("0.00");
                        dialog.paymentView.setText(grossStr);
                        dialog.warehouseView.setText(netStr);

                        DocumentType docType2 = dialog.document.documentType;
                        // Each figure gets its own calculator, built from the type and the parsed
                        // scale. These give net and gross totals without packaging.
                        int scale2 = DocumentUtils.getParsedScale(dialog.document, docType2);
                        CalcHelper calc2 = ReceiptCalculator.create(docType2, scale2, dialog.document);
                        Decimal rawValue = calc2.getNetWithoutPackaging();
                        String rawStr = rawValue.format("0.00");
                        dialog.reasonView.setText(rawStr);

                        DocumentType docType3 = dialog.document.documentType;
                        int scale3 = DocumentUtils.getParsedScale(dialog.document, docType3);
                        CalcHelper calc3 = ReceiptCalculator.create(docType3, scale3, dialog.document);
                        Decimal taxValue = calc3.getGrossWithoutPackaging();
                        String taxStr = taxValue.format("0.00");
                        dialog.modifierView.setText(taxStr);

                        // Purchases with a stock sign of 0 hide the net, warehouse and
                        // gross-without-packaging views.
                        if (DocumentUtils.isPurchaseType(docType) && stockSign == 0) {
                            dialog.warehouseView.setVisibility(View.GONE);
                            dialog.locationView.setVisibility(View.GONE);
                            dialog.modifierView.setVisibility(View.GONE);
                            dialog.editorView.setVisibility(View.GONE);
                        }
                    }

                    if (DocumentUtils.isPurchaseType(docType)) {
                        dialog.modifierView.setVisibility(View.GONE);
                        dialog.editorView.setVisibility(View.GONE);
                        ((TAppInvent) InventApp.app).getClass();
                        // The stored preference is used as an index into StringUtil.enumValues(3),
                        // so it must lie within that array's length.
                        int hidePurchasePrice = InventApp.getPrefs().getInt("HidePurchasePrice", 0);
                        int priceVisibility = StringUtil.enumValues(3)[hidePurchasePrice];
                        boolean completionRequired = DocumentUtils.isCompletionRequired(dialog.document);
                        // Prices hide when the value is 3, or when completion is required and the
                        // value is not 1. For example, 2 with completion hides, while 1 with
                        // completion stays shown.
                        boolean hiddenPrice = (completionRequired && priceVisibility != 1) || priceVisibility == 3;
                        if (hiddenPrice) {
                            dialog.paymentView.setVisibility(View.GONE);
                            dialog.remarksView.setVisibility(View.GONE);
                            dialog.warehouseView.setVisibility(View.GONE);
                            dialog.locationView.setVisibility(View.GONE);
                            dialog.reasonView.setVisibility(View.GONE);
                            dialog.creatorView.setVisibility(View.GONE);
                        }
                    }

                    // Button layout. Non-editable documents lose edit, copy and close.
                    // Completion-required documents swap edit for a print button, disabled when
                    // the status forbids editing, and customer orders there swap close for delete.
                    if (!DocumentUtils.isEditable(dialog.document, docType)) {
                        dialog.editButton.setVisibility(View.GONE);
                        dialog.copyButton.setVisibility(View.GONE);
                        dialog.closeButton.setVisibility(View.GONE);
                    } else if (DocumentUtils.isCompletionRequired(dialog.document)) {
                        dialog.editButton.setEnabled(false);
                        dialog.editButton.setVisibility(View.GONE);
                        dialog.printButton.setVisibility(View.VISIBLE);
                        try {
                            Document doc = dialog.document;
                            boolean editable = DocumentUtils.canBeEditedWithStatus(docType, doc.channel, doc.complement);
                            if (!editable) {
                                dialog.printButton.setEnabled(false);
                            }
                        } catch (Exception e) {
                            InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
                        }
                        if (docType == DocumentType.dtOrderFromCustomer) {
                            dialog.closeButton.setVisibility(View.GONE);
                            dialog.deleteButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Among the other editable documents, a positive external id disables
                        // edit, and templates swap edit for send.
                        if (dialog.document.externalId > 0) {
                            dialog.editButton.setEnabled(false);
                            if (docType == DocumentType.dtTemplate) {
                                dialog.editButton.setVisibility(View.GONE);
                                dialog.sendButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // WZ, MMW and customer orders swap close for a delete button wired to
                        // action 5.
                        if (docType == DocumentType.dtWZ || docType == DocumentType.dtMMW || docType == DocumentType.dtOrderFromCustomer) {
                            dialog.closeButton.setVisibility(View.GONE);
                            dialog.deleteButton.setVisibility(View.VISIBLE);
                            dialog.deleteButton.setOnClickListener(new ButtonClickListener(dialog, 5));
                        }
                    }

                    // Quantity and count, with the target name, appear for completion-required
                    // documents that are not pending, and for InventData documents even when
                    // pending.
                    if (DocumentUtils.isCompletionRequired(dialog.document)) {
                        boolean pending = DocumentUtils.isPendingCompletion(dialog.document);
                        if (!pending || dialog.document.documentType == DocumentType.dtInventData) {
                            dialog.quantityView.setVisibility(View.VISIBLE);
                            dialog.countView.setVisibility(View.VISIBLE);
                            dialog.countView.setText(dialog.targetName);
                        }
                    }

                    // Each visibility block can hide views that an earlier block set, so the later
                    // block decides. Here, anything that is not a sales issue loses these four
                    // views.
                    if (!DocumentUtils.isSalesIssue(docType)) {
                        dialog.reasonView.setVisibility(View.GONE);
                        dialog.creatorView.setVisibility(View.GONE);
                        dialog.modifierView.setVisibility(View.GONE);
                        dialog.editorView.setVisibility(View.GONE);
                    }

                    // Sales documents show a VAT label whose text resource comes from the value
                    // parsed for the document and its customer.
                    if (DocumentUtils.isSalesDocument(docType)) {
                        Document doc = dialog.document;
                        dialog.vatCaption.setVisibility(View.VISIBLE);
                        dialog.dateLabel.setVisibility(View.VISIBLE);
                        int vatStatusValue = DocumentUtils.getParsedCount(doc, doc.customer);
                        int labelResId = DocumentUtils.getVatRateResId(vatStatusValue);
                        dialog.dateLabel.setText(labelResId);
                        dialog.reasonView.setVisibility(View.GONE);
                        dialog.creatorView.setVisibility(View.GONE);
                    }

                    // Only non-editable documents without a server id (not sent) get the realize
                    // button.
                    if (!DocumentUtils.isEditable(dialog.document, docType) && dialog.document.externalId <= 0) {
                        dialog.realizeButton.setVisibility(View.VISIBLE);
                    }

                    // The container is made visible only after every field is set. When the
                    // document is null, the container keeps its current visibility.
                    dialog.container.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 8: {
                DocumentViewModel model = (DocumentViewModel) owner;
                DocumentRequest source = (DocumentRequest) first;
                CustomerList cache = (CustomerList) second;
                ResultHandlerContext entry = (ResultHandlerContext) third;
                // isHandled on the model decides between the two paths described below.
                boolean isCamera = model.isHandled(source);

                // Stale requests only get their completion callback, and not when they come from
                // the camera fragment. All other requests post a bundle with the entry's price to
                // the message stream.
                if (isCamera) {
                    if (source.source != EditSource.CAMERA_FRAGMENT) {
                        TaskCallback callback = source.callback;
                        if (callback != null) callback.onComplete();
                    }
                } else {
                    Decimal extra = entry.price;
                    // The bundle carries the customer list, the original request and the entry's
                    // price as one message.
                    DataBundle bundle = new DataBundle(cache, source, extra);
                    ValueHolder result = new ValueHolder(bundle);
                    model.messageLiveData.postValue(result);
                }
                break;
            }
            // Kind 9: hands the edit source, the product and a decimal value straight to the view
            // model's applyItem.
            case 9: {
                ((DocumentViewModel) owner).applyItem((EditSource) first, (Product) second, (Decimal) third);
                break;
            }
            // Kind 10: the connection test, which runs in its own method.
            case 10: {
                printDocument();
                break;
            }
            // Kind 11: the same settle-the-completer pattern as kind 3, but the request goes out
            // through the gateway's transport.
            case 11: {
                TransportGateway gateway = (TransportGateway) owner;
                PendingRequest request = (PendingRequest) first;
                Map meta = Collections.EMPTY_MAP;
                ResultCompleter completer = (ResultCompleter) third;
                try {
                    gateway.transport.send(request);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.fail(e);
                }
                break;
            }
            // Kind 12: asks a question with the two given texts, then passes the fragment and the
            // answer to a UiTaskRunnable of kind 11 on the UI thread.
            case 12: {
                LoginPwdFragment fragment = (LoginPwdFragment) owner;
                Activity activity = (FragmentActivity) first;
                String resource1 = (String) second;
                String resource2 = (String) third;
                DialogResult2 result = TAppInvent.notifier.showQuestionText(activity, resource1, resource2, false);
                UiTaskRunnable task = new UiTaskRunnable(11, fragment, result);
                activity.runOnUiThread(task);
                break;
            }
            // Kind 13: scans the children currently attached to the recycler for the first whose
            // title and summary match the two keys.
            case 13: {
                RecyclerView recycler = (RecyclerView) owner;
                String key1 = (String) first;
                String key2 = (String) second;
                ItemHighlight entry = (ItemHighlight) third;
                int index = 0;
                while (index < recycler.getChildCount()) {
                    View child = recycler.getChildAt(index);
                    boolean matches = PreferenceSearchController.titleAndSummaryMatch(child, key1, key2);
                    if (matches) {
                        // After centring the match, the attach listener is removed so later
                        // attachments stop triggering the search. When nothing matches, the
                        // listener stays registered.
                        PreferenceSearchController.scrollPreferenceToCenter(child, recycler);
                        recycler.removeOnChildAttachStateChangeListener(entry);
                        break;
                    }
                    index++;
                }
                break;
            }
            // Kind 14: prints a QR label for the text. second is the handle and third the activity
            // that receives the success message.
            case 14: {
                LabelJob job = (LabelJob) owner;
                String text = (String) first;
                DocumentHandle handle = (DocumentHandle) second;
                // Error dialogs use the handle's activity, while the success info uses the
                // caller's activity from third.
                Activity activity = handle.activity;
                Activity callerActivity = (Activity) third;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                try {
                    double width = job.width;
                    double height = job.height;
                    // A missing side borrows the other. Width 0 with height 40 gives 40 by 40.
                    // Width 0.5 with height 0 gives 0.5 for both, which the check below turns into
                    // 25 by 25.
                    double effectiveWidth = width > 0.0 ? width : height;
                    double effectiveHeight = job.height;
                    if (effectiveHeight <= 0.0) effectiveHeight = width;
                    // Dimensions below 1 fall back to 25.
                    if (effectiveHeight < 1.0) effectiveHeight = 25.0;
                    double ratio = effectiveWidth < 1.0 ? 25.0 : effectiveWidth;

                    // Both sides are rounded up before the QR bitmap with its label is created and
                    // sent to the printer.
                    TAppInvent.printLabelWithBitmap(QrCodeUtils.createQrWithLabel(MathUtil.roundUp(ratio), MathUtil.roundUp(effectiveHeight), text), job, handle);
                } catch (Throwable t) {
                    try {
                        String msg = t.getMessage();
                        // A message with the Bluetooth-disabled phrase gets a connection-error
                        // title naming the printer's address. Anything else is reported as a
                        // printing failure.
                        if (msg != null && msg.contains("Bluetooth on device not enabled")) {
                            String addr = job.connection.address;
                            notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.title_connection_error, addr), InventApp.app.getApplicationContext().getString(R.string.error_bluetooth_disabled), t);
                        } else {
                            notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.error_printing_failed), t);
                        }
                    } finally {
                        // On failure the handle is released in finally, and break skips the
                        // success steps, so release happens once.
                        handle.release();
                    }
                    break;
                }
                // On success the handle is released first, then the info message is shown and
                // logged.
                handle.release();
                notifier.showInfo(callerActivity, R.string.info_qr_label_printed);
                InventApp.logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.info_qr_label_printed));
                break;
            }
            case 15: {
                syncDocument();
                break;
            }
            // Any other kind releases a preview surface. owner holds the texture state, first the
            // surface, second the future and third the callback tied to it.
            default: {
                TextureHolder holder = (TextureHolder) owner;
                Surface surface = (Surface) first;
                WeakRefFuture future = (WeakRefFuture) second;
                SurfaceCallback surfaceCallback = (SurfaceCallback) third;
                Logger3.debug("TextureViewImpl", "Safe to release surface.");
                // A pending release is flushed and cleared before the surface itself is released.
                FrameFlusher pending = holder.pendingRelease;
                if (pending != null) {
                    pending.flush();
                    holder.pendingRelease = null;
                }
                surface.release();
                // The current future and callback are cleared only if they still refer to these
                // objects, so a newer surface set in the meantime is kept.
                if (holder.currentSurface == future) {
                    holder.currentSurface = null;
                }
                if (holder.currentCallback == surfaceCallback) {
                    holder.currentCallback = null;
                }
                break;
            }
        }
    }

    /**
     * Builds a kind 14 label print. The label job, text, handle and activity go into owner, first,
     * second and third.
     */
    public DispatchTask(TAppInvent invent, LabelJob task, String data, DocumentHandle doc, Activity context) {
        this.kind = 14;
        this.owner = task;
        this.first = data;
        this.second = doc;
        this.third = context;
    }

    /**
     * Builds a kind 11 send, with an empty map in second.
     */
    public DispatchTask(TransportGateway gateway, PendingRequest request, ResultCompleter holder) {
        this.kind = 11;
        Map empty = Collections.EMPTY_MAP;
        this.owner = gateway;
        this.first = request;
        this.second = empty;
        this.third = holder;
    }

    /**
     * General form for any kind. The slots must follow the order the matching case in run() reads
     * them.
     */
    public DispatchTask(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds a kind 3 store execution, with an empty map in second.
     */
    public DispatchTask(EventUploader repository, PendingRequest request, ResultCompleter holder) {
        this.kind = 3;
        Map empty = Collections.EMPTY_MAP;
        this.owner = repository;
        this.first = request;
        this.second = empty;
        this.third = holder;
    }
}
