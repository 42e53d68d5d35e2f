/*
 * Bundles a task id with two objects and, when run, performs the single task that the id selects,
 * casting owner and argument to whatever that task expects. The tasks cover product lookup by
 * scanned code, camera surface setup, document and template filtering, printing and label sending,
 * loading and saving the product form, operator and login refreshes, settings screens, preference
 * search and small UI updates. Some tasks hand their result on by posting another runnable, as
 * task 20 does by queueing task 21 on the UI thread; others post values to LiveData. Most long
 * tasks take a DocumentHandle and release it when they finish.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketListsFragment;
import pl.com.galnolix.android.inventapp.settings.ParametersFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatingParametersDialog;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.complement.FilterDocumentFragment;
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQRCode;
import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import pl.com.galnolix.android.inventapp.ui.product.FilterProductDialog;
import pl.com.galnolix.android.inventapp.R;

/**
 * Runs one of several app tasks; the task id picks the task, owner and argument carry its inputs.
 */
public final class UiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); ids 0 to 28 each have a case, and any other value goes to the
     * surface-request default branch.
     */
    public final int taskId;
    /**
     * Input for the selected task; its type depends on taskId, and a mismatch shows up only in
     * run() as a ClassCastException.
     */
    public final Object argument;
    /**
     * Object the task acts on, such as a fragment, view model or gateway; like argument, its real
     * type is fixed by taskId.
     */
    public final Object owner;

    /**
     * Note the parameter order: the second parameter becomes owner and the third becomes argument,
     * as in new UiTaskRunnable(21, operatorListFragment, answer).
     */
    public UiTaskRunnable(int i, Object obj, Object obj2) {
        this.taskId = i;
        this.owner = obj;
        this.argument = obj2;
    }

    /**
     * Asks whether to print the current document, then builds and prints it when the user agrees
     * and the app's dataChanged flag is set. If dataChanged is clear, it only shows a message that
     * there is nothing to print.
     */
    private void importDocument() {
        ActivityHolder activityHolder = (ActivityHolder) this.owner;
        DocumentHandle documentHandle = (DocumentHandle) this.argument;
        DialogResult2 answer;
        int i;
        // Gives this thread a Looper. Looper.prepare throws if the thread already has one, so this
        // task can only run on a thread with no Looper yet, and it must never run on the main
        // thread.
        Looper.prepare();
        Activity activity = (Activity) activityHolder.argument;
        answer = TAppInvent.notifier.showQuestionText(activity, InventApp.app.getApplicationContext().getString(R.string.title_confirmation), InventApp.app.getApplicationContext().getString(R.string.confirm_print_document), false);
        // The progress message is set whatever the answer is, but printing only happens on YES.
        documentHandle.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_preparing_printout));
        if (answer == DialogResult2.YES) {
            try {
                DocumentBuilder builder = DocumentWorkerFactory.createActivityView(activity, ((TAppInvent) InventApp.app).getCurrentDocument(), documentHandle);
                List items = builder.findDocuments(((TAppInvent) InventApp.app).getCurrentDocument(), documentHandle);
                // Printing needs two things: dataChanged must be set and findDocuments must return
                // a non-null list. If the list is null, nothing is printed and no message is
                // shown.
                if (((TAppInvent) InventApp.app).dataChanged) {
                    if (items != null) {
                        DocumentInfo.printAll(activity, builder, items, activityHolder.print, activityHolder.preview, true, documentHandle);
                    }
                } else {
                    TAppInvent.notifier.showMessageText(activity, InventApp.app.getApplicationContext().getString(R.string.title_information), InventApp.app.getApplicationContext().getString(R.string.info_document_unchanged_nothing_to_print));
                }
            } catch (Exception e) {
                // Reading the receipt id can itself fail. In that case the second error is logged
                // with the first error's message, and -1 is used as the id in the dialog.
                try {
                    i = ((TAppInvent) InventApp.app).getCurrentDocument().receiptId;
                } catch (Throwable th) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), th);
                    i = -1;
                }
                TAppInvent.notifier.showErrorDetails(activity, InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), InventApp.app.getApplicationContext().getString(R.string.prefix_document_with_id, Integer.valueOf(i)) + e.getMessage(), e);
            }
        }
        // The handle is released on every path that leaves the try, whether the answer was YES,
        // NO, or the print failed.
        documentHandle.release();
    }

    /**
     * Converts the form data to a Product, checks it and stores it, then posts an OperationResult
     * to sessionState. On success the result carries true and the product's defaultBarcode; on
     * failure it carries false, the entered code and the exception.
     */
    private void saveDocument() {
        ResettableViewModel resettableViewModel = (ResettableViewModel) this.owner;
        ProductData productData = (ProductData) this.argument;
        MutableLiveData observableBase = resettableViewModel.sessionState;
        Exception error;
        try {
            Product product = productData.toProduct();
            // A product that arrives with no barcode set gets an empty BarcodeSet before
            // validation, so validate() and saveProduct never see null barcodes.
            if (product.barcodes == null) {
                product.barcodes = new BarcodeSet(29);
            }
            product.validate();
            ((TAppInvent) InventApp.app).database.saveProduct(product);
            observableBase.postValue(new OperationResult(true, product.defaultBarcode, null));
            // The early return skips the failure path, so exactly one OperationResult is posted
            // for each call that ends normally.
            return;
        } catch (ValidationException e) {
            error = e;
        } catch (DataException2 e) {
            error = e;
        }
        // Only ValidationException and DataException2 are caught; any other exception leaves the
        // method with nothing posted to sessionState.
        InventApp.logger.log(Level.SEVERE, error.getMessage(), error);
        observableBase.postValue(new OperationResult(false, productData.code, error));
    }

    /**
     * Asks whether to download operators, then queues task 21 on the activity's UI thread with the
     * answer as its argument; refreshOperatorList then decides whether to load.
     */
    private void showOperatorListLoading() {
        OperatorListFragment operatorListFragment = (OperatorListFragment) this.owner;
        Activity activity = (FragmentActivity) this.argument;
        DialogResult2 answer = TAppInvent.notifier.showQuestionText(activity, operatorListFragment.getString(R.string.title_operators), operatorListFragment.getString(R.string.confirm_download_operators), false);
        activity.runOnUiThread(new UiTaskRunnable(21, operatorListFragment, answer));
    }

    /**
     * Forwards the argument to the prefetch dialog unchanged.
     */
    private void showPrefetchMessage() {
        PrefetchDialogFragment prefetchDialogFragment = (PrefetchDialogFragment) this.owner;
        prefetchDialogFragment.addContent(this.argument);
    }

    /**
     * Shows only the data field of the PrefetchResult.
     */
    private void onPrefetchResult() {
        PrefetchDialogFragment prefetchDialogFragment = (PrefetchDialogFragment) this.owner;
        PrefetchResult prefetchResult = (PrefetchResult) this.argument;
        prefetchDialogFragment.showContent(prefetchResult.data);
    }

    /**
     * Opens the preference whose key is the argument and highlights it, but only while the
     * controller is attached; otherwise it does nothing.
     */
    private void selectPreference() {
        PreferenceSearchController preferenceSearchController = (PreferenceSearchController) this.owner;
        String str = (String) this.argument;
        if (preferenceSearchController.isAttached()) {
            Preference findPreference = preferenceSearchController.fragment.findPreference(str);
            // When the key names a nested PreferenceScreen, the fragment first switches to that
            // screen, so the following scroll runs on it.
            if (findPreference instanceof PreferenceScreen) {
                preferenceSearchController.fragment.setPreferenceScreen((PreferenceScreen) findPreference);
            }
            // An unknown key returns null, and then neither the screen switch nor the highlight
            // happens.
            if (findPreference != null) {
                PreferenceSearchController.scrollAndHighlight(preferenceSearchController.fragment, str);
            }
        }
    }

    /**
     * Reaches the PreferenceSearchController through the dispatcher's target and that target's
     * delegate, and runs its filter with the argument as the query.
     */
    private void applyPreferenceSelection() {
        TaskDispatcher taskDispatcher = (TaskDispatcher) this.owner;
        String str = (String) this.argument;
        ((PreferenceSearchController) ((ScreenWrapper) taskDispatcher.target).delegate).filterPreferences(str);
    }

    /**
     * Starts an operator reload on the fragment's view model, but only when the fragment is added,
     * has a view, has a view model, the answer is YES, and no load or refresh is already running.
     */
    private void refreshOperatorList() {
        OperatorListFragment operatorListFragment = (OperatorListFragment) this.owner;
        DialogResult2 dialogResult2 = (DialogResult2) this.argument;
        if (operatorListFragment.isAdded() && operatorListFragment.getView() != null) {
            StateManager stateManager = operatorListFragment.viewModel;
            if (stateManager != null && dialogResult2 == DialogResult2.YES) {
                StateSnapshot snapshot = stateManager.getState();
                if (!snapshot.loading && !snapshot.refreshing) {
                    // Marking the state as refreshing before the load task is submitted means a
                    // second YES arriving before the load ends finds refreshing set and is
                    // ignored.
                    stateManager.setState(snapshot.withRefreshing(true));
                    stateManager.executor.execute(new OperatorLoadTask(stateManager, 1));
                }
            }
        }
    }

    /**
     * Refreshes the market lists with the handle reporting progress. An error is shown in a
     * dialog, and the handle is released in finally in both cases.
     */
    private void saveMarketList() {
        PCMarketListsFragment pCMarketListsFragment = (PCMarketListsFragment) this.owner;
        DocumentHandle documentHandle = (DocumentHandle) this.argument;
        try {
            documentHandle.setMessage(pCMarketListsFragment.getString(R.string.progress_data_exchange));
            ((TAppInvent) InventApp.app).refreshMarketLists(documentHandle);
        } catch (Exception e) {
            TAppInvent.notifier.showErrorDetails(pCMarketListsFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), e.getMessage(), e);
        } finally {
            documentHandle.release();
        }
    }

    /**
     * After a confirming YES, downloads operating parameters with the MPS tag. It then either
     * forces a new login or reloads the parameters on screen, depending on isLoginAllowed.
     */
    private void switchMpsMode() {
        DialogResult2 answer;
        DispatchHandler parametersFragmentHolder = (DispatchHandler) this.owner;
        DocumentHandle documentHandle = (DocumentHandle) this.argument;
        ErrorWindowHelper errorWindowHelper = TAppInvent.notifier;
        ParametersFragment parametersFragment = (ParametersFragment) parametersFragmentHolder.target;
        answer = errorWindowHelper.showQuestionText(parametersFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_operating_parameters), InventApp.app.getApplicationContext().getString(R.string.confirm_download_parameters), false);
        documentHandle.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_downloading_parameters));
        // For any answer other than YES, only the progress message is set and the handle is
        // released.
        if (answer == DialogResult2.YES) {
            ((TAppInvent) InventApp.app).syncReferenceData(documentHandle, "MPS");
            if (((TAppInvent) InventApp.app).isLoginAllowed()) {
                // When login is allowed, the user is told the parameters changed. Then the saved
                // state and the current user are cleared, and MenuActivity is started.
                errorWindowHelper.showQuestionOnUi(parametersFragment.requireActivity(), parametersFragment.getString(R.string.title_information), parametersFragment.getString(R.string.message_parameters_changed_log_in_again), parametersFragment.getString(R.string.button_question_ok), "", "", false);
                LastKnownStateStore.clearLastKnownState();
                ((TAppInvent) InventApp.app).setCurrentUser(null);
                parametersFragment.startActivity(new Intent(parametersFragment.getActivity(), MenuActivity.class));
                // Passing zero for both animations turns off the transition into MenuActivity.
                parametersFragment.requireActivity().overridePendingTransition(0, 0);
            } else {
                // Without a new login, the fragment reloads its parameters in place.
                parametersFragment.loadParameters();
            }
        }
        documentHandle.release();
    }

    /**
     * Here the Uri is the owner and the dialog is the argument, which is the reverse of the usual
     * fragment-as-owner pattern.
     */
    private void shareImage() {
        Uri uri = (Uri) this.owner;
        DialogFragment dialogFragment = (DialogFragment) this.argument;
        Context requireContext = dialogFragment.requireContext();
        Intent intent = new Intent("android.intent.action.SEND");
        // The read grant lets the app that receives the SEND intent open the shared content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("image/png");
        requireContext.startActivity(intent);
        // The dialog is dismissed only after startActivity returns, so an exception from
        // startActivity leaves it open.
        dialogFragment.dismiss();
    }

    /**
     * Shows the loaded settings in the dialog, but only when the dialog is still added and its
     * lifecycle is at least CREATED, so a late result for a closed dialog is dropped.
     */
    private void fillOperatingParameters() {
        OperatingParametersDialog operatingParametersDialog = (OperatingParametersDialog) this.owner;
        OperatingSettings operatingParameters = (OperatingSettings) this.argument;
        if (operatingParametersDialog.isAdded() && operatingParametersDialog.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
            operatingParametersDialog.showSettings(operatingParameters);
        }
    }

    @Override
    public final void run() {
        // Each case casts owner and argument to its own types; calling a task with objects of
        // other types fails here with ClassCastException.
        switch (this.taskId) {
            // Looks up a product for a scanned or typed code and posts the outcome to the view
            // model's handler as a ResultHandlerContext. The kind is 1 for nothing found, 2 for
            // one product, and 3 for several.
            case 0:
                DocumentViewModel documentViewModel = (DocumentViewModel) this.owner;
                DocumentRequest request = (DocumentRequest) this.argument;
                String code = request.code;
                boolean byBarcode = request.byBarcode;
                LookupResult lookupResult = null;
                // The labelled block allows an early break: if the barcode formats cannot be read,
                // lookupResult stays null and the plain product lookup below runs instead.
                lookup:
                {
                    BarcodeFormatList formats;
                    try {
                        formats = ((TAppInvent) InventApp.app).database.getBarcodeFormats(false);
                    } catch (Exception e) {
                        InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        break lookup;
                    }
                    BarcodeFormat barcodeFormat = formats.findFormat(code);
                    // The matched format, or null, is stored on the request, so the handler that
                    // later receives the request can see it.
                    request.format = barcodeFormat;
                    if (barcodeFormat != null) {
                        String productCode = null;
                        Decimal price;
                        try {
                            try {
                                // In barcode mode the code part is extracted and normalized.
                                // Otherwise the padded code is turned into a wildcard pattern,
                                // which the search below recognizes by a percent sign.
                                productCode = byBarcode ? ThreadUtil.normalizeBarcode(barcodeFormat.extractCode(code)) : TaskDispatcher.toWildcardPattern(barcodeFormat.padCode(code));
                            } catch (Exception e) {
                                // fall back to the padded code when extraction fails
                                InventApp.logger.logMessage(Level.WARNING, e.getMessage());
                                productCode = TaskDispatcher.toWildcardPattern(barcodeFormat.padCode(code));
                            }
                            // The value from computeCheckDigit (a quantity or a price, as the
                            // format says) is carried as the price of the result. If it throws,
                            // productCode keeps whatever was already computed and the price
                            // becomes null. If the fallback extraction throws, both stay null.
                            price = barcodeFormat.computeCheckDigit(code);
                        } catch (Exception e) {
                            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                            price = null;
                        }
                        // A null or empty productCode leaves lookupResult null, so the exact
                        // lookup of the raw code is tried next.
                        if (productCode != null && !productCode.isEmpty()) {
                            CustomerList customerList;
                            try {
                                // A percent sign sends the code to the pattern search, which can
                                // match several products. Any other code is fetched as a single
                                // product and wrapped in a one-element list.
                                if (productCode.contains("%")) {
                                    customerList = ((TAppInvent) InventApp.app).database.findProductsByPattern(productCode);
                                } else {
                                    customerList = new CustomerList(Collections.singletonList(((TAppInvent) InventApp.app).database.findProduct(productCode, false)));
                                }
                            } catch (RecordNotFoundException e2) {
                                InventApp.logger.log(Level.WARNING, e2.getMessage(), e2);
                                customerList = null;
                            } catch (DataException2 e2) {
                                InventApp.logger.log(Level.SEVERE, e2.getMessage(), e2);
                                customerList = null;
                            }
                            lookupResult = new LookupResult(customerList, price);
                        }
                    }
                }
                // The fallback runs only when no format matched, the formats could not be read, or
                // no product code could be built. It looks up the raw code with the second
                // argument set to true.
                if (lookupResult == null) {
                    Product product;
                    try {
                        product = ((TAppInvent) InventApp.app).database.findProduct(code, true);
                    } catch (RecordNotFoundException e5) {
                        InventApp.logger.logMessage(Level.INFO, e5.getMessage());
                        product = null;
                    } catch (DataException2 e5) {
                        InventApp.logger.log(Level.SEVERE, e5.getMessage(), e5);
                        product = null;
                    }
                    if (product != null) {
                        ArrayList<Product> products = new ArrayList<>(1);
                        products.add(Objects.requireNonNull(product));
                        lookupResult = new LookupResult(new CustomerList(Collections.unmodifiableList(products)), null);
                    }
                }
                // Worked cases: a pattern search that returns two products gives kind 3 with the
                // list and the price. One product gives kind 2 with that product. An empty or null
                // list gives kind 1, and in that case the price is dropped.
                ResultHandlerContext resultHandlerContext;
                if (lookupResult == null) {
                    resultHandlerContext = new ResultHandlerContext(1, (Product) null, (CustomerList) null, (Decimal) null);
                } else {
                    CustomerList customerList2 = lookupResult.customers;
                    Decimal decimal2 = lookupResult.price;
                    if (customerList2 != null && !customerList2.items.isEmpty()) {
                        if (customerList2.items.size() == 1) {
                            resultHandlerContext = new ResultHandlerContext(2, (Product) customerList2.items.get(0), null, decimal2);
                        } else {
                            resultHandlerContext = new ResultHandlerContext(3, null, customerList2, decimal2);
                        }
                    } else {
                        resultHandlerContext = new ResultHandlerContext(1, (Product) null, (CustomerList) null, (Decimal) null);
                    }
                }
                // The result is passed on as DispatchRunnable4 task 25 together with the original
                // request, so the handler gets both the code and the matched format.
                documentViewModel.handler.post(new DispatchRunnable4(25, documentViewModel, request, resultHandlerContext));
                return;
            // Creates a SurfaceTexture-backed Surface for a preview or capture request and hands
            // it to the request with a releaser that owns the texture and surface.
            case 1:
                Gateway gateway = (Gateway) this.owner;
                FrameRequest safeRequest = (FrameRequest) this.argument;
                // The active surface count goes up before the state checks run, so a failed check
                // still leaves the count raised.
                gateway.activeSurfaces++;
                SurfaceState surfaceState = gateway.state;
                boolean isPreview = safeRequest.isPreview;
                Size size = safeRequest.size;
                // Both ThreadGuard checks run before any texture is created from the shared
                // state's texture ids.
                ThreadGuard.checkFlag((AtomicBoolean) surfaceState.flag, true);
                ThreadGuard.checkThread((Thread) surfaceState.thread);
                // The request's isPreview flag chooses which texture id backs the new
                // SurfaceTexture, and which gateway field keeps it.
                int textureId = isPreview ? surfaceState.previewTextureId : surfaceState.captureTextureId;
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                // The default buffer size is set to the requested size before the Surface is built
                // on the texture.
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                safeRequest.provideSurface(surface, gateway.executor, new SurfaceReleaser(gateway, surfaceTexture, surface));
                if (isPreview) {
                    gateway.previewTexture = surfaceTexture;
                } else {
                    gateway.captureTexture = surfaceTexture;
                    // Only the capture texture gets a frame listener, which is the gateway itself
                    // and is called on the gateway's handler; the preview texture has none.
                    surfaceTexture.setOnFrameAvailableListener(gateway, gateway.handler);
                }
                return;
            // Gets the output Surface, registers it with the shared state and records it under its
            // request, so the surface can later be found by that request.
            case 2:
                Gateway gateway2 = (Gateway) this.owner;
                OutputSurfaceRequest surfaceOutput = (OutputSurfaceRequest) this.argument;
                // The callback built with id 2 is given both the gateway and the request, so it
                // can reach this same map entry.
                Surface surface2 = surfaceOutput.getSurface(gateway2.executor, new OutputSurfaceCallback(2, gateway2, surfaceOutput));
                gateway2.state.register(surface2);
                gateway2.surfaces.put(surfaceOutput, surface2);
                return;
            // Fetches documents that match the filter fragment's settings, then either opens the
            // import list or shows a notice. The thread runs at a raised priority.
            case 3:
                FilterDocumentHolder filterDocumentHolder = (FilterDocumentHolder) this.owner;
                DocumentHandle documentHandle = (DocumentHandle) this.argument;
                // A lower nice value means higher scheduling priority; this applies to the current
                // thread for the rest of its run, not only to this task.
                android.os.Process.setThreadPriority(-16);
                FilterDocumentFragment filterDocumentFragment = filterDocumentHolder.fragment;
                int[] iArr = filterDocumentFragment.selectedDocTypes;
                // A single selected document type is kept as is; when several are selected, -1 is
                // used. Only a single type of 156 picks the title_complement_wz_documents title.
                int i = iArr.length > 1 ? -1 : iArr[0];
                int i2;
                if (i == 156) {
                    i2 = R.string.title_complement_wz_documents;
                } else {
                    i2 = R.string.title_complement_documents;
                }
                ArrayList orderitemList = null;
                ParcelableSettings parcelableSettings = null;
                try {
                    CalendarDate calendarDate = filterDocumentFragment.dateRangeEnd;
                    CalendarDate rangeEnd;
                    // The end date is copied and moved forward one day, so for an end date of the
                    // 10th the fetch gets the 11th. The day is added to the copy, not to
                    // dateRangeEnd itself. A null end stays null.
                    if (calendarDate != null) {
                        rangeEnd = calendarDate.copy();
                        rangeEnd.addDays(1);
                    } else {
                        rangeEnd = null;
                    }
                    // Reading currentUser needs a logged-in user; if it is null, the resulting
                    // exception is caught below and shown as an error.
                    int userId = ((TAppInvent) InventApp.app).currentUser.operatorId;
                    orderitemList = ((TAppInvent) InventApp.app).fetchFilteredList(filterDocumentFragment.dateRangeStart, rangeEnd, filterDocumentFragment.selectedDocTypes, filterDocumentFragment.selectedCompleterId, filterDocumentFragment.completerKey, userId, filterDocumentFragment.anyCompleter, null);
                    parcelableSettings = new ParcelableSettings(filterDocumentFragment.getDateFilters(), i, filterDocumentFragment.selectedCompleterId, filterDocumentFragment.completerKey, userId, filterDocumentFragment.anyCompleter);
                    // Receipt types are updated only on a non-null list. If this update fails, the
                    // catch shows the error, but the list and settings already assigned are kept.
                    if (orderitemList != null) {
                        ((TAppInvent) InventApp.app).database.updateReceiptExtTypes(orderitemList);
                    }
                } catch (Exception e7) {
                    TAppInvent.notifier.showErrorDetails(filterDocumentFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), e7.getMessage(), e7);
                } finally {
                    // This finally block also runs after an error. A failed fetch leaves the list
                    // null, so the no-data notice is shown in addition to the error. If only
                    // updateReceiptExtTypes failed, the fetched list is still shown.
                    documentHandle.release();
                    if (orderitemList != null) {
                        if (orderitemList.size() > 0) {
                            // The replace goes into container_import_screen with the list, the
                            // title chosen above and the settings used, so the next screen can
                            // show and reuse the filter.
                            androidx.fragment.app.FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(filterDocumentFragment.requireActivity().getSupportFragmentManager(), 0, 0);
                            transaction.replace(R.id.container_import_screen, DocumentCompletionHeaderListToImport.newInstance(orderitemList, i2, parcelableSettings), null);
                            transaction.commit();
                        } else {
                            TAppInvent.notifier.showMessage(filterDocumentFragment.getActivity(), R.string.dialog_title_attention, R.string.msg_no_documents_match_filter);
                        }
                    } else {
                        TAppInvent.notifier.showMessage(filterDocumentFragment.getActivity(), R.string.dialog_title_attention, R.string.error_documents_download_failed);
                    }
                }
                return;
            // Loads the group for the dialog's selected assortment id, stores the first result in
            // selectedAssortment, then queues DispatchRunnable3 task 10 on the UI thread to show
            // it.
            case 4:
                FilterProductDialog filterProductDialog = (FilterProductDialog) this.owner;
                DocumentHandle documentHandle2 = (DocumentHandle) this.argument;
                try {
                    // The id list has one element and only get(0) is read. An empty result throws
                    // IndexOutOfBoundsException, which is not caught here; the finally still
                    // releases the handle.
                    filterProductDialog.selectedAssortment = ((TAppInvent) InventApp.app).database.getGroups(new ArrayList<>(Collections.singletonList(filterProductDialog.selectedAssortmentId))).get(0);
                    filterProductDialog.requireActivity().runOnUiThread(new DispatchRunnable3(10, filterProductDialog));
                } catch (DataException2 e8) {
                    InventApp.logger.log(Level.WARNING, e8.getMessage(), e8);
                } finally {
                    documentHandle2.release();
                }
                return;
            // Does the same as case 3 for templates: it uses the template fragment's default
            // document types, no user filter, the any-completer flag set, and its own date filter.
            case 5:
                FilterTemplateHolder filterTemplateHolder = (FilterTemplateHolder) this.owner;
                DocumentHandle documentHandle3 = (DocumentHandle) this.argument;
                FilterTemplateFragment filterTemplateFragment = filterTemplateHolder.fragment;
                android.os.Process.setThreadPriority(-16);
                ArrayList orderitemList2 = null;
                ParcelableSettings parcelableSettings2 = null;
                try {
                    CalendarDate calendarDate2 = filterTemplateFragment.dateRangeEnd;
                    CalendarDate rangeEnd2;
                    if (calendarDate2 != null) {
                        rangeEnd2 = calendarDate2.copy();
                        rangeEnd2.addDays(1);
                    } else {
                        rangeEnd2 = null;
                    }
                    // Here -1 takes the place of the user id and true the place of anyCompleter,
                    // so templates from every operator are included. The last argument carries the
                    // fragment's dateFilter, where case 3 passes null.
                    orderitemList2 = ((TAppInvent) InventApp.app).fetchFilteredList(filterTemplateFragment.dateRangeStart, rangeEnd2, filterTemplateFragment.defaultDocTypes, filterTemplateFragment.selectedCompleterId, filterTemplateFragment.completerKey, -1, true, filterTemplateFragment.dateFilter);
                    parcelableSettings2 = new ParcelableSettings(filterTemplateFragment.getDateFilters(), -1, filterTemplateFragment.selectedCompleterId, filterTemplateFragment.completerKey, -1, true);
                    if (orderitemList2 != null) {
                        ((TAppInvent) InventApp.app).database.updateReceiptExtTypes(orderitemList2);
                    }
                } catch (Exception e10) {
                    TAppInvent.notifier.showErrorDetails(filterTemplateFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), e10.getMessage(), e10);
                } finally {
                    documentHandle3.release();
                    // Unlike case 3, the import screen is built without a title id, and the
                    // settings carry -1 as the document type.
                    if (orderitemList2 != null) {
                        if (orderitemList2.size() > 0) {
                            androidx.fragment.app.FragmentTransaction transaction2 = EnumCodeMappers.beginAnimatedTransaction(filterTemplateFragment.requireActivity().getSupportFragmentManager(), 0, 0);
                            transaction2.replace(R.id.container_import_screen, TemplateHeaderListToImport.newInstance(orderitemList2, parcelableSettings2), null);
                            transaction2.commit();
                        } else {
                            TAppInvent.notifier.showMessage(filterTemplateFragment.getActivity(), R.string.dialog_title_attention, R.string.msg_no_documents_match_filter);
                        }
                    } else {
                        TAppInvent.notifier.showMessage(filterTemplateFragment.getActivity(), R.string.dialog_title_attention, R.string.error_documents_download_failed);
                    }
                }
                return;
            // Delivers the event argument to the owner sink unchanged.
            case 6:
                ((EventSink) this.owner).onEvent((EventData) this.argument);
                return;
            // Decrements the owner counter, then the argument counter when one is given; a null
            // argument only skips the second decrement.
            case 7:
                ReferenceCounter referenceCounter = (ReferenceCounter) this.owner;
                ReferenceCounter referenceCounter2 = (ReferenceCounter) this.argument;
                referenceCounter.decrement();
                if (referenceCounter2 != null) {
                    referenceCounter2.decrement();
                    return;
                }
                return;
            // Sends the price-label buffer for the selected tab to the printer and clears that
            // buffer only when sending reports success.
            case 8:
                LabelBufferClickListener labelBufferClickListener = (LabelBufferClickListener) this.owner;
                DocumentHandle documentHandle4 = (DocumentHandle) this.argument;
                LabelBufferListDialog labelBufferListDialog = labelBufferClickListener.dialog;
                try {
                    // Tab positions start at 0 and buffer numbers at 1, so the first tab maps to
                    // buffer 1 and the third tab to buffer 3.
                    int selectedTabPosition = labelBufferListDialog.tabLayout.getSelectedTabPosition() + 1;
                    documentHandle4.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_label_printing));
                    ArrayList kkBufferForPriceLabels = ((TAppInvent) InventApp.app).getKkBuffer(selectedTabPosition);
                    // A null or empty buffer shows the empty-buffer info instead of sending
                    // anything.
                    if (kkBufferForPriceLabels != null && !kkBufferForPriceLabels.isEmpty()) {
                        if (((TAppInvent) InventApp.app).sendKkList(kkBufferForPriceLabels, selectedTabPosition, documentHandle4, documentHandle4.getActivity())) {
                            ((TAppInvent) InventApp.app).clearBuffers(selectedTabPosition);
                            return;
                        }
                        return;
                    }
                    TAppInvent.notifier.showInfo(documentHandle4.getActivity(), R.string.info_label_buffer_empty);
                    return;
                } finally {
                    documentHandle4.release();
                }
            // Sets the pending result on the logger's LiveData with setValue, which LiveData only
            // allows on the main thread, so this task must be run there.
            case 9:
                ImportLogger importLogger = (ImportLogger) this.owner;
                PendingResult pendingResult = (PendingResult) this.argument;
                ((MutableLiveData) importLogger.listener).setValue(pendingResult);
                return;
            // Passes the wrapped value to the callback only while the pending result's active flag
            // reads true; otherwise the value is dropped.
            case 10:
                PendingResult pendingResult2 = (PendingResult) this.owner;
                ResultWrapper resultWrapper = (ResultWrapper) this.argument;
                if (pendingResult2.active.get()) {
                    pendingResult2.callback.deliver(resultWrapper.value);
                    return;
                }
                return;
            // Starts a background state load for the login screen under the same guards as
            // refreshOperatorList: fragment added with a view, view model present, answer YES.
            case 11:
                LoginPwdFragment loginPwdFragment = (LoginPwdFragment) this.owner;
                DialogResult2 dialogResult2 = (DialogResult2) this.argument;
                if (loginPwdFragment.isAdded() && loginPwdFragment.getView() != null) {
                    BackgroundStateHolder backgroundStateHolder = loginPwdFragment.viewModel;
                    if (backgroundStateHolder != null && dialogResult2 == DialogResult2.YES) {
                        DocumentState state = backgroundStateHolder.getState();
                        // The load starts only when the state has no flag set. The new state
                        // copies every field of the old one but sets its second field to true, so
                        // a repeated answer is ignored until the load clears it.
                        if (!state.hasAnyFlag()) {
                            backgroundStateHolder.setState(new DocumentState(state.locked, true, state.forced, state.filter, state.sort, state.page, state.cursor, state.attempt));
                            backgroundStateHolder.executor.execute(new StateLoadTask(backgroundStateHolder, 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Writes the string to the main activity's status view; as a view update, it must run
            // on the main thread.
            case 12:
                MainActivity mainActivity = (MainActivity) this.owner;
                String str = (String) this.argument;
                mainActivity.statusView.setText(str);
                return;
            // The roles are reversed here: the argument is the listener and registers the owner
            // holder with itself.
            case 13:
                ((ImageListener) this.argument).register((ImageHolder) this.owner);
                return;
            // Loads what the new-product form needs, posts each list and setting to its LiveData,
            // and posts a ProductData prefilled with the given code and defaults.
            case 14:
                ResettableViewModel resettableViewModel = (ResettableViewModel) this.owner;
                String str2 = (String) this.argument;
                MutableLiveData busy = resettableViewModel.busy;
                try {
                    try {
                        CustomerTracker unitRepository = ((TAppInvent) InventApp.app).database.getUnits(true, false);
                        AssortmentRepository assortmentRepository = ((TAppInvent) InventApp.app).database.getAssortments(true, false);
                        CacheSession valueCache = ((TAppInvent) InventApp.app).database.getVatRates(true, false);
                        String vatRate = ((TAppInvent) InventApp.app).database.getSetting("Wykazy", "DomyslnaStawka");
                        String unitOfMeasure = ((TAppInvent) InventApp.app).database.getSetting("Wykazy", "DomyslnaJM");
                        String string = ((TAppInvent) InventApp.app).database.getSetting("Wykazy", "DomyslnyAsortyment");
                        AbbreviationSettings dataDescriptor = ((TAppInvent) InventApp.app).database.getAbbreviationSettings();
                        boolean z2;
                        // This setting has its own catch, so a failure to read it sets the zeros
                        // flag to false without failing the whole load.
                        try {
                            z2 = "1".equals(((TAppInvent) InventApp.app).database.getSetting("Wykazy", "KodyZaczynajaceSieOdZera"));
                        } catch (DataException2 e12) {
                            InventApp.logger.log(Level.SEVERE, e12.getMessage(), e12);
                            z2 = false;
                        }
                        UnitNameRecord unitNameRecord;
                        // An empty unit, group or VAT setting falls back to the first item of its
                        // list. An empty list then throws from get(0), which the Throwable catch
                        // below posts to errorState.
                        if (TextUtils.isEmpty(unitOfMeasure)) {
                            unitNameRecord = (UnitNameRecord) unitRepository.items.get(0);
                        } else {
                            unitNameRecord = unitRepository.find(unitOfMeasure);
                        }
                        ProductGroup productGroup;
                        if (TextUtils.isEmpty(string)) {
                            productGroup = (ProductGroup) assortmentRepository.items.get(0);
                        } else {
                            productGroup = assortmentRepository.find(string);
                        }
                        ProductValue productValue;
                        if (TextUtils.isEmpty(vatRate)) {
                            productValue = (ProductValue) valueCache.items.get(0);
                        } else {
                            // The setting is parsed as money and scaled by MoneyConstants.HUNDRED
                            // into the integer form used to find the VAT rate.
                            productValue = valueCache.findByRate(MoneyConstants.parse(vatRate).multiply(MoneyConstants.HUNDRED).value.intValue());
                        }
                        ProductData productData = new ProductData();
                        productData.code = str2;
                        // A new product always starts as an article, with the default unit, VAT
                        // rate and group chosen above.
                        productData.type = PackageType.v00_ARTICLE;
                        productData.unit = unitNameRecord;
                        productData.vatRate = productValue;
                        productData.group = productGroup;
                        // The lists and settings are posted before deviceState, and the prefilled
                        // ProductData is posted last.
                        resettableViewModel.unitsState.postValue(unitRepository);
                        resettableViewModel.groupsState.postValue(assortmentRepository);
                        resettableViewModel.vatRatesState.postValue(valueCache);
                        resettableViewModel.settingsState.postValue(dataDescriptor);
                        resettableViewModel.codesStartWithZero.postValue(Boolean.valueOf(z2));
                        resettableViewModel.deviceState.postValue(productData);
                    } catch (Throwable th3) {
                        resettableViewModel.errorState.postValue(th3);
                    }
                } finally {
                    // The busy flag is reset to false on every path, after success or after
                    // the error post.
                    busy.postValue(Boolean.FALSE);
                }
                return;
            case 15:
                saveDocument();
                return;
            // Shows the QR code dialog for the listener's label with the given bitmap, under the
            // tag EnterCode, and gives it a callback built from the listener.
            case 16:
                DebouncedClickListener debouncedClickListener = (DebouncedClickListener) this.owner;
                Bitmap bitmap = (Bitmap) this.argument;
                String code2 = debouncedClickListener.label;
                FragmentResultCallback qrDialogCallback = new FragmentResultCallback(6, debouncedClickListener);
                String string2 = InventApp.app.getApplicationContext().getString(R.string.message_scan_qr_code);
                DialogFragment dialogQRCode = new DialogQRCode(qrDialogCallback, string2, code2, bitmap);
                FragmentManager fragmentManager = debouncedClickListener.fragmentManager;
                // A missing fragment manager fails here with NullPointerException before the
                // dialog is shown.
                Objects.requireNonNull(fragmentManager);
                dialogQRCode.show(fragmentManager, "EnterCode");
                return;
            case 17:
                shareImage();
                return;
            case 18:
                importDocument();
                return;
            case 19:
                fillOperatingParameters();
                return;
            case 20:
                showOperatorListLoading();
                return;
            case 21:
                refreshOperatorList();
                return;
            case 22:
                saveMarketList();
                return;
            case 23:
                switchMpsMode();
                return;
            case 24:
                selectPreference();
                return;
            case 25:
                applyPreferenceSelection();
                return;
            // Scrolls to and highlights the key in the given fragment without the attached check
            // or the screen switch that selectPreference does.
            case 26:
                PreferenceSearchController.scrollAndHighlight((PreferenceFragmentCompat) this.owner, (String) this.argument);
                return;
            case 27:
                onPrefetchResult();
                return;
            case 28:
                showPrefetchMessage();
                return;
            // Every id outside 0 to 28 ends here and is treated as a surface request handed to the
            // owner listener.
            default:
                FrameRequest frameRequest = (FrameRequest) this.argument;
                ((SurfaceRequestListener) this.owner).onSurfaceRequested(frameRequest);
                return;
        }
    }
}
