/*
 * Shows the lines of the application's current document in a searchable list, with a bottom sheet
 * of totals and action buttons. Which buttons and labels appear depends on the document type,
 * whether the document is closed or locked, the complement flag and stored preferences. onAttach
 * obtains the view models, onCreate reads the arguments, and onCreateView builds the adapter and
 * wires listeners and LiveData observers; onViewCreated then adds the row touch handling. An
 * edited line comes back through saveItemChanges, which writes it into the document and then
 * refreshes, scrolls, posts the document and shows a toast. scrollToItem counts these changes, and
 * autoSaveIfNeeded starts a background save once the count reaches its threshold.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AutoSaveRunnable;
import unnamed.BitSetChain;
import unnamed.ControlRunnable;
import unnamed.ProductConfig;
import unnamed.DocumentListListener;
import unnamed.DocumentClickListener;
import unnamed.ActionHandler;
import unnamed.ThreadUtil;
import unnamed.CheckedChangeListener;
import unnamed.LongClickListener;
import unnamed.DocumentViewModel;
import unnamed.DocumentActionClickListener;
import unnamed.DataException2;
import unnamed.RegistrationManager;
import unnamed.EnumCodeMappers;
import unnamed.WindowFocusListener;
import unnamed.DocumentItemCallback;
import unnamed.DocumentType;
import unnamed.DocumentContext;
import unnamed.DispatchHandler;
import unnamed.DocumentHandle;
import androidx.core.view.ViewCompat;
import unnamed.InventApp;
import unnamed.Product;
import unnamed.MathUtil;
import unnamed.DocumentUtils;
import unnamed.PackageType;
import unnamed.UiHelpers;
import unnamed.Document;
import unnamed.WaitDialog;
import unnamed.Checks;
import unnamed.AppException3;
import unnamed.MultiTaskCallback;
import unnamed.ServiceWrapper;
import unnamed.ListViewModel;
import unnamed.ViewStateHolder;
import unnamed.ReceiptItem2;
import unnamed.Decimal;
import unnamed.DocumentItemFilterAdapter;
import unnamed.ItemClickTouchListener;

/**
 * Fields are public, and the listener and callback objects created below are each given this
 * fragment; the numeric codes passed to them are kept exactly as they are.
 */
public class DocumentItemListFragment extends Fragment {
    public TextView emptyTitleView;
    public TextView emptyHintView;
    public RecyclerView recyclerView;
    public DocumentType docType;
    public AppCompatTextView quantityLabel;
    public AppCompatTextView valueLabel;
    public AppCompatTextView totalLabel;
    public AppCompatTextView purchasePriceLabel;
    public AppCompatTextView salePriceLabel;
    public DocumentViewModel documentViewModel;
    public ListViewModel activityViewModel;
    public boolean runAsComplement;
    /**
     * When set, showItemToast casts its target to DocumentEditActivity and scrolls the fragment on
     * pager page 1 instead of this one; no method of this class assigns it.
     */
    public ActionHandler editHost;
    /** Page of the lines list shown; 0 is the first. */
    public int currentPage = 0;
    public SearchView searchView;
    public ImageButton completeButton;
    public ConstraintLayout rootLayout;
    /**
     * Defaults to 2. Complement mode reads it from "SortDocumentItem/Completion" (default 2), and
     * location documents from "SortDocumentItem/Location" (default 1). For location documents, 0
     * applies the "NewLocation" filter, 1 the "AddingOrder" filter, and any other value no filter.
     */
    public int sortMode = 2;
    public DocumentItemFilterAdapter adapter;
    public ImageButton addProductButton;
    /**
     * Incremented by autoSaveIfNeeded, which starts a save whenever the incremented value is 20 or
     * more.
     */
    public int changeCounter = 0;

    public BottomSheetBehavior bottomSheet;
    /** The line of the bottom sheet that stays visible when it is collapsed (its peek height). */
    public View headerView;

