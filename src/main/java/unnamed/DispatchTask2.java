/*
 * A Runnable that runs one of many unrelated jobs, chosen by a switch on the action code. The jobs
 * include operator login, menu start-up, closing stale receipts, printer and label checks, a
 * product description upload, data sync, a popup menu, log appending, camera surface hand-off and
 * template import. The constructor only stores the values; run() casts target, first and second to
 * whatever types the chosen case expects, so a mismatched code and argument set fails with a
 * ClassCastException. Cases that prepare a Looper or post results through runOnUiThread are
 * written to run off the UI thread, while those that build dialogs or menus touch views directly.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.settings.ShowLogsFragment;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainSwipeFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;

// Runs one of several actions, selected by "action", with up to three arguments.
public final class DispatchTask2 implements Runnable {

    /**
     * Chooses the case in run(): 0 to 16 have their own cases, and every other value falls through
     * to the template-import default.
     */
    public final int action;
    /**
     * Object the chosen case acts on; its real type differs per case and is only checked by the
     * cast inside run().
     */
    public final Object target;
    /**
     * First argument of the chosen case, cast to the type that case needs.
     */
    public final Object first;
    /**
     * Second argument of the chosen case, cast to the type that case needs.
     */
    public final Object second;

    /**
     * Stores the arguments without checks; type errors only surface when run() executes the
     * matching case.
     */
    public DispatchTask2(int i, Object obj, Object obj2, Object obj3) {
        this.action = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Operator login: target holds the login state, first is the typed login name and
            // second is the password to compare with the stored encoded password.
            case 0:
                BackgroundStateHolder holder = (BackgroundStateHolder) this.target;
                String login = (String) first;
                String password = (String) second;
                try {
                    CustomerList operators = holder.getState().filter;
                    // The operator list cached in the state is reused, and the database is read
                    // only when the state has none; the list is written back through withFilter on
                    // both the failure and success paths.
                    if (operators == null) {
                        operators = new CustomerList(((TAppInvent) InventApp.app).database.getOperators(false).items);
                    }
                    Operator operator = null;
                    // Case-insensitive linear search in which the first match wins, so when login
                    // names are duplicated the earliest operator in the list is used.
                    for (Object item : operators.items) {
                        if (((Operator) item).loginName.equalsIgnoreCase(login)) {
                            operator = (Operator) item;
                            break;
                        }
                    }
                    // An unknown login and a wrong password give the same result, a failure item
                    // with the login-failure caption and message, with forced set back to false;
                    // the password check also ignores case.
                    if (operator == null || !password.equalsIgnoreCase(operator.getEncodedPassword())) {
                        holder.setState(holder.getState().withFilter(operators).withForced(false).withCursor(new DocumentItem(2, R.string.caption_login_failure, R.string.error_login_failure, null, null)));
                        return;
                    }
                    DocumentState state = holder.getState().withFilter(operators);
                    // Success clears all three flags, stores the operator and advances page by one
                    // (page 0 becomes 1), keeping cursor and attempt.
                    holder.setState(new DocumentState(false, false, false, state.filter, operator, state.page + 1, state.cursor, state.attempt));
                    return;
                } catch (Exception e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), (Throwable) e);
                    holder.setState(holder.getState().withForced(false).withCursor(ErrorResults.fromException(e)));
                    return;
                }
            // Menu start once customer data is loaded: it goes ahead only when both lists exist
            // and the first is non-empty.
            case 1:
                MenuActivity menuActivity = (MenuActivity) this.target;
                CustomerList customerList = (CustomerList) this.first;
                CustomerList customerList2 = (CustomerList) this.second;
                if (customerList != null && customerList2 != null && !((ArrayList<?>) customerList.items).isEmpty()) {
                    // With no current user, one back-stack entry is popped first; an unconfigured
                    // app is then sent to SettingsActivity after its settings are prepared,
                    // instead of applying launch settings.
                    if (((TAppInvent) InventApp.app).currentUser == null) {
                        if (menuActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            FragmentManager manager = menuActivity.getSupportFragmentManager();
                            manager.popBackStack();
                        }
                        if (((TAppInvent) InventApp.app).isConfigured()) {
                            menuActivity.applyLaunchSettings(customerList, customerList2);
                        } else {
                            ((TAppInvent) InventApp.app).prepareSettings();
                            menuActivity.startActivity(new Intent((Activity) menuActivity, (Class<?>) SettingsActivity.class));
                        }
                    } else if (menuActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        menuActivity.applyLaunchSettings(customerList, customerList2);
                        FragmentManager manager2 = menuActivity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(manager2, 0, 0);
                        transaction.replace(R.id.menu_main_layout, new MenuMainSwipeFragment(menuActivity.isAppRestore()), null);
                        transaction.addToBackStack(MenuMainSwipeFragment.class.getName());
                        transaction.commit();
                    }
                } else {
                    // Missing or empty data opens a dialog asking whether to download from the
                    // server; the two listeners handle the answers.
                    TAppInvent.notifier.showOptionsDialog(menuActivity.thisActivity, menuActivity.getString(R.string.error_data_load_problem), menuActivity.getString(R.string.txt_download_from_server_question), R.drawable.warning24, true, new ClickListener2(3, menuActivity), new SelectionClickListener(0, menuActivity));
                }
                return;
            case 2:
                MenuMainFragment menuFragment = (MenuMainFragment) this.target;
                String flag = (String) first;
                View clickedView = (View) second;
                // Null flags and flags that parse as true (only "true", in any case) go to
                // MenuMainClickListener; any other text, such as "false" or "yes", goes to
                // MenuClickListener.
                if (!(flag != null ? !Boolean.parseBoolean(flag) : false)) {
                    new MenuMainClickListener(menuFragment, 0).onClick(clickedView);
                    return;
                } else {
                    new MenuClickListener(menuFragment, 1).onClick(clickedView);
                    return;
                }
            // Closes pending receipts whose realization date lies more than 7 days from today.
            case 3:
                Fragment fragment = (MenuMainFragment) this.target;
                ArrayList<TypedValue2> filters = (ArrayList) this.first;
                CalendarDate today = (CalendarDate) this.second;
                try {
                    PosRepository repository = ((TAppInvent) InventApp.app).database;
                    // An empty filter list becomes a one-slot array holding null, because toArray
                    // writes null after the last element when the array is larger than the list; a
                    // non-empty list gets an array of exactly its size.
                    TypedValue2[] filterArray = filters.toArray(new TypedValue2[1]);
                    ServiceWrapper receipts = repository.queryReceipts(false, -1, -1, filterArray);
                    // Each listed row is only a summary, so its receipt is reloaded in full by id
                    // before its description rows are read.
                    for (int i3 = 0; i3 < ((ArrayList) receipts.delegate).size(); i3++) {
                        PosRepository repository2 = ((TAppInvent) InventApp.app).database;
                        int receiptId = ((DocumentListRow) ((ArrayList) receipts.delegate).get(i3)).id;
                        int value = ((DocumentListRow) ((ArrayList) receipts.delegate).get(i3)).posId;
                        Document receipt = repository2.loadReceipt2(receiptId);
                        String realizationDate = null;
                        ValueMap[] rows = receipt.toDescriptionRows();
                        int length = rows.length;
                        int i4 = 0;
                        // Stops at the first description row whose type code is the realization
                        // date; later rows of that type are ignored.
                        while (true) {
                            if (i4 >= length) {
                                break;
                            }
                            ValueMap row = rows[i4];
                            if (row.getInteger("DescType").intValue() == DocumentDescriptionKey.DescDateRealizationShoper.getCode()) {
                                realizationDate = row.getString("Description");
                                break;
                            }
                            i4++;
                        }
                        // Only a non-empty date with a day difference above 7 is closed; for
                        // example, a difference of 8 saves the receipt and 7 leaves it pending.
                        if (realizationDate != null && !realizationDate.isEmpty() && today.dayDifference(DateConverter.parseDate(realizationDate)) > 7) {
                            receipt.pending = false;
                            ((TAppInvent) InventApp.app).database.saveReceipt(receipt, false, false);
                            InventApp.logger.log(Level.INFO, fragment.getString(R.string.msg_receipt_saved, Integer.valueOf(receipt.docNumber), Integer.valueOf(receipt.receiptId)));
                        }
                    }
                    return;
                } catch (Exception e2) {
                    InventApp.logger.log(Level.SEVERE, e2.getMessage(), (Throwable) e2);
                    return;
                }
            // Writes the QR bitmap to a Uri on the current thread, then passes the Uri and dialog
            // to the UI thread as UiTaskRunnable action 17.
            case 4:
                FragmentResultCallback resultCallback = (FragmentResultCallback) this.target;
                Bitmap bitmap = (Bitmap) first;
                Fragment dialog = (DialogFragment) second;
                Uri uri = QrCodeUtils.saveBitmapToUri(bitmap, dialog.requireContext());
                ((DebouncedClickListener) resultCallback.root).activity.runOnUiThread(new UiTaskRunnable(17, (Object) uri, (Object) dialog));
                return;
            // Printer connection test that reports progress through the handle passed as first.
            case 5:
                PrinterSettingsFragment printerFragment = (PrinterSettingsFragment) this.target;
                DocumentHandle handle = (DocumentHandle) first;
                PrinterDriver driver = (PrinterDriver) second;
                try {
                    handle.setMessage(InventApp.app.getApplicationContext().getString(R.string.msg_printing_damek_ongoing));
                    driver.checkConnection();
                    // Gives this thread a Looper if it has none, so the success message below is
                    // shown from a thread that has one.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    MathUtil.showMessage(printerFragment.getActivity(), printerFragment.getView(), InventApp.app.getApplicationContext().getString(R.string.txt_connect_printer_success));
                    return;
                } catch (Exception e3) {
                    // A disabled Bluetooth adapter is recognised only by this text in the
                    // exception message and gets a short alert; every other failure shows its
                    // class and message with details.
                    if (e3.getMessage() != null && e3.getMessage().contains("Bluetooth on device not enabled")) {
                        TAppInvent.notifier.showAlertText(printerFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.error_connect_printer, new Object[]{printerFragment.connectionType.name}), InventApp.app.getApplicationContext().getString(R.string.txt_bluetooth_not_enabled));
                        return;
                    } else {
                        TAppInvent.notifier.showErrorDetails(printerFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.error_connect_printer, new Object[]{printerFragment.connectionType.name}), e3.getClass() + " " + e3.getMessage(), e3);
                        return;
                    }
                } finally {
                    handle.release();
                }
            // Sends the edited description to the server as a status of the product, and stores it
            // locally only after the upload reports success.
            case 6:
                ProductDetailsFragment detailsFragment = (ProductDetailsFragment) this.target;
                String description = (String) first;
                DocumentHandle detailsHandle = (DocumentHandle) second;
                boolean updateSuccessful = true;
                boolean uploadFailed = false;
                try {
                    try {
                        // A non-numeric externalId throws NumberFormatException here; the inner
                        // catch does not handle it, so it reaches the outer catch.
                        OrderItem orderItem = new OrderItem(Integer.valueOf(Integer.parseInt(detailsFragment.product.externalId)));
                        orderItem.statuses.add(new ItemStatus(142, description));
                        if (((TAppInvent) InventApp.app).uploadDocuments(Collections.singletonList(orderItem), detailsHandle)) {
                            ((TAppInvent) InventApp.app).database.setProductDescription(detailsFragment.product.productId, description);
                        } else {
                            updateSuccessful = false;
                        }
                    } catch (DataException2 uploadError) {
                        TAppInvent.notifier.showErrorDetails(detailsFragment.getActivity(), detailsFragment.requireActivity().getString(R.string.dlg_order_product_update_stock_progress), uploadError.getMessage(), uploadError);
                        uploadFailed = true;
                    }
                } catch (Throwable th) {
                    detailsHandle.release();
                    detailsFragment.requireActivity().runOnUiThread((Runnable) new DispatchRunnable7(detailsFragment, false, 6));
                    throw th;
                }
                // On the normal path the handle is released before the result is posted: false
                // after an upload error, otherwise whether the upload succeeded.
                detailsHandle.release();
                if (uploadFailed) {
                    detailsFragment.requireActivity().runOnUiThread((Runnable) new DispatchRunnable7(detailsFragment, false, 6));
                } else {
                    detailsFragment.requireActivity().runOnUiThread((Runnable) new DispatchRunnable7(detailsFragment, updateSuccessful, 6));
                }
                return;
            // Data sync: first holds the chosen options, and each option's primaryValue of 1, 2 or
            // 3 selects products, stock or customers; other values are ignored.
            case 7:
                ProductListFragment listFragment = (ProductListFragment) this.target;
                ArrayList options = (ArrayList) first;
                DocumentHandle syncHandle = (DocumentHandle) second;
                int size = options.size();
                boolean syncProducts = false;
                boolean syncStock = false;
                boolean syncCustomers = false;
                for (int i8 = 0; i8 < size; i8++) {
                    int primaryValue = ((ParcelState) options.get(i8)).primaryValue;
                    if (primaryValue == 1) {
                        syncProducts = true;
                    } else if (primaryValue == 2) {
                        syncStock = true;
                    } else if (primaryValue == 3) {
                        syncCustomers = true;
                    }
                }
                // The choices are stored under the SynchronizeDataDialog keys before syncing;
                // apply() writes them without waiting.
                SharedPreferences.Editor edit = InventApp.getPrefs().edit();
                edit.putBoolean("SynchronizeDataDialog/Product", syncProducts);
                edit.putBoolean("SynchronizeDataDialog/Stock", syncStock);
                edit.putBoolean("SynchronizeDataDialog/Customer", syncCustomers);
                edit.apply();
                ((TAppInvent) InventApp.app).runFullSync(syncHandle, syncProducts, syncStock, syncCustomers);
                // The list is reloaded on the UI thread only when products or stock were synced
                // and the fragment still has an activity; refresh() below is called in every case.
                if ((syncProducts || syncStock) && listFragment.getActivity() != null) {
                    listFragment.getActivity().runOnUiThread((Runnable) new ProductListTask(listFragment, 0));
                }
                listFragment.refresh();
                return;
            // Shows a document-type popup anchored to the given view; a chosen item goes to
            // MultiTask action 28 together with the host fragment and product.
            case 8:
                FragmentHolder fragmentHolder = (FragmentHolder) this.target;
                View anchor = (View) first;
                Product product = (Product) second;
                Fragment hostFragment = fragmentHolder.fragment;
                PopupMenu importer = new PopupMenu(hostFragment.requireContext(), anchor);
                importer.setOnMenuItemClickListener(new MultiTask(28, hostFragment, product));
                importer.getMenuInflater().inflate(R.menu.popup_document_type, (MenuBuilder) importer.getMenu());
                importer.show();
                return;
            // Logs the finished listener and drops its request from the monitor's list of
            // requests.
            case 9:
                RequestMonitor monitor = (RequestMonitor) this.target;
                CameraCallbackHolder callbackHolder = (CameraCallbackHolder) first;
                PendingRequest request = (PendingRequest) second;
                Log.d("RequestMonitor", "RequestListener " + callbackHolder + " done " + monitor);
                monitor.requests.remove(request);
                return;
            // Appends new log lines to the list shown on screen.
            case 10:
                LogLoader logImporter = (LogLoader) this.target;
                LinearLayoutManager layoutManager = (LinearLayoutManager) first;
                ArrayList lines = (ArrayList) second;
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                ShowLogsFragment logsFragment = logImporter.fragment;
                // The list follows new lines only if its last item was fully visible before the
                // append; for example, with 50 items, position 49 scrolls to the end while
                // position 40 stays put.
                boolean scrollToEnd = lastPosition == logsFragment.logAdapter.items.size() - 1;
                for (Object line : lines) {
                    LogAdapter logAdapter = logsFragment.logAdapter;
                    ArrayList items = logAdapter.items;
                    items.add((String) line);
                    int lastIndex = items.size() - 1;
                    // Each line is reported to the adapter as a single insertion at its new last
                    // index.
                    if (lastIndex > -1) {
                        logAdapter.notifyItemRangeInserted(lastIndex, 1);
                    }
                }
                if (scrollToEnd) {
                    logsFragment.logList.smoothScrollToPosition(logsFragment.logAdapter.items.size() - 1);
                    return;
                }
                return;
            // Hands the edge and map entry to the packet handler to link a consumer.
            case 11:
                ((UdrPacketHandler) this.target).linkConsumer((SurfaceEdge) first, (Map.Entry) second);
                return;
            // Passes a new preview surface request to the SurfaceView state.
            case 12:
                SurfaceCallback surfaceCallback = (SurfaceCallback) this.target;
                PreviewSurfaceRequest surfaceRequest = (PreviewSurfaceRequest) first;
                SurfaceReleaseListener releaseListener = (SurfaceReleaseListener) second;
                SurfaceViewImpl viewState = surfaceCallback.state;
                // Resets the state before deciding, so nothing from an earlier request remains.
                viewState.reset();
                // A pending flag means the request is not kept: the flag is cleared and the
                // request is completed at once with a null result.
                if (viewState.pendingRequest) {
                    viewState.pendingRequest = false;
                    surfaceRequest.complete();
                    surfaceRequest.completer.set(null);
                    return;
                }
                // Otherwise the request, its release listener and its resolution are stored, and
                // the surface is marked not ready until it matches.
                viewState.request = surfaceRequest;
                viewState.callback = releaseListener;
                Size resolution = surfaceRequest.resolution;
                viewState.surfaceSize = resolution;
                viewState.surfaceReady = false;
                // With no surface yet, the holder is given the requested size and the request
                // waits for the surface to be created; an existing surface is left unchanged here.
                if (!viewState.hasSurface()) {
                    Logger3.log("SurfaceViewImpl", "Wait for new Surface creation.");
                    viewState.surfaceHolder.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                    return;
                }
                return;
            // Shows a message on the activity, with first as the title and second as the text.
            case 13:
                TAppInvent.notifier.showMessageText((androidx.fragment.app.FragmentActivity) this.target, (String) first, (String) second);
                return;
            // Prints one label from a file; errors are shown on the handle's activity, while the
            // success message uses the activity passed as target.
            case 14:
                Activity labelActivity = (Activity) this.target;
                LabelJob labelJob = (LabelJob) first;
                DocumentHandle labelHandle = (DocumentHandle) second;
                Activity handleActivity = labelHandle.activity;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                try {
                    LabelPrinting.printSingleLabelFromFile(labelActivity, labelJob, labelHandle);
                } catch (DataException2 dataError) {
                    notifier.showErrorDetails(handleActivity, InventApp.app.getApplicationContext().getString(R.string.msg_label_print_title), InventApp.app.getApplicationContext().getString(R.string.msg_label_print_data_error), dataError);
                    return;
                } catch (Throwable th2) {
                    // Other failures are split by the Bluetooth-disabled message text; that case
                    // names the printer from the job settings.
                    if (th2.getMessage() == null || !th2.getMessage().contains("Bluetooth on device not enabled")) {
                        notifier.showErrorDetails(handleActivity, InventApp.app.getApplicationContext().getString(R.string.msg_label_print_title), InventApp.app.getApplicationContext().getString(R.string.msg_label_print_error), th2);
                    } else {
                        notifier.showErrorDetails(handleActivity, InventApp.app.getApplicationContext().getString(R.string.error_connect_printer, new Object[]{labelJob.settings.printerName}), InventApp.app.getApplicationContext().getString(R.string.txt_bluetooth_not_enabled), th2);
                    }
                    return;
                } finally {
                    labelHandle.release();
                }
                // Reached only when printing returned normally.
                notifier.showMessage(labelActivity, R.string.dlg_print_label_dialog, R.string.msg_label_printed);
                InventApp.logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.msg_label_printed));
                return;
            // Opens a wait dialog, then starts a worker thread named StockUpdateWorker that runs
            // DispatchTask action 15 with a handle to the already visible dialog.
            case 15:
                TAppInvent invent = (TAppInvent) this.target;
                Activity progressActivity = (Activity) first;
                TaskCallback completion = (TaskCallback) second;
                WaitDialog progressDialog = new WaitDialog(progressActivity);
                progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.txt_label_collect_data_dialog));
                progressDialog.show();
                DocumentHandle progressHandle = new DocumentHandle(progressDialog, progressActivity);
                new PriorityThread((Runnable) new DispatchTask(invent, progressHandle, progressActivity, completion, 15), "StockUpdateWorker", 2).start();
                return;
            // Enables link clicks in the text and shows a "show more" toggle only when the text is
            // longer than 4 lines.
            case 16:
                TKsManagerPurchaseAndHistory history = (TKsManagerPurchaseAndHistory) this.target;
                TextView textView = (TextView) first;
                TextView moreView = (TextView) second;
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                int lineCount = textView.getLineCount();
                Log.d("Jordan", "LINIE " + lineCount);
                // At 4 lines or fewer the toggle is removed from the layout (GONE), not just
                // hidden.
                if (lineCount <= 4) {
                    moreView.setVisibility(View.GONE);
                    return;
                }
                moreView.setText(history.getResources().getString(R.string.txt_show_more));
                moreView.setOnClickListener(new ToggleClickListener(history, moreView, textView));
                return;
            // Template import: target is the header list screen, first holds the selected records
            // and second the progress handle.
            default:
                TemplateHeaderListToImport templatesFragment = (TemplateHeaderListToImport) this.target;
                ArrayList records = (ArrayList) first;
                DocumentHandle importHandle = (DocumentHandle) second;
                DialogResult2 no = DialogResult2.NO;
                DialogResult2 answer = null;
                // Each record is checked for an existing receipt with two filters built from its
                // document id; only the first match counts.
                for (Object record : records) {
                    int documentId = ((DocumentRecord) record).documentId;
                    ArrayList<TypedValue2> templateFilters = new ArrayList<>();
                    templateFilters.add(new TypedValue2(20, Integer.valueOf(documentId)));
                    templateFilters.add(new TypedValue2(7, 1));
                    DocumentListRow existing = null;
                    try {
                        ArrayList found = (ArrayList) ((TAppInvent) InventApp.app).database.queryReceipts(false, -1, -1, templateFilters.toArray(new TypedValue2[1])).delegate;
                        if (found.size() > 0) {
                            existing = (DocumentListRow) found.get(0);
                        }
                    } catch (DataException2 queryError) {
                        InventApp.logger.log(Level.SEVERE, queryError.getMessage(), (Throwable) queryError);
                    }
                    // Records without an existing document are skipped, so the question below is
                    // asked at most once, for the first record that has one.
                    if (existing == null) {
                        continue;
                    }
                    answer = TAppInvent.notifier.showQuestionOnUi(templatesFragment.requireActivity(), templatesFragment.getString(R.string.msg_for_document_template), templatesFragment.getString(R.string.msg_document_exists), templatesFragment.getString(R.string.cbtn_show_documents), templatesFragment.getString(R.string.question_button_no), "", false);
                    // A NO answer releases the handle; with exactly one record it then loads that
                    // template and makes it the current document in mode 2, and the import does
                    // not run.
                    if (answer == no) {
                        importHandle.release();
                        if (records.size() == 1) {
                            Document template;
                            try {
                                template = ((TAppInvent) InventApp.app).database.loadReceipt(((DocumentRecord) records.get(0)).documentId);
                            } catch (DataException2 loadError) {
                                InventApp.logger.log(Level.SEVERE, "[" + "documentList.onItemClick" + "] " + InventApp.app.getApplicationContext().getString(R.string.error_receipt_from_files) + loadError.getMessage(), (Throwable) loadError);
                                template = null;
                            }
                            if (template != null) {
                                try {
                                    ((TAppInvent) InventApp.app).setCurrentDocument(template, 2);
                                    StatusHelper.runOnUi(templatesFragment.requireActivity());
                                    return;
                                } catch (Exception e5) {
                                    InventApp.logger.log(Level.WARNING, e5.getMessage(), (Throwable) e5);
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    // Any other answer leaves the loop and goes on to import without the
                    // confirmation below.
                    break;
                }
                // The delete confirmation is asked only when no record had an existing document;
                // its wording is singular for one record and plural otherwise.
                if (answer == null) {
                    int resIdMsg = (records.size() == 1) ? R.string.msg_single_document_delete : R.string.msg_multi_document_delete;
                    if (TAppInvent.notifier.showQuestionOnUi(templatesFragment.requireActivity(), templatesFragment.getString(R.string.txt_import_solditem_title_in_templates), templatesFragment.getString(resIdMsg), templatesFragment.getString(R.string.cbtn_yes), templatesFragment.getString(R.string.btn_cancel), "", false) == no) {
                        importHandle.release();
                        return;
                    }
                }
                // The importer gets the handle; with no documents fetched nothing further happens
                // here.
                ArrayList<Document> fetchDocuments = new ReceiptImporter(templatesFragment.requireActivity(), records, null, importHandle).fetchDocuments(true, true, true, 1);
                if (fetchDocuments.size() > 0) {
                    FragmentManager manager3 = templatesFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction3 = EnumCodeMappers.beginAnimatedTransaction(manager3, 0, 0);
                    ParcelableSettings parcelableSettings = templatesFragment.documentFilter;
                    String filterKey = templatesFragment.filterKey;
                    // The list screen is built directly, with click time and type ids reset and
                    // the fetched documents set before it is shown.
                    DocumentTemplateList templateList = new DocumentTemplateList(0);
                    templateList.lastClickTime = 0L;
                    templateList.selectedTypeIds = new int[0];
                    templateList.documents = fetchDocuments;
                    Bundle bundle = new Bundle();
                    // The receipt ids are also passed as arguments, together with the title,
                    // filter and filter key, so the list screen gets the same data through its
                    // Bundle.
                    ArrayList<Integer> documentIds = new ArrayList<>();
                    for (Document document : fetchDocuments) {
                        documentIds.add(Integer.valueOf(document.receiptId));
                    }
                    bundle.putIntegerArrayList("documentsIds", documentIds);
                    bundle.putInt("resIdTitle", R.string.documenttemplates_title);
                    bundle.putParcelable("documentFilter", parcelableSettings);
                    bundle.putString("filterKey", filterKey);
                    templateList.setArguments(bundle);
                    transaction3.replace(R.id.container_import_screen, templateList, null); // the container the header list stands in
                    transaction3.commit();
                    return;
                }
                return;
        }
    }
}
