/*
 * Routes callbacks from the document edit screen to the activity it was built with, and picks the
 * handler by the kind fixed at construction. accept2 casts its value to the type that kind
 * expects: a new document number, a pending action that is run on a thread or submitted as a task,
 * a one-time lookup result for a scanned or typed code, a dialog button result, a dialog event, or
 * an export action. The lookup-result branch does most of the work. It decides whether a found
 * product is only priced, checked against stock, added at once or shown in an add dialog, and
 * whether an unknown code may be added as a new product. onSaved releases the activity's pager
 * adapter. onFragmentResult resumes entry with the barcode a fragment returned, or resets the view
 * when the result was not OK. Nearly all state lives in the activity and in the application's
 * current document, which these branches read and change.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.reactivex.rxjava3.core.Observable;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.CameraFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;

public final class DocumentEditListener implements ValueCallback, SaveCallback,
        androidx.fragment.app.FragmentResultListener {
    /**
     * Selects the branch of accept2 that runs. Values 0, 1, 2, 3, 6 and 7 have their own cases,
     * and every other value is handled as an export action in the default branch.
     */
    public final int kind;
    /**
     * The activity whose fields and methods every branch reads and changes. Apart from kind, the
     * listener holds no state of its own.
     */
    public final DocumentEditActivity activity;

    /**
     * The kind must match the type of value later passed to accept2, because each branch casts its
     * value without checking it first.
     */
    public DocumentEditListener(final DocumentEditActivity bind, final int kind) {
        this.kind = kind;
        activity = bind;
    }
    @Override
    public void accept2(final Object value) {
        final DocumentEditActivity outer = activity;
        switch (kind) {
            case 0:
                // The value must be a non-null String, since equals is called on it.
                final String number = (String)value;
                // isRefreshing is true only when the number changes. For example, "A/2" replacing
                // "A/1" sets it, while the same number delivered again clears it.
                outer.isRefreshing = number.equals(outer.documentNumber) == false;
                outer.documentNumber = number;
                // A template keeps its title. Only a regular document shows its number, and only
                // when the title view exists.
                if (outer.isTemplate == false) {
                    final TextView title = outer.titleText;
                    if (title != null) {
                        title.setText(number);
                    }
                }
                return;
            case 1:
                final PendingAction pendingAction = (PendingAction)value;
                final int mode = DocumentEditActivity.DEFAULT_DOC_MODE;
                // The work runs on a new thread. The pending action's value is passed as the
                // Activity and its key as the string argument.
                final Thread taskThread1 = new Thread(new DispatchRunnable4(14,outer, (Activity) pendingAction.value, (String) pendingAction.key));
                taskThread1.start();
                return;
            case 2:
                final PendingAction action = (PendingAction)value;
                final int defaultMode = DocumentEditActivity.DEFAULT_DOC_MODE;
                // Unlike kind 1, this hands the key and the callback to submitTask directly on the
                // calling thread.
                outer.submitTask((String) action.key, (TaskCallback) action.value);
                return;
            case 3:
                final ValueHolder result = (ValueHolder)value;
                final int defMode = DocumentEditActivity.DEFAULT_DOC_MODE;
                // the held result is handed out only once
                final ActionResult actionResult;
                // enabled marks the held result as consumed. The first call sets it and takes the
                // value, and every later call gets null and does nothing.
                if (result.enabled) {
                    actionResult = null;
                } else {
                    result.enabled = true;
                    actionResult = (ActionResult) result.value;
                }
                if (actionResult != null) {
                    // The result's type picks the path: a completion stub opens the code dialog, a
                    // data bundle previews products, a provider bundle handles a scanned or typed
                    // code, and a failure shows its error.
                    if (actionResult instanceof CompletionStub) {
                        try {
                            // Page 1 of the pager must be the item list. If it is another
                            // fragment, nothing is shown. If getItem throws, the error is only
                            // logged.
                            if (outer.pagerAdapter.getItem(1) instanceof DocumentItemListFragment) {
                                ((DocumentItemListFragment) outer.pagerAdapter.getItem(1)).showCodeDialog();
                                return;
                            }
                        } catch (final Throwable error) {
                            InventApp.logger.logError(Level.WARNING, error.getMessage(), error);
                        }
                    } else if (actionResult instanceof DataBundle) {
                        final DataBundle state = (DataBundle)actionResult;
                        final DocumentRequest request = state.cache;
                        final EditSource source = request.source;
                        final CameraFragment cameraFragment = outer.cameraFragment;
                        // The scan sound plays only for codes that came from the camera fragment,
                        // and only while that fragment exists.
                        if (cameraFragment != null && source == EditSource.CAMERA_FRAGMENT) {
                            cameraFragment.playScanSound();
                        }
                        outer.documentViewModel.post(CameraEvent.CAMERA_PAUSE);
                        final ServiceWrapper cache = state.repository;
                        final Decimal adjustment = state.serviceFlags;
                        // The pending request is stored on the export view model before the
                        // preview dialog is created and shown.
                        outer.exportViewModel.pendingRequest = new DocumentAction(request, source.code, adjustment, request.callback);
                        final ArrayList<ParcelableLabel> labels = new ArrayList<>();
                        // The repository's delegate must be a list of Product objects. Each
                        // product becomes a label with a quantity of 1.
                        final ArrayList products = (ArrayList) cache.delegate;
                        for (final Object entry : products) {
                            labels.add(new ParcelableLabel((Product) entry, new Decimal(1)));
                        }
                        final ProductListSimpleDialog productFragment = ProductListSimpleDialog.newInstance(labels, false, R.string.progress_templatePreview);
                        // runOnUiThread makes the dialog appear on the main thread, whatever
                        // thread delivered the result.
                        outer.runOnUiThread(new PostRunnable(4,outer, productFragment));
                    } else if (actionResult instanceof ProviderBundle) {
                        final ProviderBundle context = (ProviderBundle)actionResult;
                        final DocumentRequest service = context.service;
                        final Product settings = context.settings;
                        final DocumentContext reporter = context.reporter;
                        final String barcode = service.barcode;
                        final String name = service.name;
                        final String text;
                        // Camera scans get the unknown-barcode format filled with the name and the
                        // handler's delegate text, or an empty string when there is no handler or
                        // delegate. Every other source gets the new-barcode text followed by a
                        // space and the name.
                        if (service.source == EditSource.CAMERA_FRAGMENT) {
                            final MultiRoleHandler handler = service.handler;
                            final Object handlerInfo;
                            final String info;
                            if (handler != null && (handlerInfo = handler.delegate) != null) {
                                info = handlerInfo.toString();
                            }
                            else {
                                info = "";
                            }
                            text = String.format(WindowUtils.getAppString(R.string.toast_newUnknownBarcode), name, info);
                        }
                        else {
                            text = WindowUtils.getAppString(R.string.toast_newBarcode) + " " + name;
                        }
                        final boolean auto = service.source == EditSource.CAMERA_FRAGMENT;

                        final DocumentInfo docInfo = ((TAppInvent) InventApp.app).documentState;
                        // Without document state the mode is 0. Mode 0 matches none of the mode
                        // checks below, so it takes the regular add and new-product paths.
                        final int docMode = docInfo != null ? docInfo.mode : 0;

                        // One handler is built for each result. It carries the camera, the view
                        // models, the message text and the pending tasks that the branches below
                        // use to pause, resume, show or submit.
                        final DocumentItemHandler inputState = new DocumentItemHandler(outer.documentViewModel, outer.exportViewModel, outer, outer.cameraFragment, text, auto, docMode, outer.pendingTasks);
                        final boolean fastBarcode = outer.fastBarcodeMode;
                        // A code counts as a known product only when both the product and its
                        // context are present. Otherwise it is handled by the unknown-code
                        // branches that start with the docMode 3 check.
                        if (settings != null && reporter != null) {
                            final Product product = reporter.product;
                            final DocumentType type = inputState.documentType;
                            // Only sales-issue documents read this mode, from the current
                            // document's salesWithoutStock. A missing document or non-numeric
                            // text falls back to 1. For example, salesWithoutStock "0" gives
                            // mode 0, which refuses products whose stock is not positive.
                            int issueMode = 1;
                            if (DocumentUtils.isSalesIssue(type)) {
                                try {
                                    final Document item = ((TAppInvent) InventApp.app).currentDocument;
                                    issueMode = Integer.parseInt(item.salesWithoutStock);
                                } catch (final Throwable error) {
                                    InventApp.logger.logError(Level.WARNING, error.getMessage(), error);
                                    issueMode = 1;
                                }
                            }
                            if (issueMode == 0) {
                                final Decimal available = DocumentItemHandler.resolveProduct(settings);
                                // A null availability skips the stock check, so a product with no
                                // stock figure can still be issued in mode 0.
                                if (available != null && available.isPositive() == false) {
                                    inputState.pauseCamera();
                                    TAppInvent.notifier.showMessageWithIcon(outer, R.string.titlebar_error, R.string.warning_impossibleIssue);
                                    inputState.runInBackground();
                                    return;
                                }
                            }
                            // Without a current document the price level is 1 and the discount
                            // stays zero.
                            Decimal defaultPrice = MoneyConstants.ZERO;
                            final Document document = ((TAppInvent) InventApp.app).currentDocument;
                            // When a document exists, count comes from its parameters for its
                            // customer and is also passed on to PriceTask or the add dialog below.
                            final int count;
                            if (document != null){
                                count = DocumentUtils.getParsedCount(document, document.customer);
                                defaultPrice = DocumentUtils.getPriceFromParams(document, document.customer);
                            }
                            else {
                                count = 1;
                            }
                            // The document's price level and discount (its parameters, or the
                            // customer's) go to the line the dialog prices.
                            reporter.priceType = count;
                            reporter.discount = defaultPrice;
                            // && binds tighter than ||, so this holds for mode 3 on documents that
                            // are not local edit completions, and for mode 2 or 4 on any type.
                            // Those results go to PriceTask on the UI thread and skip every add
                            // path below.
                            if (docMode == 3 && DocumentUtils.isLocalEditCompletion(type) == false || docMode == 2 || docMode == 4) {
                                outer.runOnUiThread(new PriceTask(inputState, reporter, barcode, product.productId, count));
                            } else if (settings.isActive) {
                                if (outer.isPriceChecker) {
                                    // The price checker shows the product details and then starts
                                    // a task that gets 400 when showProductDetails returns true
                                    // and 1000 otherwise.
                                    final Thread taskThread = new Thread(new DispatchRunnable6(inputState, inputState.showProductDetails(settings, barcode) ? 400 : 1000, 0));
                                    taskThread.start();
                                } else if (DocumentUtils.isLocation(type) && InventApp.getPrefs().getBoolean("LocationDoc/FastMode", true)) {
                                    // With no current document this branch does nothing.
                                    if (((TAppInvent) InventApp.app).currentDocument != null) {
                                        try {
                                            // The lot code is set from the document title before
                                            // the lookup, so both the existing-line task and the
                                            // direct add carry it.
                                            reporter.lotCode = ((TAppInvent) InventApp.app).currentDocument.title;
                                            final ReceiptItem2 item = DocumentItemHandler.findItemById(product.productId);
                                            // A product that already has a line goes to a
                                            // background task together with that line. A product
                                            // without a line is added with mode 5 and printed at
                                            // once.
                                            if (item != null) {
                                                inputState.pauseCamera();
                                                final Thread taskThread2 = new Thread(new DispatchRunnable4(1,inputState, reporter, item));
                                                taskThread2.start();
                                            } else {
                                                outer.addProduct(5, reporter);
                                                inputState.addItemWithPrint(reporter);
                                            }
                                        } catch (final Exception ex) {
                                            // Any failure is shown with its details, and then code
                                            // entry resumes.
                                            TAppInvent.notifier.showErrorDetails(outer, InventApp.app.getApplicationContext().getString(R.string.warning_caption), InventApp.app.getApplicationContext().getString(R.string.label_addTitle), ex);
                                            inputState.checkEnterCode();
                                        }
                                    }
                                } else if (fastBarcode && DocumentUtils.isLocation(type) == false) {
                                    inputState.pauseCamera();
                                    // A price tied to this particular barcode replaces the context
                                    // price when one exists. The line's quantity is the one its code
                                    // carried (a weighed code), else one unit (the amount), whatever
                                    // the price; the limit check below reads it.
                                    final Decimal price = DocumentUtils.findPriceByCode(product, barcode);
                                    if (price != null) {
                                        reporter.price = price;
                                    }
                                    if (reporter.quantity.isZero()) {
                                        reporter.quantity = reporter.amount;
                                    }
                                    // This uses the same rule as issueMode above: only sales
                                    // issues read salesWithoutStock, and failures fall back to 1.
                                    int value2 = 1;
                                    if (DocumentUtils.isSalesIssue(type)) {
                                        try {
                                            final Document item2 = ((TAppInvent) InventApp.app).currentDocument;
                                            value2 = Integer.parseInt(item2.salesWithoutStock);
                                        } catch (final Throwable error) {
                                            InventApp.logger.logError(Level.WARNING, error.getMessage(), error);
                                            value2 = 1;
                                        }
                                    }
                                    // maxQty starts as the product's available quantity, or null
                                    // when it has none, and the quantities already on this
                                    // document for the same product are then subtracted from it.
                                    Decimal maxQty = DocumentItemHandler.resolveProduct(product);
                                    if (maxQty != null) {
                                        Decimal existing = new Decimal(0);
                                        try {
                                            if (((TAppInvent) InventApp.app).currentDocument != null) {
                                                final ArrayList lines = ((TAppInvent) InventApp.app).currentDocument.getItems();
                                                // Lines are matched by productId. For example, stock
                                                // 10 with lines of 3 and 2 for the product leaves
                                                // maxQty at 5.
                                                for (final Object line : lines) {
                                                    final ReceiptItem2 receiptLine = (ReceiptItem2)line;
                                                    if (product.productId.equals(receiptLine.settings.productId)) {
                                                        existing = existing.add(receiptLine.quantity);
                                                    }
                                                }
                                            }
                                        } catch (final Exception error) {
                                            InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
                                        }
                                        maxQty = maxQty.subtract(existing);
                                    }
                                    // The limit applies only to sales issues in mode 2 or 0 whose
                                    // quantity exceeds what is left. For example, with maxQty 5, a
                                    // quantity of 6 enters here and a quantity of 5 does not.
                                    if (DocumentUtils.isSalesIssue(type) && (value2 == 2 || value2 == 0) && maxQty != null && reporter.quantity.value.compareTo(maxQty.toBigDecimal()) > 0) {
                                        // Mode 2 hands the line to QuantityTask. Mode 0 either
                                        // refuses or passes maxQty to a background task together
                                        // with the line.
                                        if (value2 == 2) {
                                            final Thread taskThread3 = new Thread(new QuantityTask(inputState, reporter, 3));
                                            taskThread3.start();
                                        } else if (value2 == 0) {
                                            final BigDecimal zero = new BigDecimal(0);
                                            // zero.add(BigDecimal.ZERO) is still zero, so the
                                            // issue is refused when nothing is left. For example,
                                            // stock 3 with 3 already on the document gives maxQty
                                            // 0 and shows the error.
                                            if (maxQty.value.compareTo(zero.add(BigDecimal.ZERO)) <= 0) {
                                                TAppInvent.notifier.showMessageWithIcon(outer, R.string.titlebar_error, R.string.warning_impossibleIssue);
                                                inputState.checkEnterCode();
                                            } else {
                                                final Thread taskThread4 = new Thread(new DispatchRunnable4(inputState,  maxQty, reporter, 2, false));
                                                taskThread4.start();
                                            }
                                        }
                                    } else {
                                        // A quantity within the limit, or a product with no limit,
                                        // is submitted directly.
                                        inputState.submitItem(reporter, true);
                                    }
                                } else {
                                    // Every other known product opens an add dialog. The camera is
                                    // paused first.
                                    inputState.pauseCamera();
                                    try {
                                        // Only documents that are not customer orders look for an
                                        // existing line. Customer orders always get the
                                        // add-product dialog.
                                        final ReceiptItem2 inventory = DocumentUtils.isNotCustomerOrder(type) ? DocumentItemHandler.findItemById(product.productId) : null;
                                        if (inventory != null) {
                                            final Decimal amount = reporter.amount;
                                            final Product settings2 = inventory.settings;
                                            // The context the dialog edits is built from the
                                            // existing line and its product settings, and takes
                                            // the scanned amount as its base amount and count as
                                            // its price level.
                                            final DocumentContext tag = new DocumentContext(barcode, inventory, settings2);
                                            tag.baseAmount = amount;
                                            tag.priceType = count;
                                            final Observable productSource = new ItemObservable(27).createObservable(product.lotControl, type, tag);
                                            final MultiTask receiptReader = new MultiTask(0, inputState, tag);
                                            // requireNonNull throws when the handler has no
                                            // fragment manager. The catch below then logs the
                                            // error and resumes code entry.
                                            new DialogTransaction(productSource, receiptReader, Objects.requireNonNull(inputState.getFragmentManager()), "AddProductDialogFragment", true).commit();
                                        }
                                        else {
                                            PurchaseDialogHelper.showAddProductDialog(reporter, inputState.documentType, Objects.requireNonNull(inputState.getFragmentManager()), 2, inputState.activity, new ItemCallback(inputState,1));
                                        }
                                    } catch (final Exception error) {
                                        InventApp.logger.logError(Level.WARNING, error.getMessage(), error);
                                        inputState.checkEnterCode();
                                    }
                                }
                            } else {
                                final String externalId = settings.externalId;
                                // mappedCode is true when the product's external id is null or
                                // empty.
                                final boolean mappedCode = externalId == null || externalId.isEmpty();
                                final Dialog shownDialog = TAppInvent.notifier.dialog;
                                // The task is skipped while the notifier's dialog is showing.
                                if (shownDialog == null || shownDialog.isShowing() == false) {
                                    final Thread taskThread5 = new Thread(new DispatchRunnable7(inputState, mappedCode, 0));
                                    taskThread5.start();
                                }
                            }

                        } else if (docMode == 3) {
                            // ToastTask runs on the UI thread and gets 1000 for camera scans and
                            // 200 for any other source.
                            outer.runOnUiThread(new ToastTask(outer, text, auto ? 1000L : 200L));
                        } else if (outer.isPriceChecker == false && docMode != 2 && docMode != 4) {
                            inputState.pauseCamera();
                            // When login is not allowed, the missing-product message is shown and
                            // entry resumes, and adding the code is never offered.
                            if (((TAppInvent) InventApp.app).isLoginAllowed() == false) {
                                final Dialog shownDialog = TAppInvent.notifier.dialog;
                                if (shownDialog == null || shownDialog.isShowing() == false) {
                                    TAppInvent.notifier.showMessageText(outer, InventApp.app.getApplicationContext().getString(R.string.titlebar_error_brak_produktu), InventApp.app.getApplicationContext().getString(R.string.warning_code_information, new Object[]{barcode}));
                                }
                                inputState.checkEnterCode();
                            } else {
                                try {
                                    final DocumentEditActivity documentEditActivity = outer;
                                    // This flag is cleared before the lookup so the finally block
                                    // can tell whether a handler set it. Code entry resumes only
                                    // if neither isBusy nor newProductPending ends up set.
                                    documentEditActivity.isBusy = false;
                                    // Each of these three parameters blocks its kind of code when
                                    // its value is exactly "0". A null or any other value allows
                                    // that kind.
                                    final String isBatchCodeAllowed = ((TAppInvent) InventApp.app).database.getParam("Centrala", "WSklepachWolnoDodawacKodyWazone");
                                    final String isEanCodeAllowed = ((TAppInvent) InventApp.app).database.getParam("Centrala", "WSklepachWolnoDodawacKodyEAN");
                                    final String isOwnCodeAllowed = ((TAppInvent) InventApp.app).database.getParam("Centrala", "WSklepachWolnoDodawacKodyInne");
                                    // isBatchCodeAllowed governs codes that the reader's
                                    // findProduct resolves. Every other code is split into valid
                                    // EAN codes and the rest.
                                    if (((TAppInvent) InventApp.app).database.openReader(false).findProduct(barcode) != null) {
                                        if (isBatchCodeAllowed != null && isBatchCodeAllowed.equals("0")) {
                                            final Dialog shownDialog = TAppInvent.notifier.dialog;
                                            if (shownDialog == null || shownDialog.isShowing() == false) {
                                                // This message is a fixed text, unlike the resource
                                                // strings used in the EAN and other-code cases.
                                                TAppInvent.notifier.showMessageText(outer, "Nie znaleziono", "Nie znaleziono produktu o kodzie " + barcode + ".");
                                            }
                                        } else {
                                            outer.handleNewProduct(barcode);
                                        }
                                    } else {
                                        boolean isEan = false;
                                        try {
                                            // Only codes of 13 or 8 characters can count as EAN,
                                            // and only when the matching check routine returns the
                                            // code unchanged. A code of any other length counts as
                                            // another code.
                                            if (barcode.length() == 13) {
                                                isEan = ThreadUtil.checkEan13(barcode).equals(barcode);
                                            } else if (barcode.length() == 8) {
                                                isEan = ThreadUtil.checkEan8(barcode).equals(barcode);
                                            }
                                        } catch (final NumberFormatException ignored) {
                                            // a code that cannot be checked is treated as a non-EAN code
                                        }
                                        if (isEan) {
                                            if (isEanCodeAllowed != null && isEanCodeAllowed.equals("0")) {
                                                final Dialog shownDialog = TAppInvent.notifier.dialog;
                                                if (shownDialog == null || shownDialog.isShowing() == false) {
                                                    TAppInvent.notifier.showMessageText(outer, InventApp.app.getApplicationContext().getString(R.string.titlebar_error_brak_produktu), InventApp.app.getApplicationContext().getString(R.string.warning_code_information, new Object[]{barcode}));
                                                }
                                            } else {
                                                outer.handleNewProduct(barcode);
                                            }
                                        } else if (isOwnCodeAllowed != null && isOwnCodeAllowed.equals("0")) {
                                            final Dialog shownDialog = TAppInvent.notifier.dialog;
                                            if (shownDialog == null || shownDialog.isShowing() == false) {
                                                TAppInvent.notifier.showMessageText(outer, InventApp.app.getApplicationContext().getString(R.string.titlebar_error_brak_produktu), InventApp.app.getApplicationContext().getString(R.string.warning_code_information, new Object[]{barcode}));
                                            }
                                        } else {
                                            outer.handleNewProduct(barcode);
                                        }
                                    }
                                } catch (final DataException2 e) {
                                    InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                                } finally {
                                    if (outer.isBusy == false && outer.newProductPending == false) {
                                        inputState.checkEnterCode();
                                    }
                                }
                            }
                        } else {
                            // Price checkers and modes 2 and 4 only show the message for an
                            // unknown code.
                            inputState.pauseCamera();
                            inputState.showToast(text);
                            inputState.runInBackground();
                        }
                    } else if (actionResult instanceof FailureResult) {
                        final FailureResult error = (FailureResult)actionResult;
                        // A failure result shows its message and cause under the warning caption.
                        TAppInvent.notifier.showErrorDetails(outer, WindowUtils.getAppString(R.string.warning_caption), error.message, error.cause);
                    }
                }
                return;
            case 6:
                // With an export dialog open: DISMISS closes that dialog, RELOAD reruns the action
                // only while the export view model holds an error, and POSITIVE_CLICK finishes
                // editing. Without one: POSITIVE_CLICK finishes editing, and RELOAD restarts the
                // activity with its own intent. NONE (the initial state) does nothing.
                final DialogResult dialogResult = (DialogResult)value;
                if (outer.exportDialog != null) {
                    switch (dialogResult) {
                        case DISMISS:
                            outer.exportDialog.dismiss();
                            break;
                        case RELOAD:
                            if (outer.exportViewModel.error.getValue() != null) {
                                // The rerun goes to a new thread, so the dialog callback returns
                                // at once.
                                new Thread(new DocumentEditActionRunnable(outer, 0)).start();
                                break;
                            }
                            break;
                        case POSITIVE_CLICK:
                            outer.finishEditing(true);
                            break;
                    }
                }
                else {
                    switch (dialogResult) {
                        case POSITIVE_CLICK:
                            outer.finishEditing(true);
                            break;
                        case RELOAD:
                            // finish is called before startActivity with the same intent, so the
                            // screen is rebuilt from its launch arguments, and the restart is
                            // logged.
                            outer.finish();
                            outer.startActivity(outer.getIntent());
                            InventApp.logger.logMessage(Level.INFO, outer.getString(R.string.status_activityRecreated));
                            break;
                    }
                }
                return;
            case 7:
                final DialogEvent state2 = (DialogEvent)value;
                final int defaultMode2 = DocumentEditActivity.DEFAULT_DOC_MODE;
                final DialogEvent dialogEvent = state2;
                // A null event is ignored. The dialog type is mapped to a case by
                // StringUtil.ordinal.
                if (dialogEvent != null) {
                    // result is compared with 1 to decide whether to act, and mode is passed on as
                    // the mode for addProduct and printAddedItem.
                    final int newState = dialogEvent.mode;
                    final Object value2 = dialogEvent.payload;
                    final int oldState = dialogEvent.result;
                    final String newTitle = dialogEvent.title;
                    final String newMessage = dialogEvent.message;
                    final Object oldValue = dialogEvent.data;
                    switch (StringUtil.ordinal(state2.code)) {
                        case 0:
                            // A result of 1 with a DocumentContext payload adds and prints the
                            // item. Any other outcome closes the dialog, then ends the view model
                            // update for mode 1 or cancels entry for any other mode.
                            if (oldState == 1 && value2 instanceof DocumentContext) {
                                final DocumentContext dataBundle2 = (DocumentContext)value2;
                                outer.addProduct(newState, dataBundle2);
                                outer.printAddedItem(state2.title, state2.message, dataBundle2, newState, 0);
                                return;
                            }
                            WindowUtils.dismissDialog(outer, newTitle, newMessage);
                            if (newState == 1) {
                                outer.documentViewModel.endUpdate();
                                return;
                            }
                            outer.cancelEntry();
                            return;
                        case 1:
                            WindowUtils.dismissDialog(outer, newTitle, newMessage);
                            return;
                        case 2:
                            // This case acts on the context held by the export view model rather
                            // than on the payload. With result 1, a non-null payload's text
                            // becomes its comment1, and printing gets 1000 where case 0 passes 0.
                            final DocumentContext comment = (DocumentContext)outer.exportViewModel.data.getValue();
                            if (oldState == 1 && value2 != null && comment != null) {
                                comment.comment1 = value2.toString();
                            }
                            final int mode2 = newState;
                            final String title2 = state2.title;
                            final String message2 = state2.message;
                            if (oldState == 1 && comment != null) {
                                outer.addProduct(mode2, comment);
                                outer.printAddedItem(title2, message2, comment, mode2, 1000);
                                return;
                            }
                            WindowUtils.dismissDialog(outer, title2, message2);
                            if (mode2 == 1) {
                                outer.documentViewModel.endUpdate();
                                return;
                            }
                            outer.cancelEntry();
                            return;
                        case 3:
                            // The payload is cast to DocumentContext, so it must be one or be
                            // null.
                            outer.onAddResult((DocumentContext)value2, state2);
                            return;
                        case 4:
                            // As in case 2, on result 1 the payload's text becomes comment1 of the
                            // view model's context. That context, which may be null, then goes to
                            // onAddResult.
                            final DocumentContext result4 = (DocumentContext)outer.exportViewModel.data.getValue();
                            if (oldState == 1 && value2 != null && result4 != null) {
                                result4.comment1 = value2.toString();
                            }
                            outer.onAddResult(result4, state2);
                            return;
                        case 5:
                            final DocumentItemListFragment listFragment = outer.itemListFragment;
                            // Without the item list fragment the event is dropped.
                            if (listFragment == null) {
                                return;
                            }
                            AddItemCallback callback;
                            if (newState == 4) {
                                callback = new AddItemCallback(listFragment, 1);
                            }
                            else if (newState == 2 && outer.isPriceChecker == false) {
                                callback = new AddItemCallback(listFragment, 1);
                            }
                            else {
                                callback = new AddItemCallback(listFragment, 1);
                            }
                            // The open dialog is found by its title and message and may be null.
                            // The first two branches dismiss it only when it is found.
                            final DialogFragment addItemDialog = WindowUtils.findDialogFragment(outer.getSupportFragmentManager(), newTitle, newMessage);
                            final DocumentItemListFragment target = callback.listFragment;
                            // The ordinal of result picks the action: case 0 saves the edited
                            // item, case 1 only closes the dialog, case 2 removes the item, and
                            // any other value does nothing.
                            switch (StringUtil.ordinal(oldState)) {
                                case 0:
                                    final DocumentContext updatedItem = (DocumentContext)value2;
                                    // The save and the dismissal run between beginUpdate and
                                    // endUpdate on the list's view model.
                                    target.documentViewModel.beginUpdate();
                                    if (addItemDialog != null) {
                                        addItemDialog.dismiss();
                                    }
                                    target.saveItemChanges(updatedItem);
                                    target.documentViewModel.endUpdate();
                                    return;
                                case 1:
                                    final DocumentContext savedItem = (DocumentContext)value2;
                                    target.documentViewModel.beginUpdate();
                                    if (addItemDialog != null) {
                                        addItemDialog.dismiss();
                                    }
                                    target.documentViewModel.endUpdate();
                                    return;
                                case 2:
                                    // Case 2 falls through to default, which only returns.
                                    callback.removeItem(addItemDialog, (DocumentContext)value2);
                                default:
                                    return;
                            }
                        case 6:
                            // The data must be a Boolean when present. Null data is ignored.
                            if (oldValue != null) {
                                outer.confirmSave((Boolean)oldValue);
                                return;
                            }
                            return;
                        case 7:
                            try {
                                // The dialog is closed before parsing, so it closes even when the
                                // payload is not a number. A failed parse or cast is logged and no
                                // label is added. The data must be an Integer.
                                if (newTitle != null && newMessage != null) {
                                    WindowUtils.dismissDialog(outer, newTitle, newMessage);
                                }
                                // For example, a payload of "2" gives 2 copies, and the data is
                                // passed as the first argument to selectServer.
                                final int copies = Integer.parseInt((String)value2);
                                outer.selectServer((Integer)oldValue, copies);
                                // break leaves only the inner switch, and the method then returns.
                                break;
                            } catch (final Exception error) {
                                InventApp.logger.logError(Level.WARNING, error.getMessage(), error);
                                return;
                            }
                    }
                }
                return;
            default:
                // Every kind without its own case lands here. The value must be a DocumentAction,
                // and a null value is ignored.
                final DocumentAction state3 = (DocumentAction)value;
                final DocumentEditActivity documentEditActivity2 = outer;
                final int defaultMode3 = DocumentEditActivity.DEFAULT_DOC_MODE;
                if (state3 != null) {
                    final DocumentRequest disposableTarget = state3.request;
                    final ArrayList items = state3.items;
                    final int writeValues = state3.mode;
                    final Decimal controller = state3.quantity;
                    final TaskCallback cache = state3.callback;
                    // Mode 2 exports on a PriorityThread only when there are items, and otherwise
                    // completes the callback at once. Modes other than 2, 3 and 4 do nothing.
                    if (writeValues == 2) {
                        if (items.isEmpty() == false) {
                            final Thread taskThread6 = new PriorityThread(new ExportTask(outer, items, disposableTarget, controller, 0));
                            taskThread6.start();
                            return;
                        }
                        cache.onComplete();
                        return;
                    } else if (writeValues == 4) {
                        // Mode 4 always starts the export, passing 1 where mode 2 passes 0, and
                        // does not check for empty items.
                        final Thread taskThread7 = new PriorityThread(new ExportTask(outer, items, disposableTarget, controller, 1));
                        taskThread7.start();
                        return;
                    } else if (writeValues == 3) {
                        // Mode 3 shows a wait dialog and generates on a new thread only when there
                        // are items. The dialog goes to the task with the activity, and entry is
                        // cancelled right away whether or not there were items.
                        if (items.isEmpty() == false) {
                            final WaitDialog progressDialog = new WaitDialog(documentEditActivity2);
                            progressDialog.setTitle(R.string.label_generating);
                            progressDialog.show();
                            final Thread taskThread8 = new Thread(new DispatchRunnable4(15,documentEditActivity2, items, new DocumentHandle(progressDialog, outer)));
                            taskThread8.start();
                        }
                        outer.cancelEntry();
                        return;
                    }
                }
                return;
        }
    }
    /**
     * After a save, the pager adapter is released if it exists. Anything thrown while releasing is
     * discarded.
     */
    @Override
    public void onSaved() {
        final DocumentEditActivity outer = activity;
        final int defaultMode = DocumentEditActivity.DEFAULT_DOC_MODE;
        try {
            if (outer.pagerAdapter != null) {
                outer.pagerAdapter.release();
            }
        }
        catch (final Throwable ex) {
        }
    }
    /**
     * Reads resultOk, which defaults to false, and resultBarcode, which defaults to null, from the
     * bundle. On success, the first tab becomes clickable again, the current page is reselected,
     * the product list query is cleared and the barcode is submitted with an
     * ActivityActionCallback.
     */
    @Override
    public void onFragmentResult(final String requestKey, final Bundle result) {
        final DocumentEditActivity outer = activity;
        final int defaultMode = DocumentEditActivity.DEFAULT_DOC_MODE;
        final boolean resultOk = result.getBoolean("resultOk", false);
        final String barcode = result.getString("resultBarcode", null);
        // When the result is not OK, the page is only reselected, entry is cancelled and the view
        // is reset.
        if (resultOk) {
            final com.google.android.material.tabs.TabLayout.Tab holder = outer.tabLayout.getTabAt(0);
            if (holder != null) {
                holder.view.setClickable(true);
            }
            outer.setPage(outer.currentPage);
            final ProductListFragment productListFragment = outer.productListFragment;
            if (productListFragment != null) {
                productListFragment.updateQuery("");
            }
            try {
                final TaskCallback task = new ActivityActionCallback(0,outer);
                // barcode may be null if the bundle did not contain it.
                outer.submitTask(barcode, task);
            }
            catch (final Throwable error) {
                // If submission throws, entry is cancelled and the view is reset, just as on a
                // result that is not OK.
                InventApp.logger.logError(Level.WARNING, error.getMessage(), error);
                outer.cancelEntry();
                outer.resetDocumentView();
            }
        }
        else {
            outer.setPage(outer.currentPage);
            outer.cancelEntry();
            outer.resetDocumentView();
        }
    }
}