    /**
     * Set from DocumentUtils.isCompletionRequired for the current document; while true, the
     * add-product button is never made visible.
     */
    public boolean isClosed = false;
    /**
     * Copied from the current document's locked flag; while true, the add-product button gets no
     * click listener and the quantity label is not clickable.
     */
    public boolean isLocked = false;
    /**
     * Only read from the preference for location documents; it also sets the switch's initial
     * checked state.
     */
    public boolean fastMode = true;

    public SwitchMaterial fastModeSwitch;
    public ImageButton scanButton;
    public ImageButton locationButton;
    public ImageButton addItemButton;
    public AppCompatTextView documentNameView;


    /**
     * Receipt item ids whose real quantity has been set. In complement mode it is seeded in
     * onViewCreated from lines with a non-null realQuantity, and saveItemChanges adds an item
     * whenever it distributes a non-negative delta; the set ignores duplicates.
     */
    public final HashSet<Integer> addedItemIds = new HashSet<>();
    /**
     * showCodeDialog flips this from true to false in one atomic step before creating the dialog,
     * so two calls cannot both open one; no method of this class sets it back to true.
     */
    public final AtomicBoolean canShowCodeDialog = new AtomicBoolean(true);
    public DialogEditText pinDialog;
    public DialogEditText codeDialog;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            documentViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(DocumentViewModel.class);
            activityViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ListViewModel.class);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.docType = (DocumentType) getArguments().getSerializable("docType");
            this.runAsComplement = getArguments().getBoolean("isRunAsComplement");
        } else {
            Checks.require("Fragment arguments cannot be null");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.document_item_list_fragment, container, false);
        TAppInvent app = (TAppInvent) InventApp.app;

        SharedPreferences preferences = app.getPrefs();

        // Separate preferences decide whether the add-product button appears for inventory
        // documents and for all other types; both default to false.
        boolean productStockAddProductInv = preferences.getBoolean("AppStart/ProductStockAddProductDialogInv", false);
        boolean productStockAddProductDoc = preferences.getBoolean("AppStart/ProductStockAddProductDialogDoc", false);


        this.rootLayout = mainView.findViewById(R.id.documentCountPanel);
        // BottomSheetBehavior.from throws IllegalArgumentException unless this panel's layout
        // params carry a BottomSheetBehavior, so the layout must declare it.
        this.bottomSheet = BottomSheetBehavior.from(this.rootLayout);

        this.emptyTitleView = mainView.findViewById(R.id.tv_product_stock_empty_list_title);
        this.emptyHintView = mainView.findViewById(R.id.tv_product_stock_empty_list_hint);
        this.recyclerView = mainView.findViewById(R.id.rv_product_stock);
        this.searchView = mainView.findViewById(R.id.sv_product_stock);

        addProductButton = mainView.findViewById(R.id.ib_doc_count_add_product);
        this.scanButton = mainView.findViewById(R.id.ib_doc_count_qr_code);
        this.addItemButton = mainView.findViewById(R.id.ib_doc_add);

        // With no current document, isClosed and isLocked keep their default of false.
        Document document = app.currentDocument;
        if (document != null) {
            this.isClosed = DocumentUtils.isCompletionRequired(document);
            this.isLocked = app.currentDocument.locked;
        }
        // This local copy is the value handed to the location observer below, so that observer
        // sees the closed state as it was when the view was built.
        boolean isClosed = this.isClosed;
        // The add-product button is revealed only for open documents, and the preference checked
        // depends on whether the type is an inventory. Each time it is shown, the add-item
        // button's layout is adjusted to make room.
        if ((!isClosed)) {
            if (DocumentUtils.isInventory(this.docType)) {
                if (productStockAddProductInv) {
                    this.addProductButton.setVisibility(View.VISIBLE);
                    MathUtil.adjustButtonLayout(requireContext(), this.addItemButton);
                }
            }
            else {
                if (productStockAddProductDoc) {
                    this.addProductButton.setVisibility(View.VISIBLE);
                    MathUtil.adjustButtonLayout(requireContext(), this.addItemButton);
                }
            }
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        this.searchView.setQueryHint(getText(R.string.select_packages_select_package_hint));
        this.scanButton.setOnClickListener(new DocumentActionClickListener(this, 3));

        this.addItemButton.setOnClickListener(new DocumentActionClickListener(this, 1));

        this.searchView.setOnCloseListener(new DocumentListListener(this, 4));
        this.searchView.setOnSearchClickListener(new DocumentClickListener(this, 1));

        // search_close_btn is the AppCompat SearchView's clear button; the lookup can return null,
        // so the long-click listener is attached only when it is found.
        ImageView searchButton = this.searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (searchButton != null) {
            searchButton.setOnLongClickListener(new LongClickListener(0, this));
        }

        // Only complement mode has a complete button, and it also reads its own sort preference.
        // In other modes completeButton stays null, which onResume allows for.
        if (runAsComplement) {
            this.completeButton = mainView.findViewById(R.id.ib_complete);
            this.completeButton.setOnClickListener(new DocumentClickListener(this, 2));
            this.sortMode = UiHelpers.getPreferenceInt(app, "SortDocumentItem/Completion", 2);
        }

        this.searchView.setOnQueryTextListener(new BitSetChain(this, 2));

        try {
            // The stock sign defaults to the one for the document type. If the current document's
            // metadata splits on ";" into three or more tokens, the third token replaces it:
            // tokens ["A", "B", "-1"] give -1. A third token that is not a number throws
            // NumberFormatException, which lands in the catch below.
            int stockSign = DocumentUtils.getStockSign(this.docType);
            String[] tokens = ThreadUtil.split(app.currentDocument.metadata, ";");
            if (tokens.length >= 3) {
                stockSign = Integer.parseInt(tokens[2]);
            }
            // basket stays null when the document state has no packages, and createDocumentSummary
            // receives that null.
            ArrayList basket = null;
            if (app.documentState.packages != null)
                basket = app.documentState.packages.getItems();
            this.adapter = DocumentUtils.createDocumentSummary(app.currentDocument.getItems(), basket, this.docType, runAsComplement, stockSign);
            this.recyclerView.setAdapter(this.adapter);
            updateEmptyState(this.adapter.getItemCount());
        } catch (Exception e) {
            // Any failure while building the adapter is logged at SEVERE, and the rest of the view
            // setup still runs.
            InventApp.logger.logError(Level.SEVERE, this.getString(R.string.document_move_failure), e);
        }

        this.quantityLabel = rootLayout.findViewById(R.id.tv_count_total_quantity_label);
        this.valueLabel = rootLayout.findViewById(R.id.tv_count_total_value_label);
        this.totalLabel = rootLayout.findViewById(R.id.tv_count_total_label);
        // The totals line heads the sheet (thin evidence: no other header view is looked up).
        this.headerView = this.totalLabel;
        AppCompatTextView additionalLabel = rootLayout.findViewById(R.id.tv_count_additional_label);
        this.purchasePriceLabel = rootLayout.findViewById(R.id.pl_count_total_purchase_price_label);
        this.salePriceLabel = rootLayout.findViewById(R.id.pl_count_total_sale_price_label);

        // Purchase documents never show the sale price. The purchase price is hidden as well when
        // findAddRemoveState maps the "HidePurchasePrice" preference (default 0) to 3.
        if (DocumentUtils.isPurchaseType(this.docType)) {
            this.salePriceLabel.setVisibility(View.GONE);
            int hideControlState = UiHelpers.findAddRemoveState(
                    app.getPrefs().getInt("HidePurchasePrice", 0));

            if (hideControlState == 3) {
                this.purchasePriceLabel.setVisibility(View.GONE);
            }
        }

        // Location documents cannot drag the totals sheet and show neither price label.
        if (DocumentUtils.isLocation(this.docType)) {
            this.bottomSheet.setDraggable(false);
            this.purchasePriceLabel.setVisibility(View.GONE);
            this.salePriceLabel.setVisibility(View.GONE);

        }

        // The quantity label reacts to clicks only outside complement mode and only while the
        // document is unlocked.
        try {
            if (runAsComplement) {
                this.quantityLabel.setClickable(false);
            }
            else if (!this.isLocked) {
                this.quantityLabel.setOnClickListener(new DocumentActionClickListener(this, 4));
            }
            else {
                this.quantityLabel.setClickable(false);
            }

            if (additionalLabel!=null) {
                // The extra label shows the store's short name only for frozen inventories when an
                // active store exists. Otherwise it is INVISIBLE rather than GONE, so it still
                // takes its space in the layout.
                if ((this.docType == DocumentType.dtFrozenInventory)
                        && (app.getActiveStore() != null)) {
                    additionalLabel.setVisibility(View.VISIBLE);
                    additionalLabel.setText(this.getString(R.string.text_store_short_name) + ' '+app.getActiveStore().name);
                }
                else {
                    additionalLabel.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception eB) {
            // If wiring the labels throws, all three totals labels are hidden instead of showing a
            // half-configured sheet.
            this.quantityLabel.setVisibility(View.GONE);
            this.valueLabel.setVisibility(View.GONE);
            this.totalLabel.setVisibility(View.GONE);
        }
        // Window insets applied to the totals panel are passed to a DocumentListListener.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new DocumentListListener(this, 2));

        // The observers use the fragment's view as lifecycle owner, so they go away with the view.
        this.documentViewModel.summaryLiveData.observe(getViewLifecycleOwner(), new DocumentListListener(this, 5));
        // Separate observers follow the summary, the purchase and sale totals, the location and
        // the document status.
        this.documentViewModel.purchaseTotalLiveData.observe(getViewLifecycleOwner(), new DocumentListListener(this, 6));
        this.documentViewModel.saleTotalLiveData.observe(getViewLifecycleOwner(), new DocumentListListener(this, 7));

        this.documentViewModel.locationLiveData.observe(getViewLifecycleOwner(), new MultiTaskCallback(this, isClosed, 1));
        this.documentViewModel.documentStatusLiveData.observe(getViewLifecycleOwner(), new DocumentListListener(this, 0));
        // Location documents swap in a name view, a fast-mode switch and a location button.
        // scanButton and addItemButton are nulled, so onResume skips them.
        if (DocumentUtils.isLocation(this.docType)) {
            this.documentNameView = mainView.findViewById(R.id.tv_doc_name);
            this.fastModeSwitch = mainView.findViewById(R.id.sw_doc_mode);
            this.locationButton = mainView.findViewById(R.id.ib_doc_location);

            this.scanButton = null;
            this.addItemButton = null;

            this.documentNameView.setOnClickListener(new DocumentActionClickListener(this, 2));

            // The fast-mode preference defaults to true and sets the switch's initial state before
            // its change listener is attached, so setting the initial value does not reach that
            // listener.
            this.fastMode = EnumCodeMappers.getBooleanPreference(app, "LocationDoc/FastMode", true);

            this.fastModeSwitch.setChecked(this.fastMode);
            this.fastModeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(2, this));

            this.fastModeSwitch.setContentDescription(getString(R.string.doc_add_item_fast));
            this.sortMode = UiHelpers.getPreferenceInt(app, "SortDocumentItem/Location", 1);
            // This uses this.adapter, which is set only if the adapter try block above succeeded.
            if (this.sortMode == 0) {
                this.adapter.applyFilter("NewLocation");
            } else if (this.sortMode == 1) {
                this.adapter.applyFilter("AddingOrder");
            }

            this.locationButton.setOnClickListener(new DocumentClickListener(this, 0));
            // A name already stored in the document's textInfo is shown at once; otherwise the
            // view keeps its layout text.
            if ((app.currentDocument != null) && (app.currentDocument.textInfo != null)) {
                this.documentNameView.setText(app.currentDocument.textInfo);
            }
        }

        return mainView;
    }

    @Override
    public final void onResume() {
        // Clearing focus keeps the search field from holding focus, and the keyboard with it, when
        // the page comes back.
        this.searchView.clearFocus();
        // When the search view is iconified, these views are made visible again. The null
        // checks cover views that do not exist for this document type or mode.
        if (this.searchView.isIconified()) {
            if (this.completeButton!=null) {
                this.completeButton.setVisibility(View.VISIBLE);
            }
            if (this.documentNameView!=null) {
                this.documentNameView.setVisibility(View.VISIBLE);
            }
            if (this.fastModeSwitch!=null) {
                this.fastModeSwitch.setVisibility(View.VISIBLE);
            }
            if (this.scanButton!=null) {
                this.scanButton.setVisibility(View.VISIBLE);
            }
            if (this.locationButton!=null) {
                this.locationButton.setVisibility(View.VISIBLE);
            }
            if (this.addItemButton!=null) {
                this.addItemButton.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is refreshed on every resume, so changes made to the document while this
        // page was away are shown.
        this.adapter.refresh();
        super.onResume();
    }

    @Override
    public final void onViewCreated(@NonNull View mainView, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView has returned, so addProductButton is already bound. Locked
        // documents get no click listener, whether or not the button is visible.
        if (!this.isLocked) {
            this.addProductButton.setOnClickListener(new DocumentActionClickListener(this, 0));
        }
        TAppInvent app = (TAppInvent) InventApp.app;
        // Complement mode outside restricted mode first records every line that already has a real
        // quantity, then installs its own row handler. The return stops the default
        // DispatchHandler from also being added, so each path attaches exactly one touch listener.
        if (!RegistrationManager.restrictedMode && this.runAsComplement) {
            Document curDocument = app.currentDocument;
            if (curDocument != null) {
                for (ReceiptItem2 item : curDocument.getItems()) {
                    if ((item.realQuantity != null)) {
                        this.addedItemIds.add(item.receiptItemId);
                    }
                }
            }
            this.recyclerView.addOnItemTouchListener(
                    new ItemClickTouchListener(
                            getContext(),
                            this.recyclerView,
                            new ViewStateHolder(28, this)));
            return;
        }
        this.recyclerView.addOnItemTouchListener(
                new ItemClickTouchListener(
                        getContext(),
                        this.recyclerView,
                        new DispatchHandler(1, this)));
    }

    /**
     * Writes an edited line back into its document and then refreshes the list, posts the document
     * to the view model and shows a toast, in that order. Location documents copy only the
     * location. Other types copy comments, discount, quantity, price and lot data, then reconcile
     * the line's linked DRS package item. Any exception is reported as a failed save and leaves
     * the line partly updated.
     */
    public final void saveItemChanges(DocumentContext context) {
        try {
            ReceiptItem2 item = context.item;

            if (DocumentUtils.isLocation(this.docType)) {
                item.location = context.location;

            } else {
                Decimal quantity = context.quantity;
                Decimal price = context.price;
                Decimal quantityDelta = context.quantityDelta;
                String comment1 = context.comment1;
                String comment2 = context.comment2;

                // receipt and item.receipt are the same object, so the document is marked dirty
                // before any field of the line changes.
                Document receipt = item.receipt;
                receipt.dirty = true;
                item.receipt.dirty = true;
                item.comment1 = comment1;
                Product settings = item.settings;
                receipt.dirty = true;
                item.receipt.dirty = true;
                item.comment2 = comment2;
                item.setDiscountValue(context.discountValue);
                item.setQuantity(quantity);

                // A null or negative delta leaves real quantities untouched and does not add the
                // item to addedItemIds; zero and positive deltas are distributed.
                if ((quantityDelta != null) && (quantityDelta.isPositive() || quantityDelta.isZero())) {
                    distributeQuantity(item, quantityDelta);
                    this.addedItemIds.add(context.item.receiptItemId);
                }

                // A zero price is applied only when forcePrice is set; otherwise the line keeps
                // its existing price.
                if ((context.price.value.doubleValue() != 0) || (context.forcePrice)) {
                    item.setPrice(price, true);
                }

                item.outgoingLotNumber = context.outgoingLotNumber;

                item.lotNumber = context.lotNumber;
                item.expiryDate = context.expiryDate;
                item.lotQuantity = context.lotQuantity;
                item.lotDescription1 = context.lotDescription1;
                item.lotDescription2 = context.lotDescription2;
                item.lotDescription3 = context.lotDescription3;
                item.lotDescription4 = context.lotDescription4;

                item.location = context.location;
                // For a line with a linked DRS package item, the product's first packaging config
                // decides the outcome. If its packageId differs from the linked item's productId,
                // applyTandemChange replaces the link. If they match, applyBundleQuantity syncs
                // the bundle. If there are no packagings, the linked item is removed from the
                // document, the link is cleared and both steps are logged as warnings.
                ReceiptItem2 drsPackageItem = item.drsPackageItem;
                if (drsPackageItem != null) {
                    TAppInvent app = (TAppInvent) InventApp.app;
                    ServiceWrapper packages = settings.getPackagings(app.database).asWrapper();
                    if (((ArrayList) packages.delegate).size() > 0) {
                        ProductConfig config = (ProductConfig) ((ArrayList) packages.delegate).get(0);
                        if (config.packageId != drsPackageItem.settings.productId.intValue()) {
                            applyTandemChange(item, config, drsPackageItem);
                        }
                        else {
                            ReceiptItem2.applyBundleQuantity(item, config, drsPackageItem);
                        }
                    }
                    else {
                        InventApp.logger.logMessage(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.tandem_ean_missing_packages, settings.productId, item.drsPackageItem.settings.productId));
                        item.receipt.replaceItem(drsPackageItem, false);
                        item.drsPackageItem = null;
                        InventApp.logger.logMessage(Level.WARNING,
                                InventApp.app.getApplicationContext()
                                        .getString(R.string.document_move_remove_drs,
                                                drsPackageItem.productName,
                                                Integer.valueOf(drsPackageItem.receiptItemId),
                                                item.productName,
                                                Integer.valueOf(item.receiptItemId)));
                    }
                }
            }
            // These steps run for both branches: the list is redrawn, the view model gets the
            // changed document, and showItemToast scrolls to the line and counts the change toward
            // the auto-save.
            this.adapter.refresh();
            this.documentViewModel.updateDocument(item.receipt);
            showItemToast(context, item);
        } catch (Exception eB) {
            // The error dialog needs an activity; a detached fragment only logs the error at
            // SEVERE.
            if (getActivity() != null) {
                TAppInvent.notifier.showErrorDetails(
                        getActivity(),
                        getString(R.string.error_save_count),
                        getString(R.string.error_save_count_with_data), eB);
            } else {
                InventApp.logger.logError(Level.SEVERE, getString(R.string.error_save_count_with_data), eB);
            }
        }

    }
    /**
     * Pre-increments the counter, so a counter of 19 becomes 20 and triggers a save. The wait
     * dialog is shown on the calling thread before the named worker thread starts AutoSaveRunnable
     * with the handle that wraps that dialog. requireActivity throws IllegalStateException if the
     * fragment is detached.
     */
    public final void autoSaveIfNeeded() {
        if (++this.changeCounter >= 20) {
            WaitDialog progressBar = new WaitDialog(requireActivity());
            progressBar.setTitle(getString(R.string.app_task_save));
            progressBar.show();
            DocumentHandle handler = new DocumentHandle(progressBar, requireActivity());
            handler.setText(getString(R.string.app_task_save));

            Thread saveThread = new Thread(new AutoSaveRunnable(this, handler, 0), "DocumentItemListFragment.autoSaveDoc");
            saveThread.start();
        }
    }
    /**
     * Replaces the linked package item of a tandem line when the first packaging config now points
     * at another product; it works on the application's current document, not on tandem.receipt.
     * If that product is a DRS package, a new bundle item is built and linked, the old child is
     * removed and the new item is added. If the product is of another type, AppException3 is
     * thrown with the product's name and type label. If no product exists, only the old child is
     * removed.
     */
    public static void applyTandemChange(ReceiptItem2 tandem, ProductConfig masterConfig, ReceiptItem2 child) throws DataException2, AppException3{
        InventApp.logger.logMessage(Level.WARNING,"Tandem changed");
        Product primaryProduct = ((TAppInvent) InventApp.app).database.getProduct(masterConfig.packageId);
        if (primaryProduct != null) {
            if (primaryProduct.productType == PackageType.v10_PACKAGE_DRS) {
                tandem.drsPackageItem = ReceiptItem2.createBundleItem(tandem, primaryProduct, masterConfig, ((TAppInvent) InventApp.app).currentDocument);
                ((TAppInvent) InventApp.app).currentDocument.replaceItem(child,false);
                ((TAppInvent) InventApp.app).currentDocument.addItem(tandem.drsPackageItem,true);
            }
            else {
                throw new AppException3(InventApp.app.getApplicationContext().getString(R.string.tandem_wrong_product_type,primaryProduct.name,InventApp.app.getApplicationContext().getString(R.string.product_description2),InventApp.app.getApplicationContext().getString(primaryProduct.productType.label)));
            }
        }
        else {
            ((TAppInvent) InventApp.app).currentDocument.replaceItem(child,false);
        }

    }

    // Spreads the counted quantity over all lines of the same product when distribution is enabled.
    public static void distributeQuantity(ReceiptItem2 item, Decimal excess) {
        // With distribution off, the counted amount becomes the item's real quantity directly.
        // Otherwise it is spread over every line of the same product in document order, and a
        // negative amount changes nothing.
        if (((TAppInvent) InventApp.app).documentState.distributeEnabled) {
            Document document = item.receipt;
            Product settings = item.settings;
            if (excess.value.compareTo(BigDecimal.ZERO) < 0)
                return;

            // First pass: every line of the product has its real quantity reset to 0, so earlier
            // counts do not add up with the new total.
            Integer productId = settings.productId;
            for (ReceiptItem2 receiptItem : document.getItems()) {
                if (Objects.equals(receiptItem.settings.productId, productId)) {
                    receiptItem.setRealQuantity(new Decimal(0));
                }
            }

            // Second pass: each line with a positive quantity is filled up to that quantity until
            // the remainder fits. For lines of 5 and 3 and an amount of 7, the first gets 5, then
            // 2 ≤ 3 so the second gets 2 and the method returns. An amount equal to a line's
            // quantity fills that line and also returns.
            productId = settings.productId;
            for (ReceiptItem2 receiptItem : document.getItems()) {
                if (Objects.equals(receiptItem.settings.productId, productId)) {
                    if ((receiptItem.quantity.isPositive())) {
                        if (excess.compareTo2(receiptItem.quantity) <= 0) {
                            receiptItem.setRealQuantity(excess);
                            return;
                        } else {
                            receiptItem.setRealQuantity(new Decimal(receiptItem.quantity));
                            excess = excess.subtract(receiptItem.quantity);
                        }

                    }
                }
            }

            // Anything left over goes to the first matching line, on top of its real quantity, or
            // as its real quantity when that is still null. Continuing the example with an amount
            // of 10: the lines get 5 and 3, the remainder 2 is added to the first, and it ends at
            // 7. With no positive-quantity lines, the whole amount reaches this pass.
            for (ReceiptItem2 receiptItem : document.getItems()) {
                if (Objects.equals(receiptItem.settings.productId, productId)) {
                    if ((receiptItem.realQuantity != null)) {
                        receiptItem.setRealQuantity(receiptItem.realQuantity.add2(excess));
                        return;
                    } else {
                        receiptItem.setRealQuantity(new Decimal(excess));
                    }
                    break;
                }
            }
        }
        else {
            // The caller passes the item's own line, so with distribution off only that line
            // changes.
            item.setRealQuantity(excess);
        }
    }


    /**
     * For location documents with no name yet, opens the name editor by clicking documentNameView,
     * the only view this runs through. Without window focus a click cannot show a dialog properly,
     * so the click is left to a WindowFocusListener on the decor view. Any exception here is
     * swallowed, so a failed prompt leaves the page unchanged.
     */
    public final void promptForDocumentName() {
        if (DocumentUtils.isLocation(this.docType)) {
            TAppInvent app =(TAppInvent)InventApp.app;
            Document document = app.currentDocument;
            if (document != null) {
                try {
                    final String name = document.textInfo;
                    if (name == null || name.isEmpty()) {
                        View rootView = this.requireActivity().getWindow().getDecorView();
                        if (rootView.hasWindowFocus()) {
                            this.documentNameView.callOnClick();
                        }
                        else {
                            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                            viewTreeObserver.addOnWindowFocusChangeListener(new WindowFocusListener(this, rootView));
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Returns nothing: it scrolls to the saved line and shows one short toast. Inside the edit
     * activity, the list fragment on pager page 1 does the scrolling and the pager is moved to
     * that page; a failure while switching is logged as a warning. Without editHost, this fragment
     * scrolls itself.
     */
    public final void showItemToast(DocumentContext context, ReceiptItem2 item) {
        int infoIndex;

        if (this.editHost!=null) {
            DocumentEditActivity pageDirector = (DocumentEditActivity) this.editHost.target;
            // Page 1 may hold another fragment type; then infoIndex is -1, and the toast receives
            // 0 as the 1-based position.
            infoIndex = pageDirector.pagerAdapter.getFragment(1) instanceof DocumentItemListFragment
                    ? ((DocumentItemListFragment) pageDirector.pagerAdapter.getFragment(1)).scrollToItem(item)
                    : -1;
            try {
                ViewPager viewPager = pageDirector.viewPager;
                if (viewPager != null) {
                    if (pageDirector.currentPage != 1) {
                        viewPager.setCurrentItem(1);
                    }
                }
            } catch (Exception ex) {
                InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
            }
        }
        else {
            infoIndex = this.scrollToItem(item);
        }

        TAppInvent app = (TAppInvent) InventApp.app;
        // Mode 3 outside local edit completion shows a count message that also reflects the
        // distribution flag. Location documents get the plain form, and all other cases the item
        // form; each receives the 1-based position.
        if ((app.documentState.mode == 3) && (!DocumentUtils.isLocalEditCompletion(this.docType))) {
            Toast.makeText(getContext(), context.formatCount(infoIndex + 1, app.documentState.distributeEnabled), Toast.LENGTH_SHORT).show();
        } else if (DocumentUtils.isLocation(this.docType)) {
            Toast.makeText(getContext(), context.formatPlain(infoIndex + 1), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), context.formatItem(infoIndex + 1), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * May be called from any thread. Off the main thread it posts a ControlRunnable to the main
     * looper and returns without opening anything. On the main thread the dialog opens only when
     * none tagged "EnterCode" exists and the fragment manager has not saved its state, because
     * committing after that throws IllegalStateException.
     */
    public final void showCodeDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new ControlRunnable(28, this));
            return;
        }

        if (this.getParentFragmentManager().findFragmentByTag("EnterCode") == null && !this.getParentFragmentManager().isStateSaved()) {
            boolean showCodeDialog = this.canShowCodeDialog.compareAndSet(true, false);
            if (showCodeDialog) {
                this.codeDialog = new DialogEditText(new DocumentItemCallback(this, 0),
                        getString(R.string.documentCountDialogTitle),
                        getString(R.string.codeInputHint),
                        getString(R.string.documentCountDialogPositiveButton),
                        getString(R.string.documentCountDialogNegativeButton)
                );
                this.codeDialog.show(Objects.requireNonNull(getParentFragmentManager()), "EnterCode");
            }
        }
    }

    /**
     * Returns the adapter position of the line after updating it there, or -1 for a null item. A
     * negative position skips scrolling, but the document is still posted to the view model and
     * the change still counts toward the auto-save. The empty-state views are updated in every
     * case, including null.
     */
    public final int scrollToItem(ReceiptItem2 item) {
        int position;
        if (item != null) {
            this.adapter.updateItem(item);
            position = this.adapter.getPosition(item);
            if (position >= 0) {
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager);
                layoutManager.scrollToPosition(position);
            }
            Document document = item.receipt;
            this.documentViewModel.postDocument(document);
            autoSaveIfNeeded();
        } else {
            position = -1;
        }
        updateEmptyState(this.adapter.getItemCount());
        return position;
    }

    /**
     * A positive count shows the list and hides both empty-state texts. Zero or less shows the
     * texts and makes the list INVISIBLE, so it keeps its layout space.
     */
    public final void updateEmptyState(int itemCount) {
        if (itemCount > 0) {
            this.emptyTitleView.setVisibility(View.GONE);
            this.emptyHintView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyTitleView.setVisibility(View.VISIBLE);
        this.emptyHintView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
    }
}
