/*
 * Runs one of many unrelated tasks on target, chosen by kind. Each case casts target to the type
 * it expects, so a kind paired with the wrong object fails with ClassCastException. Several cases
 * load data and hand the result to the UI thread by a handler post or runOnUiThread, wrapped in
 * PostRunnable or UiTaskRunnable with their own kind codes. Kinds 13, 21 and 22 do nothing. Kind
 * 27 and any kind outside 0 to 28 reach the default branch, which treats target as a
 * PreferenceFragmentCompat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.HeadersPreferenceFragment;
import pl.com.galnolix.android.inventapp.settings.ParametersFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatingParametersDialog;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.InventSerialPortPreferenceCompat;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.PickMenuButtonDialog;
import pl.com.galnolix.android.inventapp.ui.product.FilterProductDialog;
import pl.com.galnolix.android.inventapp.R;

public final class DispatchRunnable3 implements Runnable {
    /**
     * The object the chosen case acts on, fixed at construction. Its runtime type must match the
     * cast in that case.
     */
    public final Object target;
    /**
     * Selects the case in run(). It is not validated, so an unlisted value reaches the default
     * branch.
     */
    public final int kind;

    public DispatchRunnable3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            // 0: PagedSearchAdapter: load a page, then post the result to the main thread
            case 0: {
                PagedSearchAdapter adapter = (PagedSearchAdapter) target;
                // idle is true only while loadNextPage runs. It is false again before any result
                // is posted, on both outcomes.
                adapter.idle = true;
                RecordList nextPage = adapter.loadNextPage(adapter.hasMorePages);
                adapter.idle = false;
                if (nextPage != null) {
                    // A non-null page goes to the adapter's mainHandler as PostRunnable kind 14
                    // with the adapter and the page. A null page posts nothing.
                    adapter.mainHandler.post(new PostRunnable(14, adapter, nextPage));
                } else {
                    adapter.idle = false;
                }
                return;
            }

            // 1: ClearTextDelegate: clear the input field text
            case 1: {
                ClearTextDelegate callback = (ClearTextDelegate) target;
                callback.textField.setText("");
                return;
            }

            // 2: DocumentNetItemEditDialog: recalc values
            case 2: {
                DocumentNetItemEditDialog dialog = (DocumentNetItemEditDialog) target;
                dialog.updateAmounts();
                return;
            }

            // 3: ItemEditAction: confirm quantity or recalc values depending on flag
            case 3: {
                ItemEditAction action = (ItemEditAction) target;
                DocumentNetItemEditDialog dialog = (DocumentNetItemEditDialog) action.dialog;
                if (action.confirm) {
                    dialog.confirmQuantity();
                } else {
                    dialog.updateAmounts();
                }
                return;
            }

            // 4: DocumentPrinterFragment: query available printer devices, store them by key
            case 4: {
                DocumentPrinterFragment frag = (DocumentPrinterFragment) target;
                FragmentActivity activity = frag.requireActivity();
                ArrayList<PrinterInfo> printerList = new ArrayList<>(BluetoothSerialPort.getDevices(activity));
                HashMap extras = frag.extras;
                // Clearing first leaves extras holding only this query's devices. If two devices
                // share a key, the later one in the list wins.
                extras.clear();
                for (PrinterInfo info : printerList) {
                    extras.put(info.getKey(), info);
                }
                return;
            }

            // 5: DocumentTemplateList: load documents and customers, then hand them to the UI thread
            case 5: {
                DocumentTemplateList list = (DocumentTemplateList) target;
                try {
                    // documents is loaded only while it is null. Once set, later runs keep it and
                    // reload only the customer list.
                    if (list.documents == null) {
                        list.documents = new ArrayList();
                        // Each id loads its document and then that document's warehouse by
                        // storeId, appended in documentIds order.
                        for (Iterator it = list.documentIds.iterator(); it.hasNext(); ) {
                            Integer templateId = (Integer) it.next();
                            Document doc = ((TAppInvent) InventApp.app).database.loadDocument(templateId);
                            doc.store = ((TAppInvent) InventApp.app).database.loadWarehouse(doc.storeId);
                            list.documents.add(doc);
                        }
                    }
                    CustomerList templates = ((TAppInvent) InventApp.app).database.loadCustomers(true);
                    // If the fragment is no longer added, the loaded customers are dropped instead
                    // of posted. PostRunnable kind 22 carries the fragment and the list.
                    if (list.isAdded()) {
                        FragmentActivity activity = list.requireActivity();
                        activity.runOnUiThread(new PostRunnable(22, list, templates));
                    }
                    return;
                } catch (Exception ex) {
                    String msg = ex.getMessage();
                    InventApp.logger.logError(Level.SEVERE, msg, ex);
                    FragmentActivity ctx = list.getActivity();
                    // The exception is always logged, but the dialog appears only while the
                    // fragment still has an activity and is added.
                    if (ctx == null || !list.isAdded()) {
                        return;
                    }
                    String title = list.getString(R.string.title_error_dialog);
                    String errorMsg = list.getString(R.string.error_load_document_list);
                    TAppInvent.notifier.showErrorDetails(ctx, title, errorMsg, ex);
                    return;
                }
            }

            // 6: ButtonClickListener (DocumentViewDialog): ask confirmation, then save current doc
            case 6: {
                ButtonClickListener listener = (ButtonClickListener) target;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                DocumentViewDialog dialog = (DocumentViewDialog) listener.target;
                FragmentActivity activity2 = dialog.requireActivity();
                String confirmTitle = dialog.getString(R.string.title_realize_document);
                String confirmMsg = dialog.getString(R.string.confirm_realize_document);
                DialogResult2 result = notifier.showQuestionText(activity2, confirmTitle, confirmMsg, true);
                // Only a YES answer realizes the document. Any other answer changes nothing.
                if (result == DialogResult2.YES) {
                    try {
                        Document doc = dialog.document;
                        // The document is flagged dirty before it becomes the current document and
                        // before the current document is refreshed.
                        doc.dirty = true;
                        ((TAppInvent) InventApp.app).setCurrentDocument(doc, dialog.documentStatus);
                        ((TAppInvent) InventApp.app).refreshCurrentDocument(true, false, false, false);
                        // For types isMmwDocument accepts, the template document is also flagged
                        // dirty and then replaces the associated document. The order is clear,
                        // set, then save.
                        if (DocumentUtils.isMmwDocument(dialog.document.documentType)) {
                            Document templateDoc = dialog.templateDocument;
                            templateDoc.dirty = true;
                            ((TAppInvent) InventApp.app).clearAssociatedDocument();
                            Document tmpl = dialog.templateDocument;
                            ((TAppInvent) InventApp.app).setAssociatedDocument(tmpl);
                            ((TAppInvent) InventApp.app).saveAssociatedDocument();
                        }
                        Document logged = dialog.document;
                        // The log entry carries the source name, the document number and the
                        // numeric type code.
                        InventApp.logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(
                                R.string.log_realize_document, "DialogPreview", logged.docNumber, Integer.valueOf(logged.documentType.code)));
                        // DocumentViewRunnable kind 1 reaches the UI thread only after every step
                        // above has succeeded.
                        dialog.requireActivity().runOnUiThread(new DocumentViewRunnable(dialog, 1));
                    } catch (Exception ex) {
                        String msg = ex.getMessage();
                        InventApp.logger.logError(Level.SEVERE, msg, ex);
                        notifier.showErrorDetails(activity2, confirmTitle, msg, ex);
                    }
                }
                return;
            }

            // 7: PopupWatcher: check if popup is still showing, and notify
            case 7: {
                PopupWatcher watcher = (PopupWatcher) target;
                boolean showing = watcher.dropdown.isPopupShowing();
                watcher.notifyPopupState(showing);
                // notifyPopupState is called before lastPopupShowing takes the new value.
                watcher.lastPopupShowing = showing;
                return;
            }

            // 8: Gateway: mark closed and call release()
            case 8: {
                Gateway gateway = (Gateway) target;
                // closed is set before release() runs.
                gateway.closed = true;
                gateway.release();
                return;
            }

            // 9: MultiStateHolder: release every value of the inner ItemMap
            case 9: {
                MultiStateHolder holder = (MultiStateHolder) target;
                ItemMap itemMap = (ItemMap) holder.extra;
                // A null extra means nothing is released. Every map value must be Releasable or
                // the cast fails.
                if (itemMap != null) {
                    Collection values = itemMap.values();
                    for (Object obj : values) {
                        Releasable releasable = (Releasable) obj;
                        releasable.release();
                    }
                }
                return;
            }

            // 10: FilterProductDialog: update assortment label text
            case 10: {
                FilterProductDialog dialog = (FilterProductDialog) target;
                dialog.assortmentLabel.setText(dialog.selectedAssortment.name);
                return;
            }

            // 11: FontRequestLoader: build the emoji typeface and metadata, report the result to the callback
            case 11: {
                FontRequestLoader loader = (FontRequestLoader) target;
                Object lock = loader.lock;
                synchronized (lock) {
                    // With no callback registered, nothing is fetched. The lock is held only for
                    // this check, not during the loading below.
                    if (loader.callback == null) return;
                }
                try {
                    FontInfo fontInfo = loader.fetchFonts();
                    int resultCode = fontInfo.resultCode;
                    // Code 2 enters and leaves the lock without doing anything, then still fails
                    // the non-zero check. For example, code 2 ends in onFailed with a message
                    // ending "(2)".
                    if (resultCode == 2) {
                        Object lock2 = loader.lock;
                        synchronized (lock2) {
                        }
                    }
                    // Every non-zero code throws here, and the outer catch turns it into onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadataRepo;
                    try {
                        Method m = ReflectionCache.traceMethod;
                        // Three trace sections open here: buildTypeface encloses
                        // createFromFontInfo and then MetadataRepo.create. Each section has its
                        // own finally calling endSection, so begin and end calls stay balanced
                        // even when a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        BitmapPrintFactory factory = loader.printFactory;
                        Context ctx = loader.context;
                        factory.getClass();
                        FontInfo[] infos = new FontInfo[]{fontInfo};
                        TypefaceFactory typefaceFactory = TypefaceCompatHolder.instance;
                        Trace.beginSection(TraceUtil.sectionName("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = TypefaceCompatHolder.instance.createFromFontInfo(ctx, infos, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer fontBuffer = FontFileMapper.mapFile(loader.context, fontInfo.fileId);
                        // Both the mapped font file and the typeface are required. If either is
                        // null, the load fails.
                        if (fontBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new EmojiMetadata(typeface, MetadataParser.parse(fontBuffer));
                        } finally {
                            Method m5 = ReflectionCache.traceMethod;
                            Trace.endSection();
                        }
                    } finally {
                        Method m7 = ReflectionCache.traceMethod;
                        Trace.endSection();
                    }
                    Object lock3 = loader.lock;
                    // The callback is read again under the lock at delivery time. If it is null by
                    // then, the metadata is dropped.
                    synchronized (lock3) {
                        LoadCallback doneCallback = loader.callback;
                        if (doneCallback != null) {
                            doneCallback.onLoaded(metadataRepo);
                        }
                    }
                    // finish() runs on the success path and on the failure path alike.
                    loader.finish();
                    return;
                } catch (Throwable ex) {
                    Object lock4 = loader.lock;
                    synchronized (lock4) {
                        LoadCallback errorCallback = loader.callback;
                        if (errorCallback != null) {
                            errorCallback.onFailed(ex);
                        }
                    }
                    loader.finish();
                    return;
                }
            }

            // 12: SyncServiceThread: clear the thread reference
            case 12: {
                SyncServiceThread thread = (SyncServiceThread) target;
                SyncServiceThread.clearThread(thread);
                return;
            }

            // 13 would check the fragments of a FragmentManager's internal list; the fragment
            // library checks its own.
            case 13: {
                return;
            }

            // 14: ScheduledFuture: cancel the task (mayInterruptIfRunning = true)
            case 14: {
                ScheduledFuture future = (ScheduledFuture) target;
                future.cancel(true);
                return;
            }

            // 15: SettableFutureHandle: complete with a null value
            case 15: {
                SettableFutureHandle handle = (SettableFutureHandle) target;
                handle.set(null);
                return;
            }

            // 16: HeadersPreferenceFragment
            case 16: {
                HeadersPreferenceFragment frag = (HeadersPreferenceFragment) target;
                HeadersPreferenceFragment.bridgeOpenInitScreen(frag);
                return;
            }

            // 17: DeferredCloseable: hand over the pending value
            case 17: {
                flushPending();
                return;
            }

            // 18: TaskHolder: notify all registered SyncController objects
            case 18: {
                TaskHolder holder = (TaskHolder) target;
                // Controllers are notified in list order. Every element must be a SyncController.
                ArrayList tasks = holder.tasks;
                for (Object obj : tasks) {
                    ((SyncController) obj).notifyReady();
                }
                return;
            }

            // 19: SerialPortListUpdater: copy the device map into the preference's adapter
            case 19: {
                SerialPortListUpdater updater = (SerialPortListUpdater) target;
                InventSerialPortPreferenceCompat pref = updater.preference;
                // The adapter gets a fresh copy of devices, so later changes to pref.devices do
                // not reach that map. notifyDataSetChanged then redraws the list.
                pref.adapter.setItems(new HashMap<>(pref.devices));
                pref.adapter.notifyDataSetChanged();
                return;
            }

            // 20: MainActivity: shut the app down and remove the task
            case 20: {
                MainActivity activity = (MainActivity) target;
                int startupFlag = MainActivity.STARTUP_FLAG;
                ((TAppInvent) InventApp.app).shutdown();
                activity.finishAndRemoveTask();
                return;
            }

            // 21 and 22 would update a MaterialButton and a MaterialTimePicker from their internal
            // members; material does that itself.
            case 21: {
                return;
            }

            case 22: {
                return;
            }

            // 23: DebouncedClickListener: generate a QR bitmap from its label and post it to the UI
            case 23: {
                DebouncedClickListener watchdog = (DebouncedClickListener) target;
                String qrText = watchdog.label;
                // A null or empty label produces no bitmap, and a null bitmap posts nothing.
                // Otherwise the bitmap goes to the UI thread as UiTaskRunnable kind 16 with the
                // listener.
                if (qrText != null) {
                    int len = qrText.length();
                    if (len != 0) {
                        String text = watchdog.label;
                        Bitmap bitmap = QrCodeUtils.createQrBitmap(text);
                        if (bitmap != null) {
                            Activity activity2 = watchdog.activity;
                            activity2.runOnUiThread(new UiTaskRunnable(16, watchdog, bitmap));
                        }
                    }
                }
                return;
            }

            // 24: OperatingParametersDialog: load settings, post the result to the UI handler
            case 24: {
                OperatingParametersDialog dialog = (OperatingParametersDialog) target;
                OperatingSettings settings = OperatingParametersDialog.loadSettings();
                // The loaded settings go to mainHandler as UiTaskRunnable kind 19 together with
                // the dialog.
                dialog.mainHandler.post(new UiTaskRunnable(19, dialog, settings));
                return;
            }

            // 25: ServiceWrapper: open MenuActivity without a transition animation
            case 25: {
                ServiceWrapper wrapper = (ServiceWrapper) target;
                OperatingParametersDialog dialog2 = (OperatingParametersDialog) wrapper.delegate;
                // The activity starts only while the dialog is added and its lifecycle is at least
                // CREATED. Otherwise the run does nothing.
                if (dialog2.isAdded()) {
                    if (dialog2.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                        FragmentActivity hostActivity = dialog2.requireActivity();
                        Class<MenuActivity> cls = MenuActivity.class;
                        Intent intent = new Intent(hostActivity, cls);
                        dialog2.startActivity(intent);
                        FragmentActivity currentActivity = dialog2.requireActivity();
                        // overridePendingTransition applies to the transition just started because
                        // it directly follows startActivity.
                        currentActivity.overridePendingTransition(0, 0);
                    }
                }
                return;
            }

            // 26: ParametersFragment
            case 26: {
                ParametersFragment fragment = (ParametersFragment) target;
                fragment.loadParameters();
                return;
            }

            // 28: PickMenuButtonDialog: show the how-to-add-items hint until the user turns it off
            case 28: {
                PickMenuButtonDialog dialog = (PickMenuButtonDialog) target;
                // The key defaults to true, so the hint shows until false is stored under it.
                boolean showHowTo = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "CustomMenu/HowToAddItemInfo", true);
                if (showHowTo) {
                    ThreadUtil.sleep(200);
                    FragmentActivity dialogActivity = dialog.requireActivity();
                    String title = dialog.getString(R.string.title_information);
                    String question = dialog.getString(R.string.info_custom_menu_choose_button);
                    String noText = dialog.getString(R.string.button_dont_show_again);
                    String yesText = "";
                    String cancelText = dialog.getString(R.string.button_custom_menu_hint_close);
                    DialogResult2 result = TAppInvent.notifier.showQuestionOnUi(dialogActivity, title, question, noText, yesText, cancelText, false);
                    // Only a YES result stores false under the same key, so later runs skip the
                    // hint. Any other result leaves it on.
                    if (result == DialogResult2.YES) {
                        ((TAppInvent) InventApp.app).getClass();
                        SharedPreferences prefs = InventApp.getPrefs();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("CustomMenu/HowToAddItemInfo", false).apply();
                    }
                }
                return;
            }

            // any other kind: PreferenceSearchController on the fragment
            default: {
                PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) target;
                PreferenceSearchController.applyRouteArguments(fragment);
                return;
            }
        }
    }

    /**
     * Under box.lock, pending is cleared and any current value is detached before it is passed to
     * offer, so a later run cannot offer the same value again. A null current offers nothing.
     */
    private final void flushPending() {
        DeferredCloseable box = (DeferredCloseable) target;
        Object lock = box.lock;
        synchronized (lock) {
            box.pending = null;
            ImageHolder val = box.current;
            if (val != null) {
                box.current = null;
                box.offer(val);
            }
        }
    }
}
