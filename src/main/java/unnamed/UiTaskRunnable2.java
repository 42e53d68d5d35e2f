/*
 * Runs one of nineteen small tasks, chosen by the taskId given at construction, on the payload
 * cast to the class that task needs. Most tasks update views, show dialogs, send lifecycle events
 * or start imports, and several read app-wide state through InventApp.app cast to TAppInvent. An
 * id outside 0 to 17 reaches the default branch, which treats the payload as a TextInputLayout. A
 * payload of the wrong class for its id fails with ClassCastException. Tasks that touch views rely
 * on being run on the UI thread by whoever posts them.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.ui.menu.SalesmanMenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;

public final class UiTaskRunnable2 implements Runnable {

    /**
     * Selects the branch that run takes; it is fixed for the object's life.
     */
    public final int taskId;
    /**
     * Untyped; each branch casts it to its own class.
     */
    public final Object payload;

    public UiTaskRunnable2(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = taskId;
        // YES is the answer that cases 7 and 10 compare their dialog result against.
        DialogResult2 dialogResult2 = DialogResult2.YES;
        Object payload = this.payload;
        switch (i) {
            case 0:
                ScreenWrapper screenWrapper = (ScreenWrapper) payload;
                // The wrapper's target must be a PreferenceSearchController, or the second cast
                // throws.
                PreferenceSearchController preferenceSearchController = (PreferenceSearchController) screenWrapper.target;

                // As a color int, -1 is 0xFFFFFFFF, opaque white, so the search button icon is
                // tinted white. A layout without that button is left untouched.
                ImageView imageView = (ImageView) preferenceSearchController.searchView.findViewById(R.id.search_button);
                if (imageView != null) {
                    androidx.core.widget.ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(-1));
                }
                break;
            case 1:
                PreviewUseCase previewUseCase = (PreviewUseCase) payload;
                previewUseCase.update();
                break;
            case 2:
                PrinterSettingsFragment fragment = (PrinterSettingsFragment) payload;
                FragmentActivity activity = fragment.requireActivity();
                // Copies the device collection, clears the fragment's name-to-device map and
                // refills it keyed by getName. If two devices share a name, only the one that
                // comes later stays in the map.
                ArrayList newValues = new ArrayList(BluetoothSerialPort.getDevices(activity));
                HashMap hashMap = fragment.valuesMap;
                hashMap.clear();
                Iterator it = newValues.iterator();
                while (it.hasNext()) {
                    PrinterInfo device = (PrinterInfo) it.next();
                    hashMap.put(device.getName(), device);
                }
                break;
            case 3:
                StartStopTracker tracker = (StartStopTracker) payload;
                androidx.lifecycle.LifecycleRegistry registry = tracker.registry;
                // ON_PAUSE is sent when nothing is resumed. ON_STOP is sent only when nothing is
                // started and pauseSent is true, set in this run or an earlier one, so a stop
                // never goes out ahead of its pause. Example: resumedCount 0 and startedCount 1
                // send only ON_PAUSE.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    tracker.stopSent = true;
                }
                break;
            case 4:
                ProductDetailsFragment productDetailsFragment = (ProductDetailsFragment) payload;
                // Hides the price loading spinner, then fills the product views from fields the
                // fragment already holds.
                productDetailsFragment.rootView.findViewById(R.id.pricesContainerProgressBar).setVisibility(View.GONE);
                // Each view is looked up once here, because several texts are written twice below.
                TextView tv1 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.productName);
                TextView tv2 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.enteredBarcode);
                TextView tv3 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.warehouse);
                TextView tv4 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.productGroup);
                TextView tv5 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.vatRate);
                TextView tv6 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.productCode);
                TextView tv7 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.stock);
                TextView tv8 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.price1);
                TextView tv9 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.price2);
                TextView tv10 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.price3);
                TextView tv11 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.price4);
                TextView tv12 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.price99);
                TextView tv13 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.barcodeAlt1);
                TextView tv14 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.barcodeAlt2);
                TextView tv15 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.barcodeAlt3);
                TextView tv16 = (AppCompatTextView) productDetailsFragment.rootView.findViewById(R.id.priceChecker_barcodeAlt1_value);
                tv1.setText(productDetailsFragment.productName);
                tv2.setText(productDetailsFragment.enteredBarcode);
                // The warehouse name stays empty when reading the current store throws; the
                // exception is logged at WARNING and filling continues.
                String sWarehouseName = "";
                try {
                    sWarehouseName = ((TAppInvent) InventApp.app).getCurrentStore().name;
                } catch (Exception ex) {
                    InventApp.logger.log(Level.WARNING, ex.getMessage(), ex);
                }
                tv3.setText(sWarehouseName);
                tv4.setText(groupName(productDetailsFragment.product.groupId));
                // Prices are formatted with the pattern "0.00". These four texts are overwritten
                // below when the stock row is shown.
                tv8.setText(productDetailsFragment.product.price1.format("0.00"));
                tv9.setText(productDetailsFragment.product.price2.format("0.00"));
                tv10.setText(productDetailsFragment.product.price3.format("0.00"));
                tv11.setText(productDetailsFragment.product.price4.format("0.00"));
                // Any nonzero HidePurchasePrice preference, which defaults to 0, replaces the
                // purchase price with the hidden-value string in grey.
                int hidePurchasePrice = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "HidePurchasePrice", 0);
                if (hidePurchasePrice != 0) {
                    tv12.setText(productDetailsFragment.getString(R.string.Hidden_thousands));
                    tv12.setTextColor(productDetailsFragment.getResources().getColor(R.color.grey_800));
                } else {
                    tv12.setText(productDetailsFragment.product.purchaseNetPrice.format("0.00"));
                }
                ProductValue productValue = productDetailsFragment.product.vatRate;
                // exempt is checked before zeroRate, so a rate with both flags shows "ZW".
                // Otherwise the percent, formatted with "0", is followed by a space and a percent
                // sign, as in "23 %".
                String str2 = (productValue.exempt ? "ZW" : productValue.zeroRate ? "ZT" : productValue.percent.format("0") + " %");
                tv5.setText(str2);
                tv6.setText(productDetailsFragment.productCode);
                tv13.setText(productDetailsFragment.product.description1);
                tv14.setText(productDetailsFragment.product.description2);
                tv15.setText(productDetailsFragment.product.description3);
                tv16.setText(productDetailsFragment.product.description4);
                // description5 goes to applyExtras instead of a text view.
                productDetailsFragment.applyExtras(productDetailsFragment.product.description5);
                String sNotes = productDetailsFragment.product.location;
                // A null or empty location clears the notes field rather than keeping earlier
                // text.
                if (sNotes == null || sNotes.isEmpty()) {
                    productDetailsFragment.notesField.setText("");
                } else {
                    productDetailsFragment.notesField.setText(sNotes);
                }
                // When priceCheckerSettings is null, none of these visibilities are set, so every
                // row keeps the visibility from its layout.
                if (productDetailsFragment.priceCheckerSettings != null) {
                    // Hidden rows are GONE and take no space. Each label and its value view follow
                    // the same flag.
                    productDetailsFragment.rootView.findViewById(R.id.enteredBarcode).setVisibility(productDetailsFragment.priceCheckerSettings.barcode ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.warehouseArea).setVisibility(productDetailsFragment.priceCheckerSettings.location ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.productGroup).setVisibility(productDetailsFragment.priceCheckerSettings.assortment ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.vatRate).setVisibility(productDetailsFragment.priceCheckerSettings.vatRate ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.productCode).setVisibility(productDetailsFragment.priceCheckerSettings.type ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price1).setVisibility(productDetailsFragment.priceCheckerSettings.price1 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price2).setVisibility(productDetailsFragment.priceCheckerSettings.price2 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price3).setVisibility(productDetailsFragment.priceCheckerSettings.price3 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price4).setVisibility(productDetailsFragment.priceCheckerSettings.price4 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price99).setVisibility(productDetailsFragment.priceCheckerSettings.pricePurchase ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.unit).setVisibility(productDetailsFragment.priceCheckerSettings.unit ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.note).setVisibility(productDetailsFragment.priceCheckerSettings.quantityInBullPack ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.barcodeAlt1).setVisibility(productDetailsFragment.priceCheckerSettings.description1 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.barcodeAlt2).setVisibility(productDetailsFragment.priceCheckerSettings.description2 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.barcodeAlt3).setVisibility(productDetailsFragment.priceCheckerSettings.description3 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.priceChecker_barcodeAlt1_value).setVisibility(productDetailsFragment.priceCheckerSettings.description4 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.warehouse).setVisibility(productDetailsFragment.priceCheckerSettings.location ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.productGroupArea).setVisibility(productDetailsFragment.priceCheckerSettings.assortment ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.vatRateArea).setVisibility(productDetailsFragment.priceCheckerSettings.vatRate ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.productCodeArea).setVisibility(productDetailsFragment.priceCheckerSettings.type ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price1_value).setVisibility(productDetailsFragment.priceCheckerSettings.price1 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price2_value).setVisibility(productDetailsFragment.priceCheckerSettings.price2 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price3_value).setVisibility(productDetailsFragment.priceCheckerSettings.price3 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price4_value).setVisibility(productDetailsFragment.priceCheckerSettings.price4 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.price99_value).setVisibility(productDetailsFragment.priceCheckerSettings.pricePurchase ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.unit_value).setVisibility(productDetailsFragment.priceCheckerSettings.unit ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.note_value).setVisibility(productDetailsFragment.priceCheckerSettings.quantityInBullPack ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.barcodeAlt1_value).setVisibility(productDetailsFragment.priceCheckerSettings.description1 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.barcodeAlt2_value).setVisibility(productDetailsFragment.priceCheckerSettings.description2 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.barcodeAlt3_value).setVisibility(productDetailsFragment.priceCheckerSettings.description3 ? View.VISIBLE : View.GONE);
                    productDetailsFragment.rootView.findViewById(R.id.priceChecker_barcodeAlt1_value_view).setVisibility(productDetailsFragment.priceCheckerSettings.description4 ? View.VISIBLE : View.GONE);
                    // The four buttons follow the stores, labelPrint and shops flags. When shops
                    // is false the delete button is GONE; when it is true the button is INVISIBLE
                    // and still takes its space.
                    productDetailsFragment.scanButton.setVisibility(productDetailsFragment.priceCheckerSettings.stores ? View.VISIBLE : View.GONE);
                    productDetailsFragment.saveButton.setVisibility(productDetailsFragment.priceCheckerSettings.labelPrint ? View.VISIBLE : View.GONE);
                    productDetailsFragment.pricesButton.setVisibility(productDetailsFragment.priceCheckerSettings.shops ? View.VISIBLE : View.GONE);
                    productDetailsFragment.deleteButton.setVisibility(productDetailsFragment.priceCheckerSettings.shops ? View.INVISIBLE : View.GONE);
                    // Stock is shown only when the stock flag is set and stockInfo is not null.
                    // Each price text then becomes the Price_converted string, filled with the
                    // price multiplied by stockInfo and the unit price, both formatted with
                    // "0.00". Without the flag, the stock area keeps its layout visibility and the
                    // prices keep their plain text.
                    if (productDetailsFragment.priceCheckerSettings.stock && productDetailsFragment.stockInfo != null) {
                        productDetailsFragment.rootView.findViewById(R.id.stockArea).setVisibility(View.VISIBLE);
                        tv7.setText(productDetailsFragment.stockInfo.format(0));
                        tv8.setText(productDetailsFragment.getString(R.string.Price_converted, productDetailsFragment.product.price1.multiply(productDetailsFragment.stockInfo).format("0.00"), productDetailsFragment.product.price1.format("0.00")));
                        tv9.setText(productDetailsFragment.getString(R.string.Price_converted, productDetailsFragment.product.price2.multiply(productDetailsFragment.stockInfo).format("0.00"), productDetailsFragment.product.price2.format("0.00")));
                        tv10.setText(productDetailsFragment.getString(R.string.Price_converted, productDetailsFragment.product.price3.multiply(productDetailsFragment.stockInfo).format("0.00"), productDetailsFragment.product.price3.format("0.00")));
                        tv11.setText(productDetailsFragment.getString(R.string.Price_converted, productDetailsFragment.product.price4.multiply(productDetailsFragment.stockInfo).format("0.00"), productDetailsFragment.product.price4.format("0.00")));
                    }
                }
                // These containers become visible whatever the settings, after their contents are
                // filled.
                productDetailsFragment.rootView.findViewById(R.id.priceBack).setVisibility(View.VISIBLE);
                productDetailsFragment.rootView.findViewById(R.id.notesContainer).setVisibility(View.VISIBLE);
                productDetailsFragment.rootView.findViewById(R.id.pricesContainer).setVisibility(View.VISIBLE);
                productDetailsFragment.rootView.findViewById(R.id.barcodeAlternatives).setVisibility(View.VISIBLE);
                // The fragment's executor is shut down as the last step, after every view has been
                // filled.
                productDetailsFragment.executor.shutdown();
                break;
            case 5:
                ProductStatementWriter productStatementWriter = (ProductStatementWriter) payload;
                ImportLogger settings = productStatementWriter.syncSettings;
                // Logs the import-failed string at INFO through the writer's syncSettings; the
                // final true is passed on to ImportLogger.log.
                settings.log(Level.INFO, InventApp.app.getString(R.string.Import_failed), true);
                break;
            case 6:
                ProductListDialog productListDialog = (ProductListDialog) payload;
                // Scrolls only when the list exists and its adapter has items. A
                // LinearLayoutManager is scrolled directly, any other manager through
                // RecyclerView.scrollToPosition, and requestLayout follows so that the new
                // position is laid out.
                if (productListDialog.recyclerView != null) {
                    ProductListAdapter adapter = productListDialog.adapter;
                    if (adapter != null && adapter.getItemCount() != 0) {
                        // While a layout is being computed, the scroll is dropped for this run.
                        if (productListDialog.recyclerView.isComputingLayout()) {
                            return;
                        }
                        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = productListDialog.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            linearLayoutManager.scrollToPosition(0);
                        } else {
                            productListDialog.recyclerView.scrollToPosition(0);
                        }
                        productListDialog.recyclerView.requestLayout();
                    }
                }
                break;
            case 7:
                ProductListClickListener productListClickListener = (ProductListClickListener) payload;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                // The returned answer decides the branch. YES, with the fragment still added,
                // posts ActivityTask 15 on the UI thread with a ConfirmationDialogHandler of type
                // 4. Any other answer, or a fragment that is no longer added, refreshes the
                // fragment instead.
                DialogResult2 result = notifier.showQuestionText(productListClickListener.fragment.getActivity(), productListClickListener.fragment.requireActivity().getString(R.string.Clear_products_cache), productListClickListener.fragment.requireActivity().getString(R.string.Data_will_be_downloaded_from_server), false);
                if (result == dialogResult2
                        && productListClickListener.fragment.isAdded()) {
                    TAppInvent app = (TAppInvent) InventApp.app;
                    Activity hostActivity = productListClickListener.fragment.requireActivity();
                    ConfirmationDialogHandler handler = new ConfirmationDialogHandler(4, productListClickListener);
                    hostActivity.runOnUiThread(new ActivityTask(15, app, hostActivity, handler));
                } else {
                    productListClickListener.fragment.refresh();
                }
                break;
            case 8:
                Navigable navigable = (Navigable) payload;
                navigable.navigate();

                break;
            case 9:
                ImportTask importTask = (ImportTask) payload;
                // Calls importType for fourteen kinds in this fixed order on the current thread.
                importTask.importType(ImportType.PRODUCT_DEFAULTS_PARAMS);
                importTask.importType(ImportType.SHOP_INFO_PARAMS);
                importTask.importType(ImportType.DOCUMENT_PARAMS);
                importTask.importType(ImportType.STORES);
                importTask.importType(ImportType.OPERATOR_PROFILES);
                importTask.importType(ImportType.OPERATORS);
                importTask.importType(ImportType.UNIT_NAMES);
                importTask.importType(ImportType.PRODUCT_GROUPS);
                importTask.importType(ImportType.BARCODE_FORMATS);
                importTask.importType(ImportType.DOC_NUMBER_FORMATS);
                importTask.importType(ImportType.VAR_RATES);
                importTask.importType(ImportType.COUNTRIES);
                importTask.importType(ImportType.LOT_PROFILES);
                importTask.importType(ImportType.FRACTIONS_DRS);

                break;
            case 10:
                Fragment fragment2 = (SalesmanMenuMainFragment) payload;
                ErrorWindowHelper errorWindowHelper3 = TAppInvent.notifier;

                // Only a YES answer writes preferences: DefaultMenu becomes 2 and
                // ShowCustomMenuInfo becomes false. They are written in two separate edits, each
                // saved to storage asynchronously by SharedPreferences.apply.
                DialogResult2 result2 = errorWindowHelper3
                        .showQuestion(fragment2.requireActivity(), R.string.Make_this_your_default_menu_question, R.string.No, false);
                if (result2 == dialogResult2) {
                    TAppInvent app2 = (TAppInvent) InventApp.app;
                    InventApp.getPrefs().edit()
                            .putInt("DefaultMenu", 2)
                            .apply();
                    TAppInvent app3 = (TAppInvent) InventApp.app;
                    InventApp.getPrefs().edit()
                            .putBoolean("ShowCustomMenuInfo", false)
                            .apply();
                }
                break;
            case 11:
                SheetController sheetController = (SheetController) payload;
                // settlingPosted is cleared before startSettling may be called again below.
                sheetController.settlingPosted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetController.behavior;
                androidx.customview.widget.ViewDragHelper dragHelper = sideSheetBehavior.i;
                // ViewDragHelper.continueSettling returns true while the view is still moving, and
                // settling then continues toward targetState. Once it stops, x is called with
                // targetState only when field h equals 2.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    sheetController.startSettling(sheetController.targetState);
                } else {
                    int state2 = sideSheetBehavior.h;
                    if (state2 == 2) {
                        sideSheetBehavior.x(sheetController.targetState);
                    }
                }
                break;
            case 12:
                ResultDelivery importer = (ResultDelivery) payload;
                ((ResultCallback) importer.callback).onResult(importer.result);

                break;
            case 13:
                MultiStateHolder multiStateHolder = (MultiStateHolder) payload;
                AtomicBoolean atomicBoolean = (AtomicBoolean) multiStateHolder.helper;
                // Binding runs only while the flag is false, and a successful bindService stores
                // true, so later runs skip it. A null owner or connection throws
                // IllegalParameterException. The catch resets the flag to false and logs at
                // SEVERE, for that exception and for any other one thrown while binding.
                if (!atomicBoolean.get()) {
                    try {
                        Activity activity2 = (Activity) multiStateHolder.owner;
                        WoyouServiceConnection serviceConnection = (WoyouServiceConnection) multiStateHolder.extra;
                        Context context2 = activity2;
                        if (activity2 != null) {
                            if (serviceConnection != null) {
                                // The intent names a fixed package and action, so only that
                                // service can match it. Binding goes through the application
                                // context rather than the activity, and BIND_AUTO_CREATE creates
                                // the service if it is not running.
                                Intent intent = new Intent();
                                intent.setPackage("woyou.aidlservice.jiuiv5");
                                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                                atomicBoolean.set(context2.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE));

                                // This break leaves the switch once the bind result is stored.
                                break;
                            } else {
                                throw new IllegalParameterException("parameter must be not null!");
                            }
                        } else {
                            throw new IllegalParameterException("parameter must be not null!");
                        }
                    } catch (Exception ex2) {
                        atomicBoolean.set(false);
                        InventApp.logger.log(Level.SEVERE, ex2.getMessage(), ex2);
                    }
                }
                break;
            case 14:
                UdrPacketHandler udrPacketHandler = (UdrPacketHandler) payload;
                AbstractMap abstractMap = (ItemMap) udrPacketHandler.extra;
                // A null map is skipped. Otherwise every value is cast to Releasable and released,
                // and a value of another class throws ClassCastException partway through the loop.
                if (abstractMap != null) {
                    Iterator iterator = abstractMap.values().iterator();
                    while (iterator.hasNext()) ((Releasable) iterator.next()).release();
                }
                break;
            case 15:
                ((Flusher) payload).flush();
                break;
            case 16:
                EditText editText = (EditText) payload;
                // "input_method" is Context.INPUT_METHOD_SERVICE.
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                // The keyboard is requested only when a manager is returned. SHOW_IMPLICIT marks
                // the request as not made explicitly by the user.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }

                break;
            case 17:
                ButtonSelection buttonSelection = (ButtonSelection) payload;
                buttonSelection.update();
                break;
            default:
                // Any id other than 0 to 17, including a negative one, lands here.
                TextInputLayout textInputLayout = (TextInputLayout) payload;
                textInputLayout.getEditText().requestLayout();
                break;
        }
    }

    /** Name of the product group (from the document's cached groups, else the database); "" when unknown. */
    private static String groupName(Integer groupId) {
        if (groupId == null) {
            return "";
        }
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            // When cachedSummary is null, getAssortments runs on every call.
            AssortmentRepository groups = app.cachedSummary != null ? app.cachedSummary : app.database.getAssortments(false, true);
            ProductGroup group = groups.findById(groupId);
            return group != null ? group.name : "";
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            return "";
        }
    }
}
