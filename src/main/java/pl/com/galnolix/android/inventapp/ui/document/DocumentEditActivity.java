/*
 * Edits the document held as currentDocument on the TAppInvent application object. It shows either
 * a tabbed pager (header, item list and, in some states, a product list) or, with the
 * isPriceChecker extra, a single product list with an optional camera. onCreate reads the intent
 * extras and wires LiveData observers, and onStart rebuilds the screen each time the activity
 * becomes visible, using the flags the constructor read from preferences. Codes from the camera,
 * the hardware reader or dialogs flow through submitTask and dispatchScan into the view model, and
 * accepted products reach the document through addProduct, addItemToDocument and showAddedItem.
 * Saving, export, printing and stock import run on their own threads behind a DocumentHandle
 * progress dialog, report back through runOnUiThread with numbered action runnables, and isSaving
 * and isResumed track whether a save is under way.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.view.WindowManager;
import androidx.core.app.ActivityCompat;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.DialogCCFilterDocument;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocExported;
import pl.com.galnolix.android.inventapp.ui.dialog.Scannable;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.product.newproduct.NewProductFragment;

import unnamed.FocusNotifier;
import unnamed.ActivityType;
import unnamed.DocumentExportTask;
import unnamed.UiTaskRunnable;
import unnamed.ProductConfig;
import unnamed.ResettableViewModel;
import unnamed.ActionHandler;
import unnamed.DispatchTask;
import unnamed.DocumentViewModel;
import unnamed.DocumentRequest;
import unnamed.DialogCallback;
import unnamed.DocumentTask;
import unnamed.BackPressedCallback;
import unnamed.DataException2;
import unnamed.EditSource;
import unnamed.RegistrationManager;
import unnamed.DocumentBuilder;
import unnamed.EnumCodeMappers;
import unnamed.ActionRunnable;
import unnamed.DocumentType;
import unnamed.DocumentContext;
import unnamed.DocumentFormatter;
import unnamed.PriorityThread;
import unnamed.DocumentSaveRunnable;
import unnamed.ErrorWindowHelper;
import unnamed.DocumentItemClickListener;
import unnamed.DocumentPagerAdapter;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import unnamed.AssortmentRepository;
import unnamed.TaskCallback;
import unnamed.ClickActionListener2;
import unnamed.Customer;
import unnamed.StringUtil;
import unnamed.Product;
import unnamed.Logger2;
import androidx.recyclerview.widget.RecyclerView;
import unnamed.WindowUtils;
import unnamed.DialogEvent;
import unnamed.PageListener;
import unnamed.DocumentUtils;
import unnamed.DocumentEditListener;
import unnamed.NavigationClick;
import unnamed.PackageType;
import unnamed.DocumentWorker;
import unnamed.UiHelpers;
import unnamed.DocumentEditTask;
import unnamed.Document;
import unnamed.WaitDialog;
import unnamed.Checks;
import unnamed.DocumentInfo;
import unnamed.AppException3;
import unnamed.TaskRunnable;
import unnamed.ServiceWrapper;
import unnamed.ListViewModel;
import unnamed.DocumentSaveTask;
import unnamed.DocumentEditActionRunnable;
import unnamed.ViewStateHolder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.RuleChecker;
import unnamed.StoreSyncRunnable;
import unnamed.ReceiptItem2;
import unnamed.Decimal;
import unnamed.SaveCallback;
import unnamed.DocumentSaveFinisher;
import unnamed.ItemListHolder;
import unnamed.SelectionClickListener;
import unnamed.DocumentWorkerFactory;
import unnamed.PostRunnable;
import unnamed.UiMessage;
import unnamed.StoreInfo;
import unnamed.BarcodeScannerController;
import unnamed.DialogResult2;


public class DocumentEditActivity extends BaseActivity {
    public static final int DEFAULT_DOC_MODE = 0;
    /**
     * Holds subscriptions whose lifetime is bound to this activity; onDestroy disposes them all
     * before the super call.
     */
    public final CompositeDisposable pendingTasks = new CompositeDisposable();
    /**
     * Registered with the back dispatcher in onCreate; goBack switches it off for one dispatch so
     * the press reaches the next handler instead of this one.
     */
    public final BackPressedCallback backCallback = new BackPressedCallback(0, this);
    /**
     * The preference fields below are read once in the constructor, before onCreate, and stay
     * fixed for this activity instance, so a preference change applies only to the next editor
     * opened.
     */
    public final SharedPreferences preferences;
    public final boolean convertWeightedBarcode;
    public final boolean fastBarcodeMode;
    public final boolean autoSave;
    public final boolean keepScreenOn;
    public DocumentPagerAdapter pagerAdapter;
    /**
     * disabledPage is set to -2 by resetDocumentView, and setDisableSwipeToPage(0) is called while
     * a new-product form occupies a pager slot.
     */
    public NonSwipeableViewPager viewPager;
    public TabLayout tabLayout;
    public DocumentViewModel documentViewModel;
    public ListViewModel exportViewModel;
    public LinearLayout scanLayout;
    public TextView titleText;
    public ImageView orderButton;
    public CameraFragment cameraFragment;
    public DocumentItemListFragment itemListFragment;
    public ProductListFragment productListFragment;
    public ProductDetailsFragment productDetailsFragment;
    public NewProductFragment newProductFragment;
    public DocumentNavigatorFragment navigatorFragment;
    /**
     * Comes from the isNewDocument extra (default true); it decides whether first creation runs
     * PostRunnable kind 5 or prompts for a document name, and it reaches the navigator as
     * "isNewDoc".
     */
    public boolean isNewDocument;
    public boolean isPriceChecker;
    /**
     * Comes from the extra of the same name, is always stored as false in onSaveInstanceState, and
     * is cleared at the end of a successful onStart, so the first-creation work in setupViews is
     * tied to the first start.
     */
    public boolean isFirstCreation;
    /**
     * When set, the next onResume shows the export dialog with the bitmap held in
     * exportViewModel.error, then clears the flag whether or not a dialog was shown.
     */
    public boolean pendingExport;
    /** True while the summary dialog of a new product is open over this editor. */
    public boolean summaryDialogOpen;
    /**
     * True when the current document has a positive externalId; it forces navigation mode (outside
     * complement mode) and limits saveDocument to complement mode.
     */
    public boolean hasItems;
    /**
     * Only ever set to true in setupViews; it selects the two-page pager without a product list
     * and hides the camera.
     */
    public boolean navigationMode;
    public boolean showNavigation;
    /**
     * Copy of documentState.mode taken in setupViews; the value 3 is what the code passes on as
     * "isComplement", and modes 2 and 4 force navigation mode.
     */
    public int workMode;
    public boolean isRefreshing;
    public String documentNumber;
    public boolean isTemplate;
    public boolean leadingZeroCodes;
    public boolean isSaved;
    public boolean isResumed;
    /**
     * Guarded by synchronized(this) in saveDocument and cleared when the save thread ends, in
     * printDocument and in applyReset; while it is set, onResume leaves isResumed false.
     */
    public boolean isSaving;
    public boolean autoSaveFlag;
    public boolean newProductPending;
    public boolean newProductShown;
    public boolean isBusy;
    // Read by BackPressedCallback(0): when set, back leaves the editor without the save path.
    public boolean skipSavePrompt;
    /**
     * Index of the pager page to show; -1 means none chosen yet, and setupViews then picks page 0
     * or 1.
     */
    public int currentPage;
    public DocumentTask documentTask;
    public DialogDocExported exportDialog;
    public DocumentType docType;

    {
        // Runs before the constructor body, so the constructor can overwrite leadingZeroCodes with
        // the stored setting.
        cameraFragment = null;
        pagerAdapter = null;
        viewPager = null;
        scanLayout = null;
        titleText = null;
        orderButton = null;
        isNewDocument = true;
        isPriceChecker = false;
        isFirstCreation = true;
        pendingExport = false;
        hasItems = false;
        navigationMode = false;
        showNavigation = false;
        workMode = 0;
        isRefreshing = false;
        documentNumber = "";
        isTemplate = false;
        leadingZeroCodes = true;
        isSaved = false;
        isResumed = true;
        isSaving = false;
        autoSaveFlag = false;
        newProductPending = false;
        newProductShown = false;
        isBusy = false;
        currentPage = -1;
        newProductFragment = null;
        documentTask = null;
        exportDialog = null;
    }

    public DocumentEditActivity() {
        super();

        // Preferences are read here rather than in onCreate, which requires InventApp's
        // preferences to be ready before the activity is instantiated.
        preferences = InventApp.getPrefs();
        convertWeightedBarcode =
                preferences.getBoolean("AppStart/ConvertWeightedBarcodeToShortBarcode", false);
        // Fast mode needs both settings: WorkType must be "Fast" and FastTypeDocuments (default
        // true) must not be false. For example, WorkType "Fast" with FastTypeDocuments false gives
        // fastBarcodeMode false, and WorkType "Normal" gives false without the second read.
        boolean fastMode = preferences
                .getString("BarcodeReader/WorkType", "Normal")
                .equals("Fast");
        if (fastMode) {
            fastMode = preferences.getBoolean("BarcodeReader/FastTypeDocuments", true);
        }
        fastBarcodeMode = fastMode;
        // The stored setting "0" gives true, any other non-null value gives false, and a missing
        // value gives true; if the read throws, the error is logged and the initializer's true is
        // kept.
        try {
            String settingValue = ((TAppInvent) InventApp.app).database
                    .readSetting("Wykazy", "KodyZaczynajaceSieOdZera");
            if (settingValue != null) {
                leadingZeroCodes = settingValue.equals("0");
            } else {
                leadingZeroCodes = true;
            }
        } catch (Exception err) {
            InventApp.logger.logException(Level.SEVERE, err.getMessage(), err);
        }
        autoSave = preferences.getBoolean("AppStart/DocumentAutoSave", false);
        keepScreenOn = preferences.getBoolean("Basic/ScreenOff", false);
    }

    public static void exportDocuments(
            DocumentEditActivity activity, ArrayList stores, Document document) {
        // The wait dialog is shown on the calling thread before the worker starts; DispatchTask
        // receives the DocumentHandle wrapping it and is responsible for releasing it.
        WaitDialog progressDialog = new WaitDialog(activity);
        progressDialog.show();
        DocumentHandle docHandle = new DocumentHandle(progressDialog, activity);

        PriorityThread t = new PriorityThread(
                new DispatchTask(activity, stores, document, docHandle, 5));
        t.start();
    }

    /**
     * Adds the item to the current document and, where the product has packaging
     * configured, a linked package line as well.
     */
    public static void addItemToDocument(ReceiptItem2 item) throws DataException2, AppException3 {
        // Package lines are handled only for document types where requiresPackageCheck holds, and
        // only the first packaging entry of the product is used; any other case falls through to a
        // single plain add at the end.
        TAppInvent app = (TAppInvent) InventApp.app;
        if (DocumentUtils.requiresPackageCheck(app.currentDocument.documentType)) {
            ServiceWrapper packaging = item.settings.getPackagings(app.database);
            if (((ArrayList) packaging.delegate).size() > 0) {
                ProductConfig config = (ProductConfig) ((ArrayList) packaging.delegate).get(0);
                Product packageProduct = app.database.findProduct(config.productId);
                if (packageProduct != null) {
                    // A linked package product of any type other than v10_PACKAGE_DRS aborts the
                    // whole add with an AppException3 naming the product, the expected type label
                    // and its actual type label, so neither line is added.
                    if (packageProduct.productType != PackageType.v10_PACKAGE_DRS) {
                        String message = InventApp.app.getApplicationContext()
                                .getString(R.string.error_package_type_mismatch, packageProduct.name,
                                        InventApp.app.getApplicationContext().getString(R.string.label_deposit_package_drs),
                                        InventApp.app.getApplicationContext().getString(packageProduct.productType.label));
                        throw new AppException3(message);
                    }
                    ReceiptItem2 packageItem = ReceiptItem2.createBundleItem(item, packageProduct, config, app.currentDocument);
                    // A zero-priced package line is checked against the zero-block setting. A
                    // missing or empty setting, or a DataException2 while reading it, gives mode
                    // 2; only DataException2 is caught, so a non-numeric value makes parseInt
                    // throw out of this method.
                    if (packageItem.price.isZero()) {
                        int blockMode;
                        try {
                            String setting = ((TAppInvent) InventApp.app).database.readSetting("Inne", "BlokadaZerowychIlosciICen");
                            if (setting != null && !setting.isEmpty()) {
                                blockMode = UiHelpers.zeroBlockMode(Integer.parseInt(setting));
                            } else {
                                blockMode = 2;
                            }
                        } catch (DataException2 err) {
                            InventApp.logger.logException(Level.WARNING, err.getMessage(), err);
                            blockMode = 2;
                        }
                        // Because && binds tighter than ||, mode 2 blocks in every document type,
                        // mode 4 blocks only outside inventory documents, and every other mode
                        // lets the zero-priced package line through. For example, mode 4 on an
                        // inventory document adds both lines.
                        if (blockMode == 2 || blockMode == 4 && !DocumentUtils.isInventory(item.receipt.documentType)) {
                            String message = InventApp.app.getApplicationContext().getString(R.string.error_package_zero_price);
                            throw new AppException3(message);
                        }
                    }
                    // The main line keeps a reference to its package line and is added first; the
                    // package line follows in a separate addItem call, and the boolean argument
                    // differs between the two calls.
                    item.drsPackageItem = packageItem;
                    ((TAppInvent) InventApp.app).currentDocument.addItem(item, false);
                    ((TAppInvent) InventApp.app).currentDocument.addItem(packageItem, true);
                    return;
                }
            }
        }
        ((TAppInvent) InventApp.app).currentDocument.addItem(item, true);
    }

    /**
     * DocumentExportTask runs on the "ExportDoc" thread and takes over docHandle. Without a source
     * store the handle is released here and an alert is shown instead; with no current document
     * nothing happens.
     */
    public final void exportDocument(DocumentHandle docHandle, boolean browseAfterSave, boolean email) {
        Document currentDoc = ((TAppInvent) InventApp.app).currentDocument;

        if (currentDoc != null) {
            if (currentDoc.sourceStore != null) {
                Thread t = new Thread(
                        new DocumentExportTask(this, docHandle, email, browseAfterSave),
                        "ExportDoc");
                t.start();
                return;
            }
            docHandle.release();
            TAppInvent.notifier.showAlertText(
                    this,
                    getString(R.string.title_document_export),
                    getString(R.string.error_document_no_source_warehouse));
        }
    }

    /**
     * Undoes what openNewProduct set up: tab 0 becomes clickable again, isBusy is cleared so
     * handleNewProduct may open another form, the pager's disabled page goes back to -2, and both
     * the document view model and the ResettableViewModel are reset.
     */
    public final void resetDocumentView() {
        newProductFragment = null;
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.view.setClickable(true);
        }
        isBusy = false;
        viewPager.disabledPage = -2;
        documentViewModel.reset();
        new ViewStateHolder(this)
                .obtainViewModel(ResettableViewModel.class)
                .reset();
    }

    public final void setupViews(boolean cameraActive) {
        TAppInvent invent = (TAppInvent) InventApp.app;
        // Builds the document screen from the application's document state; onStart calls it on
        // every start, so each run creates fresh fragments and a fresh pager adapter.
        workMode = invent.documentState.mode;
        Document currentDoc = invent.currentDocument;
        docType = currentDoc.documentType;
        boolean completionModeScreen = DocumentUtils.isCompletionRequired(currentDoc);
        hasItems = ((TAppInvent) InventApp.app).currentDocument.externalId > 0;

        final boolean isInventory = DocumentUtils.isInventory(docType);

        // Navigation mode follows from workMode and externalId. For example, externalId 15 with
        // workMode 1 enables it, externalId 15 with workMode 3 does not, and workMode 2 or 4
        // enables it whatever the id.
        if ((hasItems && workMode != 3) || workMode == 4 || workMode == 2) {
            navigationMode = true;
        }
        scanLayout = (LinearLayout) findViewById(R.id.current_barcode_ll);
        titleText = (TextView) findViewById(R.id.fullscreen_content_text);
        TextView contextActionButton = (TextView) findViewById(R.id.document_info_button);
        orderButton = (ImageView) findViewById(R.id.document_diff_cc_button);
        ImageView deleteButton = (ImageView) findViewById(R.id.document_delete_button);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.document_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.document_tabs);

        DocumentItemListFragment productsFragment = new DocumentItemListFragment();
        Bundle listArgs = new Bundle();
        listArgs.putSerializable("docType", docType);
        listArgs.putBoolean("isRunAsComplement", workMode == 3);
        productsFragment.setArguments(listArgs);
        itemListFragment = productsFragment;

        DocumentNavigatorFragment navFragment = new DocumentNavigatorFragment();
        Bundle navArgs = new Bundle();
        navArgs.putBoolean("isNewDoc", isNewDocument);
        navFragment.setArguments(navArgs);
        navigatorFragment = navFragment;

        // The navigator's arguments are read back and extended, so the "isNewDoc" value set just
        // above is kept next to "isComplement" and "docType".
        Bundle args = navigatorFragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean("isComplement", workMode == 3);
        args.putSerializable("docType", docType);
        navigatorFragment.setArguments(args);
        pagerAdapter = new DocumentPagerAdapter(getSupportFragmentManager());

        // The delete button is wired only for documents that are neither inventory nor location
        // and not pending completion; NavigationClick receives the item count as it is at this
        // moment, not a live count.
        if (!DocumentUtils.isInventory(docType) && !DocumentUtils.isLocation(docType)) {
            if (!DocumentUtils.isPendingCompletion(((TAppInvent) InventApp.app).currentDocument)) {
                deleteButton.setVisibility(View.VISIBLE);
                NavigationClick navClick = new NavigationClick(
                        this,
                        this,
                        getSupportFragmentManager(),
                        ((TAppInvent) InventApp.app).currentDocument.itemCount());
                deleteButton.setOnClickListener(navClick);
            }
        }

        TAppInvent ctx = (TAppInvent) InventApp.app;
        Document doc = ctx.currentDocument;

        boolean show = false;

        // Customer orders get the order button in two ways. If loadDocumentList finds a linked
        // document, the first handle returned is opened by the click. Otherwise the button appears
        // only when the order has pending items, and a failure building that listener is logged
        // and leaves the button hidden.
        if (doc.documentType == DocumentType.dtOrderFromCustomer) {
            ArrayList<Integer> linkedDocs = ctx.loadDocumentList(
                    doc.sourceId,
                    doc.seriesId,
                    22);

            if (!linkedDocs.isEmpty()) {
                int targetDocHandle = linkedDocs.get(0);
                DocumentItemClickListener clickListener =
                        new DocumentItemClickListener(this, targetDocHandle, doc);
                orderButton.setOnClickListener(clickListener);
                show = true;
            } else if (!doc.pendingItems.isEmpty()) {
                try {
                    DocumentItemClickListener clickListener =
                            new DocumentItemClickListener(this, doc);
                    orderButton.setOnClickListener(clickListener);
                    show = true;
                } catch (Exception e) {
                    InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
                }
            }
        }

        if (show) {
            orderButton.setVisibility(View.VISIBLE);
        } else {
            orderButton.setVisibility(View.GONE);
        }

        // In complement mode, completion documents other than InventData and LocalEditCompletion
        // post a TaskRunnable to run 5000 ms later and make the title unclickable; the item list
        // gets ActionHandler 26 for every completion screen.
        if (completionModeScreen) {
            if (workMode == 3) {
                Document dokument1 = ((TAppInvent) InventApp.app).currentDocument;

                boolean isaccchecks = DocumentUtils.isCompletionRequired(dokument1);

                if (isaccchecks) {
                    DocumentType docType1 = dokument1.documentType;
                    if ((docType1 != DocumentType.dtInventData)
                            && (docType1 != DocumentType.dtLocalEditCompletion)) {
                        Handler pendingHandler = new Handler();
                        TaskRunnable task = new TaskRunnable(
                                this,
                                pendingHandler,
                                10,
                                false);
                        pendingHandler.postDelayed(task, 5000L);
                        titleText.setClickable(false);
                    }
                }
            }

            itemListFragment.editHost = new ActionHandler(26, this);
        } else {
            // Outside the completion screen, only documents with no externalId and no navigation
            // mode get an editable title, and inventory documents also get no edit host on the
            // item list.
            if (!hasItems && !navigationMode) {
                titleText.setOnClickListener(
                        new ClickActionListener2(0, this, ((TAppInvent) InventApp.app).currentDocument));
                if (!isInventory) {
                    itemListFragment.editHost = new ActionHandler(26, this);
                }
            }
        }

        // Page 0 is always the navigator and page 1 always the item list; showAddedItem,
        // autoSaveDocument, finishEditing and setPage depend on this order, and page 2, when
        // present, is the product list.
        pagerAdapter.addFragment(navigatorFragment, getString(R.string.tab_document_header));
        pagerAdapter.addFragment(
                itemListFragment, getString(R.string.tab_document_items));
        // A product list page is added for a document not sent yet, or for a local edit
        // completion outside navigation mode. Otherwise the pager has only two pages.
        if (!completionModeScreen && !hasItems && !navigationMode) {
            ProductListFragment productListFrag = new ProductListFragment();
            Bundle productArgs = new Bundle();
            productArgs.putBoolean("isPriceChecker", false);
            productListFrag.setArguments(productArgs);
            productListFragment = productListFrag;
            pagerAdapter.addFragment(productListFrag, getString(R.string.tab_document_products));
        } else if (!navigationMode && DocumentUtils.isLocalEditCompletion(docType)) {
            ProductListFragment productListFrag = new ProductListFragment();
            Bundle productArgs = new Bundle();
            productArgs.putBoolean("isPriceChecker", false);
            productListFrag.setArguments(productArgs);
            productListFragment = productListFrag;
            pagerAdapter.addFragment(productListFrag, getString(R.string.tab_document_products));
        }
        // A limit of 3 exceeds the largest page count of 3, so every page's fragment stays alive
        // while the user moves between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearOnPageChangeListeners();

        // Navigation mode hides the camera, while cameraActive either requests the CAMERA
        // permission (request code 1306, handled in onRequestPermissionsResult) or shows the
        // camera at once when it is already granted. The view carrying conflict_tag differs
        // between the camera path (barcode row) and the other paths (tab strip).
        if (navigationMode) {
            viewPager.addOnPageChangeListener(new PageListener(1, this));
            tabLayout.setupWithViewPager(viewPager);
            findViewById(R.id.camera_layout).setVisibility(View.GONE);

            View tabView = findViewById(R.id.view_document_tab_strip);
            tabView.setTag(R.id.conflict_tag, true);
        } else if (cameraActive) {
            viewPager.addOnPageChangeListener(new PageListener(0, this));

            tabLayout.setupWithViewPager(viewPager);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.CAMERA)
                    != 0) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{android.Manifest.permission.CAMERA},
                        1306);
            } else {
                showCamera();
            }

            View scanView = findViewById(R.id.current_barcode_ll);
            scanView.setTag(R.id.conflict_tag, true);
        } else {
            viewPager.addOnPageChangeListener(new PageListener(1, this));

            tabLayout.setupWithViewPager(viewPager);
            findViewById(R.id.camera_layout).setVisibility(View.GONE);

            View tabView = findViewById(R.id.view_document_tab_strip);
            tabView.setTag(R.id.conflict_tag, true);
        }

        // When the document's source store is not the active store, stock levels are imported on a
        // background thread behind a wait dialog; Objects.equals treats two null store ids as
        // equal, so that case starts no import.
        if (((TAppInvent) InventApp.app).getActiveStore() != null) {
            TAppInvent storeApp = (TAppInvent) InventApp.app;

            StoreInfo targetStore = storeApp.currentDocument.sourceStore;

            if (targetStore != null
                    && !Objects.equals(targetStore.storeId, storeApp.getActiveStore().storeId)) {
                try {
                    WaitDialog progressDialog = new WaitDialog(this);
                    progressDialog.setTitle("Import stan\u00f3w");
                    progressDialog.show();

                    DocumentHandle docHandle = new DocumentHandle(progressDialog, this);

                    Thread stockThread = new Thread(
                            new DocumentEditTask(this, docHandle, 0),
                            "DocumentEditActivity.updateStocks");
                    stockThread.start();
                } catch (Exception err) {
                    InventApp.logger.logException(Level.WARNING, err.getMessage(), err);
                }
            }
        }

        String name = ((TAppInvent) InventApp.app).currentDocument.textInfo;
        documentViewModel.nameLiveData.postValue(name);

        documentNumber = ((TAppInvent) InventApp.app).currentDocument.textInfo;

        // A template has an empty textInfo, so the title is swapped for a button showing the
        // template label with the document's externalId.
        if (documentNumber.isEmpty()) {
            Document doc2 = ((TAppInvent) InventApp.app).currentDocument;

            if (doc2.documentType == DocumentType.dtTemplate) {
                isTemplate = true;
                contextActionButton.setText(getString(R.string.label_template_with_id, Integer.valueOf(doc2.externalId)));
                titleText.setVisibility(View.GONE);
                contextActionButton.setVisibility(View.VISIBLE);
            }
        }
        String count =
                String.valueOf(((TAppInvent) InventApp.app).documentState.getNumber());
        documentViewModel.countLiveData.postValue(count);
        documentViewModel.bindDocument(((TAppInvent) InventApp.app).currentDocument);
        documentViewModel.refreshDocument(((TAppInvent) InventApp.app).currentDocument);

        // After the activity is recreated the export dialog is found again by its tag, so
        // onActivityResult can still dismiss it.
        exportDialog = (DialogDocExported) getSupportFragmentManager().findFragmentByTag("DialogDocExported");

        // The first creation of a new document runs PostRunnable kind 5 on a plain background
        // thread, while an existing document prompts for its name in the item list.
        if (isFirstCreation) {
            Document document = ((TAppInvent) InventApp.app).currentDocument;

            if (isNewDocument) {
                Runnable runnable = new PostRunnable(5, this, document);
                Thread thread = new Thread(runnable);
                thread.start();
            } else {
                itemListFragment.promptForDocumentName();
            }
        }

        // A new-product form left open before a restart is put back in the slot at currentPage of
        // the rebuilt adapter, and swiping to page 0 stays disabled. Otherwise a saved page index
        // is restored, or with -1 the header page is chosen for mode 4 or the showNavigation extra
        // and the item list in every other case.
        NewProductFragment existingNewProduct = newProductFragment;
        if (existingNewProduct != null) {
            pagerAdapter.replaceFragment(existingNewProduct, currentPage);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPage);
            viewPager.setDisableSwipeToPage(0);
        } else {
            int targetPage = currentPage;
            if (targetPage >= 0) {
                viewPager.setCurrentItem(targetPage);
            } else if (workMode == 4 || showNavigation) {
                viewPager.setCurrentItem(0);
                currentPage = 0;
            } else {
                viewPager.setCurrentItem(1);
                currentPage = 1;
            }
        }
    }

    /**
     * The fragment is looked up by tag first, so a restarted activity reuses the existing
     * price-checker list instead of committing a second one. initFragment carries the
     * camera-reader preference, and when it is false the camera area is hidden.
     */
    public final void setupPriceChecker(boolean initFragment) {
        ProductListFragment fragment =
                (ProductListFragment) getSupportFragmentManager().findFragmentByTag("ProductListFragment");

        if (fragment == null) {
            ProductListFragment newFragment = new ProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPriceChecker", true);
            newFragment.setArguments(bundle);
            productListFragment = newFragment;
            newFragment.storeOwner = new ViewStateHolder(27, this);

            FragmentManager frgManager = getSupportFragmentManager();
            FragmentTransaction trans = frgManager.beginTransaction();
            trans.replace(R.id.product_list_fragment, productListFragment, "ProductListFragment");

            trans.commit();
        } else {
            productListFragment = fragment;
        }
        if (initFragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.CAMERA)
                    != 0) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{android.Manifest.permission.CAMERA},
                        1306);
                return;
            }
            showCamera();
            return;
        }
        View cameraLayout = findViewById(R.id.camera_layout);
        cameraLayout.setVisibility(View.GONE);

        View barcodeView = findViewById(R.id.fullscreen_content_text);

        barcodeView.setTag(R.id.conflict_tag, Boolean.TRUE);
    }

    public final void postUiMessage(String code) {
        // Messages are dropped while the view model's auto-save is active; otherwise UiMessage
        // kind 4 runs on the UI thread, so this method may be called from worker threads.
        if (documentViewModel != null && documentViewModel.autoSaveActive) return;
        runOnUiThread(new UiMessage(this, code, 4));
    }

    /**
     * isSaved is cleared first, so openBrowseAfterSave will not open the browser until something
     * sets it again. For MMW documents from a dispatch, the associated document is marked inactive
     * and saved, and a failure there is only logged.
     */
    public final void confirmSave(boolean fromDispatch) {
        isSaved = false;
        if (fromDispatch) {
            ((TAppInvent) InventApp.app).resetDocumentFlag(false);
            if (DocumentUtils.isMmwDocument(docType)) {
                TAppInvent app = (TAppInvent) InventApp.app;
                try {
                    app.requireAssociatedDocument().active = false;
                    app.saveAssociatedDocument();
                } catch (Exception e) {
                    InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
                }
            }
        }

        boolean isInventOrLocation = DocumentUtils.isInventory(docType) || DocumentUtils.isLocation(docType);

        // Inventory and location documents get an options dialog saying the document is queued for
        // sending; other types run UiMessage kind 1 with the document's text on a new thread, and
        // String.valueOf turns a null textInfo into "null".
        if (isInventOrLocation) {
            String title = getString(R.string.title_document_exported);
            String message = getString(R.string.info_document_queued_for_sending);

            DialogCallback baseListener = new DialogCallback(1, this);

            ErrorWindowHelper notifier = TAppInvent.notifier;
            notifier.showOptionsDialog(
                    this,
                    title,
                    message,
                    0,
                    true,
                    baseListener,
                    new SelectionClickListener(6, baseListener));
        } else {
            String docName = String.valueOf(((TAppInvent) InventApp.app)
                    .currentDocument.textInfo);
            new Thread(new UiMessage(this, docName, 1)).start();
        }
    }

    /**
     * The line is added before the search views are touched; setQuery with false clears each query
     * without submitting it, so no new search is triggered.
     */
    public final void onAddResult(DocumentContext product, DialogEvent result) {
        addProduct(result.mode, product);

        DocumentItemListFragment listFragment = itemListFragment;
        SearchView searchView = listFragment.searchView;

        if (searchView != null) {
            searchView.setQuery("", false);
            listFragment.searchView.clearFocus();
        }

        ProductListFragment listFragment2 = productListFragment;
        SearchView searchView2 = listFragment2.searchView;

        if (searchView2 != null) {
            searchView2.setQuery("", false);
            listFragment2.searchView.clearFocus();
        }

        // result.data must be a Boolean when non-null. With true, mode 4 (the camera) uses a 1000 ms
        // duration and every other mode 200 ms. Otherwise the code entry is reopened.
        Object addResult = result.data;
        if (addResult != null && (Boolean) addResult) {
            int duration;
            int i = result.mode;

            if (i == 4) {
                duration = 1000;
            } else {
                duration = 200;
            }
            printAddedItem(result.title, result.message, product, i, duration);
            return;
        }
        showCodeEntry();
    }

    public final void showAddedItem(DocumentContext product, int eventType, ReceiptItem2 added) {
        int position;

        // Page 1 must be the item list for the list to be updated; otherwise position stays -1 and
        // the shown line number becomes 0.
        if (pagerAdapter.getFragment(1) instanceof DocumentItemListFragment) {
            DocumentItemListFragment listFragment =
                    (DocumentItemListFragment) pagerAdapter.getFragment(1);
            // The list shows the new line (an added line joins the adapter's lists).
            listFragment.adapter.updateItem(added);
            // The list scrolls to its last row rather than to the new line's position, and the
            // item count posted to the view model is read from documentState, not from the
            // adapter.
            position = listFragment.adapter.getPosition(added);
            RecyclerView.LayoutManager manager = listFragment.recyclerView.getLayoutManager();
            Objects.requireNonNull(manager);
            manager.scrollToPosition(listFragment.adapter.getItemCount() - 1);
            Document doc = added.receipt;
            listFragment.autoSaveIfNeeded();
            listFragment.documentViewModel.refreshDocument(doc);

            DocumentViewModel listViewModel = listFragment.documentViewModel;
            String countStr = String.valueOf(((TAppInvent) InventApp.app).documentState.getNumber());
            listViewModel.countLiveData.postValue(countStr);
            listFragment.documentViewModel.bindDocument(doc);
            listFragment.updateEmptyState(listFragment.adapter.getItemCount());
        } else {
            position = -1;
        }
        try {
            ViewPager vp = viewPager;
            // Switches to the item list unless currentPage already points at it; a failure is only
            // logged, so the message below is still shown.
            if (vp != null && currentPage != 1) {
                vp.setCurrentItem(1);
            }
        } catch (Exception e) {
            InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
        }

        // Positions are zero-based and shown one-based. For example, a line at adapter position 4
        // is reported as item 5.
        int displayPos = position + 1;
        // In fast scanner mode every event type except 1 gets only a short Snackbar with the
        // product name. Otherwise the toast uses the count format in complement mode (except local
        // edit completion), the plain format for location documents, and the item format for the
        // rest.
        if (eventType != 1 && fastBarcodeMode) {
            String format = getString(R.string.toast_item_added, product.product.name);
            View content = findViewById(android.R.id.content);
            Snackbar
                    .make(content, format, Snackbar.LENGTH_SHORT)
                    .show();
        } else {
            TAppInvent app = (TAppInvent) InventApp.app;

            if (app.documentState.mode == 3 && !DocumentUtils.isLocalEditCompletion(docType)) {
                String msg = product.formatCount(displayPos, ((TAppInvent) InventApp.app).documentState.distributeEnabled);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else if (DocumentUtils.isLocation(docType)) {
                String msg = product.formatPlain(displayPos);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                String msg = product.formatItem(displayPos);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void openBrowseAfterSave() {
        try {
            // Action 4 is queued to the UI thread before the browse screen is considered;
            // DocumentBrowseActivity starts only when isSaved is set. Any Throwable is logged, so
            // this method never throws.
            Runnable runnable = new DocumentEditActionRunnable(this, 4);
            runOnUiThread(runnable);
            if (isSaved) {
                Intent intent = new Intent(this, DocumentBrowseActivity.class);
                Bundle extras = new Bundle();

                extras.putInt("docType", docType.code);

                extras.putBoolean("afterSavingDoc", true);

                boolean complement = workMode == 3;
                extras.putBoolean("isComplement", complement);

                intent.putExtras(extras);
                startActivity(intent);
            }
        } catch (Throwable t) {
            InventApp.logger.logException(Level.SEVERE, t.getMessage(), t);
        }
    }

    public final void printLabels(DocumentContext product, DocumentHandle docHandle1) {
        try {
            docHandle1.setMessage(getString(R.string.progress_printing_labels));

            // With "Label/DocumentQuantities" on, the label count is the line quantity rounded to
            // two decimals then converted to an integer; with it off, one label is printed.
            int quantity;
            if (InventApp.getPrefs().getBoolean("Label/DocumentQuantities", false)) {
                quantity = product.quantity
                        .round(2)
                        .toInteger();
            } else {
                quantity = 1;
            }

            int serverIndex = InventApp.getPrefs().getInt("SelectedKKSerwer", 1);

            ((TAppInvent) InventApp.app).sendKkPrintJob(product.product.productId, quantity, serverIndex, docHandle1, this);
        } finally {
            docHandle1.release();
        }
    }

    public final void printAddedItem(
            String focusTarget, String barcode, DocumentContext product, int eventType, int duration) {
        // A wait dialog is created only when automatic printing is on, so DocumentSaveFinisher
        // receives a null handle when it is off.
        boolean doPrint = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "AutomaticallyPrintAddedItem", false);

        DocumentHandle docHandle;
        if (doPrint) {
            WaitDialog progressDialog = new WaitDialog(this);
            progressDialog.setTitle(R.string.progress_printing_labels);
            progressDialog.show();

            docHandle = new DocumentHandle(progressDialog, this);
        } else {
            docHandle = null;
        }

        Thread thread = new Thread(
                new DocumentSaveFinisher(
                        this,
                        doPrint,
                        product,
                        docHandle,
                        focusTarget,
                        barcode,
                        duration,
                        eventType));
        thread.start();
    }

    /**
     * The view model is always cancelled, but it is reset only when a fragment commit is possible
     * now and no "EnterCode" dialog is already open, so a code dialog is not opened twice.
     */
    public final void showCodeEntry() {
        documentViewModel.cancel();
        if (WindowUtils.canCommitFragment(this)
                && (DialogEditText) getSupportFragmentManager().findFragmentByTag("EnterCode") == null) {
            documentViewModel.reset();
        }
    }

    public final void cancelEntry() {
        documentViewModel.cancel();
    }

    /**
     * The print flag passed on is true only in complement mode. The finally block clears isSaving
     * and restores isResumed even when printing throws, ending the save state that saveDocument
     * began.
     */
    public final void printDocument(DocumentBuilder formatter, List copies, DocumentHandle docHandle) {
        docHandle.setMessage(getString(R.string.progress_printing_document));
        try {
            boolean print = workMode == 3;

            DocumentInfo.printAll(this, formatter, copies, print, false, false, docHandle);
        } finally {
            isSaving = false;
            isResumed = true;
        }
    }

    /**
     * Each request gets the next value of the view model's counter as its id, and the barcode
     * fills all four code fields. A request handled synchronously by tryHandle completes the token
     * here (when non-null); otherwise UiTaskRunnable runs it on the view model's executor.
     */
    public final void submitTask(String barcode, TaskCallback token) {
        DocumentViewModel viewModel = documentViewModel;
        long taskId = viewModel.counter.incrementAndGet();

        DocumentRequest request = new DocumentRequest(
                taskId,
                EditSource.DOCUMENT_EDIT,
                barcode,
                barcode,
                barcode,
                barcode,
                null,
                convertWeightedBarcode,
                token);

        if (viewModel.tryHandle(request)) {
            if (token != null) {
                token.onComplete();
            }
            return;
        }

        viewModel.executor.execute(new UiTaskRunnable(0, viewModel, request));
    }

    /**
     * The return value reaches the caller only from the complement save at the end of the
     * complement branch or from a rule checker; the completion paths and the no-rule path always
     * return false and continue through UI action runnables or dialogs.
     */
    public final boolean processDocument(Document document, DocumentHandle docHandle, boolean afterSave)
            throws Exception {
        boolean saved = false;
        if (workMode == 3) {
            boolean isPending = DocumentUtils.isPendingCompletion(document);
            DialogResult2 yes = DialogResult2.YES;

            if (isPending) {
                DocumentType type = document.documentType;
                DocumentType inventData = DocumentType.dtInventData;
                Document completed = null;

                // For other completion types the worker builds the local completion; when it
                // returns one, the document is prepared and UI action 5 runs. A null result
                // reaches the false return below with nothing done.
                if (type != inventData && type != DocumentType.dtLocalEditCompletion) {
                    DocumentWorker worker = DocumentWorkerFactory.createFragmentView(this, type, docHandle);
                    Document local = worker.createCompletion(document, null);
                    if (local != null) {
                        worker.prepareDocument(document, local);
                        runOnUiThread(new DocumentEditActionRunnable(this, 5));
                        return false;
                    }
                } else {
                    Customer customer = ((TAppInvent) InventApp.app).database.findCustomer(document.customerId);
                    DocumentType completionType = document.documentType;
                    // Before the save the customer filter dialog is shown, with the customer's
                    // externalId parsed as an integer and document types 2 and 3, and processing
                    // stops; only with afterSave does the worker path below run.
                    if (!afterSave) {
                        int customerId = Integer.parseInt(customer.externalId);
                        int[] pcmDocTypes = {2, 3};
                        DialogCCFilterDocument dialog = new DialogCCFilterDocument();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("docType", completionType);
                        bundle.putInt("customerId", customerId);
                        bundle.putIntArray("pcmDocTypes", pcmDocTypes);
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "DialogCCFilterDocument");
                        return false;
                    }
                    DocumentWorker worker = DocumentWorkerFactory.createFragmentView(this, completionType, docHandle);
                    // A worker mode of 0 skips all completion work, so completed stays null and no
                    // UI action follows.
                    switch (worker.mode) {
                        case 0:
                            break;
                        default: {
                            Activity activity = worker.activity;
                            if (document.documentType == inventData) {
                                ArrayList lines = document.getItems();
                                // The question is asked at most once, at the first line with no
                                // counted quantity, and the loop then breaks whatever the answer.
                                // For example, counted quantities 5, null, null give one question,
                                // and "yes" turns them into 5, 0, 0.
                                for (Object line : lines) {
                                    if (((ReceiptItem2) line).realQuantity != null) {
                                        continue;
                                    }
                                    // Offer to fill lines without a counted quantity with zero
                                    if (TAppInvent.notifier.showQuestionText(activity,
                                            InventApp.app.getApplicationContext().getString(R.string.dialog_title_attention),
                                            InventApp.app.getApplicationContext().getString(R.string.confirm_zero_uncounted_items), false) == yes) {
                                        ArrayList allLines = document.getItems();
                                        for (Object other : allLines) {
                                            ReceiptItem2 item = (ReceiptItem2) other;
                                            if (item.realQuantity == null) {
                                                item.setRealQuantity(new Decimal(0));
                                            }
                                        }
                                    }
                                    break;
                                }

                                // A frozen-inventory document is built from the counted lines
                                // only: each clone is attached to the new document, its counted
                                // quantity is cleared and its quantity set to the counted value.
                                // On any failure an error is shown and frozenInventory is null
                                // when submitDocument is called.
                                Document frozenInventory;
                                try {
                                    Customer frozenCustomer;
                                    try {
                                        frozenCustomer = ((TAppInvent) InventApp.app).database.findCustomer(document.customerId);
                                    } catch (DataException2 ee) {
                                        InventApp.logger.logException(Level.SEVERE, ee.getMessage(), ee);
                                        frozenCustomer = null;
                                    }
                                    frozenInventory = ((TAppInvent) InventApp.app).newDocument(DocumentType.dtFrozenInventory, frozenCustomer);
                                    ArrayList countedLines = document.getItems();
                                    for (Object line : countedLines) {
                                        ReceiptItem2 base = (ReceiptItem2) line;
                                        if (base.realQuantity != null) {
                                            ReceiptItem2 item = base.clone();
                                            item.receipt = frozenInventory;
                                            item.setRealQuantity(null);
                                            item.setQuantity(base.realQuantity);
                                            frozenInventory.addItem(item, false);
                                        }
                                    }
                                    frozenInventory.recalculateTotals();
                                } catch (Exception err) {
                                    TAppInvent.notifier.showErrorDetails(activity,
                                            InventApp.app.getApplicationContext().getString(R.string.title_error_dialog),
                                            err.getMessage(), err);
                                    frozenInventory = null;
                                }
                                // processPreparedLines runs whether or not the submission
                                // succeeded, while the frozen document is prepared against the
                                // original only after a successful submit.
                                boolean submitted = ((TAppInvent) InventApp.app).submitDocument(frozenInventory, worker.handle, false);
                                worker.processPreparedLines(document);
                                if (submitted) {
                                    completed = frozenInventory;
                                }
                            }
                            break;
                        }
                    }
                    if (completed != null) {
                        worker.prepareDocument(document, completed);
                        runOnUiThread(new DocumentEditActionRunnable(this, 6));
                    }
                }
                return false;
            }

            docHandle.setMessage(getString(R.string.progress_closing_document));
            TAppInvent app = (TAppInvent) InventApp.app;

            boolean serverSaved;
            // An unchanged customer order must first be closed on the server (removeDocument, status
            // 7), and its status code becomes 6 only when that call returns. Unchanged documents of
            // other types count as server-saved straight away. Changed data always skips the server step.
            if (!app.dataChanged) {
                if (docType != DocumentType.dtOrderFromCustomer) {
                    serverSaved = true;
                } else {
                    try {
                        serverSaved = app.removeDocument(document, 7);
                        document.statusCode = 6;
                    } catch (Exception e3) {
                        serverSaved = false;
                    }
                }
            } else {
                serverSaved = false;
            }

            int result;
            boolean localSaved;
            if (serverSaved) {
                // A first store result of 2 leads to a question about replacing the existing
                // record; "yes" stores again with mode 1 and "no" keeps result 2. Only result 1
                // marks the document PREPARED, makes it current again and refreshes it, and a
                // failure in that refresh is only logged.
                int mode = DocumentUtils.isNotCustomerOrder(docType) ? 0 : -1;
                int firstResult = ((TAppInvent) InventApp.app).storeDocumentRecord(document, mode, -1, docHandle);
                result = firstResult == 2
                        && TAppInvent.notifier.showQuestionText(this, getString(R.string.title_send_document), getString(R.string.confirm_replace_existing_document), false) == yes
                        ? ((TAppInvent) InventApp.app).storeDocumentRecord(document, 1, -1, docHandle) : firstResult;
                localSaved = result == 1;
                if (localSaved) {
                    document.setComplement("PREPARED");
                    document.prepared = true;
                    try {
                        ((TAppInvent) InventApp.app).setCurrentDocument(document, workMode);
                        ((TAppInvent) InventApp.app).refreshCurrentDocument(true, false, false, false);
                    } catch (Exception e1) {
                        InventApp.logger.logException(Level.WARNING, e1.getMessage(), e1);
                    }
                }
            } else {
                result = 0;
                localSaved = false;
            }

            // After a server save any result other than 3 or 4 ends here with localSaved. For
            // example, a declined replace (result 2) gives false with no print question. Results 3
            // and 4, or no server save, lead to the offer to print the unsaved document.
            if (serverSaved && result != 3 && result != 4) {
                saved = localSaved;
            } else if (TAppInvent.notifier.showQuestionText(this, getString(R.string.title_print_document), getString(R.string.confirm_print_after_server_save_failed), false) == yes) {
                docHandle.setMessage(getString(R.string.progress_printing_unsaved_document));
                try {
                    DocumentBuilder builder = DocumentWorkerFactory.createActivityView(this, ((TAppInvent) InventApp.app).currentDocument, docHandle);
                    List copies = builder.findDocuments(((TAppInvent) InventApp.app).currentDocument, docHandle);
                    if (copies != null) {
                        printDocument(builder, copies, docHandle);
                    }
                } catch (Exception e2) {
                    TAppInvent.notifier.showErrorDetails(this, getString(R.string.dialog_title_error), getString(R.string.error_print_document), e2);
                }
            }
        } else {
            // Outside complement mode the document goes to the first rule checker whose isEligible
            // accepts the task, and that checker's validate result is returned. The associated
            // document supplies the source and series ids; without one, or when reading it throws,
            // the series id is -1.
            int sourceId = -1;
            int seriesId;
            try {
                Document associatedDoc = ((TAppInvent) InventApp.app).requireAssociatedDocument();
                if (associatedDoc != null) {
                    sourceId = associatedDoc.receiptId;
                    seriesId = associatedDoc.posId;
                } else {
                    seriesId = -1;
                }
            } catch (Exception e) {
                seriesId = -1;
            }

            DocumentTask task = new DocumentTask(document, sourceId, seriesId, this, docHandle);
            // The task is kept in documentTask so it remains reachable from this activity after
            // validation starts.
            documentTask = task;

            ArrayList checkerList = ((ItemListHolder) ((TAppInvent) InventApp.app).serviceHolder.delegate).items;
            for (Object entry : checkerList) {
                RuleChecker checker = (RuleChecker) entry;
                if (checker.isEligible(task)) {
                    return checker.validate(task);
                }
            }
            // When no checker accepts the document type, Checks.fail receives a message naming the
            // type, and false is returned if it returns.
            Checks.fail(InventApp.app.getApplicationContext().getString(R.string.error_no_export_rule_for_document_type, task.receipt.documentType.name()));
            return false;
        }
        return saved;
    }

    /**
     * Ensures the saved label-server choice points at a usable host. If the selected index is not
     * among the enabled hosts 1..Quantity, the first enabled host is chosen; with none enabled, an
     * index within range is kept and anything else becomes 1. The result is written back and
     * posted to kkServerLiveData.
     */
    public final void setupDefaults() {
        SharedPreferences prefs = InventApp.getPrefs();

        int fallbackServer = 1;
        String serverKey = "SelectedKKSerwer";
        int selectedServer = prefs.getInt(serverKey, 1);

        int serverLimit = prefs.getInt("KKServer/Quantity", 1);

        ArrayList<Integer> activeServers = new ArrayList<Integer>();
        for (int i = 1; i <= serverLimit; i++) {
            String hostToggleKey = "KKServer/Host" + i + "/Enable";
            boolean hostEnabled = prefs.getBoolean(hostToggleKey, false);

            if (hostEnabled) {
                activeServers.add(i);
            }
        }

        // For example, Quantity 3 with hosts 2 and 3 enabled and selection 1 gives 2. With no host
        // enabled, selection 2 stays 2 and selection 5 becomes 1.
        if (!activeServers.contains(selectedServer)) {
            if (!activeServers.isEmpty()) {
                fallbackServer = activeServers.get(0);
            } else if (selectedServer <= serverLimit) {
                fallbackServer = selectedServer;
            }

            prefs.edit().putInt(serverKey, fallbackServer).apply();

            selectedServer = fallbackServer;
        }
        Integer packedServer = selectedServer;

        documentViewModel.kkServerLiveData.postValue(packedServer);
    }

    /**
     * Puts the activity's own fragment back into slot 0, 1 or 2, which undoes a replaceFragment
     * done for the new-product form; setting the adapter again makes the pager rebuild its pages.
     * Any other index does nothing.
     */
    public final void setPage(int pageIndex) {
        switch (pageIndex) {
            case 0:
                Fragment topFragment = navigatorFragment;
                pagerAdapter.replaceFragment(topFragment, pageIndex);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageIndex, false);
                break;
            case 1:
                Fragment middleFragment = itemListFragment;
                pagerAdapter.replaceFragment(middleFragment, pageIndex);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageIndex, false);
                break;
            case 2:
                Fragment listFragment = productListFragment;

                pagerAdapter.replaceFragment(listFragment, pageIndex);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageIndex, false);
                break;
            default:
                break;
        }
    }

    /**
     * A scanned code goes to the first dialog that is showing, checked in the order PIN dialog,
     * code dialog, quantity dialog, then the "DialogEditText3" fragment if it is Scannable. True
     * means a dialog consumed the code; false leaves it to the caller.
     */
    public final boolean dispatchScan(String code, boolean fromScanner) {
        DocumentItemListFragment listFragment = itemListFragment;
        DialogEditText pin = listFragment != null ? listFragment.pinDialog : null;
        DialogEditText enter = listFragment != null ? listFragment.codeDialog : null;
        ProductListFragment productList = productListFragment;
        DialogEditText qty = productList != null ? productList.editTextDialog : null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DialogEditText3");

        Scannable[] scannables = {pin, enter, qty, fragment instanceof Scannable ? (Scannable) fragment : null};
        for (Scannable scannable : scannables) {
            if (scannable != null) {
                Dialog dialog = scannable.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    scannable.handleScan(code, fromScanner);
                    return true;
                }
            }
        }
        return false;
    }

    public final void finishUpdate(StoreInfo sourceStore, DocumentHandle docHandle) {
        try {
            docHandle.setMessage(getString(R.string.progress_updating_server_data));

            // The source store's externalId must parse as an integer; any Throwable, including a
            // parse error or a failure in the exchange, is only logged, and UI action 3 then does
            // not run.
            int sourceStoreId = Integer.parseInt(sourceStore.externalId);
            ((TAppInvent) InventApp.app).runExchange(sourceStoreId);

            runOnUiThread(new DocumentEditActionRunnable(this, 3));
        } catch (Throwable t) {
            InventApp.logger.logException(Level.WARNING, t.getMessage(), t);
        }
    }

    public final void updateStock(
            DocumentHandle docHandle,
            StoreInfo sourceStore,
            boolean finishAfter,
            boolean closeDocHandle) {
        try {
            docHandle.setMessage(getString(R.string.progress_downloading_stock_levels));
            // The exchange in finishUpdate follows only when the import returns true and
            // finishAfter is set, and it reuses the same handle for its progress text.
            if (((TAppInvent) InventApp.app).importStoreData(docHandle, sourceStore) && finishAfter) {
                finishUpdate(sourceStore, docHandle);
            }
        } catch (Exception err) {
            String message = err.getMessage();
            TAppInvent.notifier.showErrorDetails(
                    this,
                    getString(R.string.dialog_title_error),
                    message,
                    err);
        } finally {
            // The handle is released only when the caller asks for it, but UI action 2 is posted
            // in every case, including after an error.
            if (closeDocHandle) {
                docHandle.release();
            }
            Runnable runnable = new DocumentEditActionRunnable(this, 2);
            runOnUiThread(runnable);
        }
    }

    @Override
    public final ActivityType getRestoreRoute() {
        return ActivityType.DOCUMENT_EDIT_ACTIVITY;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent payload) {
        super.onActivityResult(requestCode, resultCode, payload);
        // Request code 123 dismisses the export dialog found by tag in setupViews or created in
        // onResume.
        if (requestCode == 123) {
            DialogFragment dialog1 = exportDialog;
            if (dialog1 != null) {
                dialog1.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The theme must be set before super.onCreate so the views inflated below use it.
        setTheme(2132017166);
        super.onCreate(savedInstance);

        getOnBackPressedDispatcher().addCallback(this, backCallback);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isNewDocument = extras.getBoolean("isNewDocument", true);
            isPriceChecker = extras.getBoolean("isPriceChecker", false);
            isFirstCreation = extras.getBoolean("isFirstCreation", true);
            showNavigation = extras.getBoolean("showNavigation", false);
        }

        // The product-group summary is cached on the application object for the editor's lifetime
        // and cleared in onDestroy; a load failure is logged and the editor opens without it.
        try {
            AssortmentRepository summaryAssortment = ((TAppInvent) InventApp.app)
                    .database
                    .loadProductGroups(true, false);
            ((TAppInvent) InventApp.app).cachedSummary = summaryAssortment;
        } catch (Exception e) {
            InventApp.logger.logException(Level.SEVERE, e.getMessage(), e);
        }

        documentViewModel = new ViewStateHolder(this).obtainViewModel(DocumentViewModel.class);
        exportViewModel = new ViewStateHolder(this).obtainViewModel(ListViewModel.class);
        exportViewModel.state.observe(this, new DocumentEditListener(this, 6));
        exportViewModel.events.observe(this, new DocumentEditListener(this, 7));
        exportViewModel.singleEvents.observe(this, new DocumentEditListener(this, 8));
        // The price checker uses its own layout and skips the name and loading observers, which
        // refer to views of the document layout; status and message observers are attached in both
        // modes.
        if (isPriceChecker) {
            setContentView(R.layout.activity_document_edit_price_checker);
        } else {
            setContentView(R.layout.activity_document_edit);
            documentViewModel.nameLiveData.observe(this, new DocumentEditListener(this, 0));
            documentViewModel.loadingLiveData.observe(this, new DocumentEditListener(this, 1));
        }

        documentViewModel.statusLiveData.observe(this, new DocumentEditListener(this, 2));
        documentViewModel.messageLiveData.observe(this, new DocumentEditListener(this, 3));

        getSupportFragmentManager().setFragmentResultListener("newProductFinishRequest", this, new DocumentEditListener(this, 4));

        // The keep-screen-on flag is added on every creation and cleared in onDestroy only when
        // the "Basic/ScreenOff" preference is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (isPriceChecker) {
            InventApp.logger.logMessage(Level.INFO, "PRODUCT_CHECKER_OPENED");
        } else {
            Logger2 log1 = InventApp.logger;
            Level level1 = Level.INFO;
            TAppInvent ctx2 = (TAppInvent) InventApp.app;
            String doc = DocumentFormatter.describe(ctx2.currentDocument, ctx2.documentState);

            log1.logMessage(level1, "DOCUMENT_OPENED ".concat(doc));
        }
    }

    @Override
    public void onDestroy() {
        // Only when the "Basic/ScreenOff" preference is set is the keep-screen-on flag cleared
        // here.
        pendingTasks.dispose();
        if (keepScreenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDestroy();
        DocumentViewModel viewModel = documentViewModel;
        if (viewModel != null) {
            // The auto-save state is read before it is cleared, so the barcode scanner is unpaused
            // only when an auto-save was actually running; the counter value at that moment is
            // kept in savedCounter.
            boolean wasActive = viewModel.autoSaveActive;

            viewModel.handler.removeCallbacks(viewModel.autoSaveRunnable);

            if (viewModel.autoSaveActive) {
                viewModel.savedCounter = viewModel.counter.get();
                viewModel.autoSaveActive = false;
            }
            if (wasActive) {
                BarcodeScannerController scanner = BarcodeScannerController.instance;
                if (scanner != null) {
                    scanner.paused = false;
                }
            }
        }

        ((TAppInvent) InventApp.app).cachedSummary = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the editor as not in the foreground; onResume restores the flag only when no save
        // is running.
        isResumed = false;
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1306) {
            // A first result of 0 is PackageManager.PERMISSION_GRANTED. When granted, the camera
            // is shown and conflict_tag moves to the barcode row (or comes off the price-checker
            // title). When denied, the camera is dropped, the pager falls back to the non-camera
            // listener, and the camera reader preference is saved as off, so later starts do not
            // ask again.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                showCamera();
                if (isPriceChecker) {
                    View fullscreen = findViewById(R.id.fullscreen_content_text);
                    fullscreen.setTag(R.id.conflict_tag, null);
                } else {
                    View documentTabs = findViewById(R.id.view_document_tab_strip);
                    documentTabs.setTag(R.id.conflict_tag, null);
                    View currentBarcode = findViewById(R.id.current_barcode_ll);
                    currentBarcode.setTag(R.id.conflict_tag, Boolean.TRUE);
                }
            } else {
                cameraFragment = null;
                View cameraLayout = findViewById(R.id.camera_layout);
                cameraLayout.setVisibility(View.GONE);
                if (isPriceChecker) {
                    View fullscreen = findViewById(R.id.fullscreen_content_text);
                    fullscreen.setTag(R.id.conflict_tag, Boolean.TRUE);
                } else {
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new PageListener(1, this));
                    tabLayout.setupWithViewPager(viewPager);
                    View documentTabs = findViewById(R.id.view_document_tab_strip);
                    documentTabs.setTag(R.id.conflict_tag, Boolean.TRUE);
                    View currentBarcode = findViewById(R.id.current_barcode_ll);
                    currentBarcode.setTag(R.id.conflict_tag, null);
                }
                preferences.edit().putBoolean("CameraBarcodeReader/Enabled", false).apply();
            }
            // Insets are requested again for the views whose conflict_tag just changed, so their
            // layout is recomputed.
            if (isPriceChecker) {
                androidx.core.view.ViewCompat.requestApplyInsets(findViewById(R.id.fullscreen_content_text));
                return;
            }
            View documentTabs = findViewById(R.id.view_document_tab_strip);
            androidx.core.view.ViewCompat.requestApplyInsets(documentTabs);
            View currentBarcode = findViewById(R.id.current_barcode_ll);
            androidx.core.view.ViewCompat.requestApplyInsets(currentBarcode);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
        // onSaveInstanceState always stores false, so a restored activity reads false here.
        isFirstCreation = savedInstance.getBoolean("isFirstCreation");
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a save started by saveDocument is still running, resuming leaves isResumed false.
        if (!isSaving) {
            isResumed = true;
        }
        try {
            if (pendingExport) {
                // The export view model's error value is read as the bitmap for the export dialog;
                // the dialog is shown only when both that value and a current document exist.
                Bitmap barcode = (Bitmap) exportViewModel.error.getValue();

                if (barcode != null) {
                    if (((TAppInvent) InventApp.app).currentDocument != null) {
                        String positive = getString(R.string.title_document_exported);
                        String negative = getString(R.string.message_scan_qr_code);
                        String barcodeText = String.valueOf(((TAppInvent) InventApp.app).currentDocument.textInfo);
                        DialogDocExported email = DialogDocExported.newInstance(positive, negative,
                                barcode, barcodeText);
                        this.exportDialog = email;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Objects.requireNonNull(fragmentManager);

                        email.show(fragmentManager, "DialogDocExported");
                    }
                }
                pendingExport = false;
            }
        } catch (Throwable t) {
            InventApp.logger.logException(Level.SEVERE, t.getMessage(), t);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
        savedInstance.putBoolean("isFirstCreation", false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The camera reader preference defaults to true and becomes false after a refused camera
        // permission.
        boolean cameraReader = preferences.getBoolean("CameraBarcodeReader/Enabled", true);

        try {
            if (isPriceChecker) {
                setupPriceChecker(cameraReader);
            } else {
                TAppInvent ctx = (TAppInvent) InventApp.app;
                // Without a document state or current document there is nothing to edit, so the
                // activity finishes before any view is built.
                if (ctx.documentState == null || ctx.currentDocument == null) {
                    finish();
                    return;
                }
                setupViews(cameraReader);
            }

            setupDefaults();
        } catch (Throwable throwable) {
            TAppInvent.notifier.showErrorDetails(
                    this,
                    getString(R.string.dialog_title_error),
                    throwable.getMessage(),
                    throwable);

            throw throwable;
        }
        isFirstCreation = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the foreground triggers an auto-save check; autoSaveDocument either calls the
        // listener itself or hands it to the save.
        autoSaveDocument(null, new DocumentEditListener(this, 5));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hardware reader is attached on focus gain and detached on focus loss only while no
        // camera fragment is set.
        if (cameraFragment == null) {
            FocusNotifier barcodeReader = ((TAppInvent) InventApp.app).barcodeReader;

            if (barcodeReader != null) {
                if (hasFocus) {
                    InventApp.logger.logMessage(Level.INFO, "DocumentEditActivity: " + getString(R.string.log_barcode_reader_connection));
                    barcodeReader.attachActivity(this);
                    return;
                }
                InventApp.logger.logMessage(Level.INFO, "DocumentEditActivity: " + getString(R.string.log_window_focus_lost_scanner_detached));
                barcodeReader.detachActivity(this);
            }
        }
    }

    public final void addProduct(int documentLineType, DocumentContext product) {
        try {
            if (((TAppInvent) InventApp.app).currentDocument != null) {
                ReceiptItem2 created =
                        ReceiptItem2.fromContext(product, ((TAppInvent) InventApp.app).currentDocument, documentLineType);

                Document currentDocument = ((TAppInvent) InventApp.app).currentDocument;

                // Without the registration flag a document holds at most 10 lines
                if (!RegistrationManager.registered && currentDocument.items.size() >= 10) {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    Dialog dialog = notifier.dialog;
                    if (dialog == null || !dialog.isShowing()) {
                        notifier.showMessage(this, 2131951742, 2131951860);
                        return;
                    }
                } else {
                    addItemToDocument(created);
                    showAddedItem(product, documentLineType, created);
                }
            }
        } catch (Exception e1) {
            // Any failure in building, adding or showing the line is reported in an error dialog
            // and not rethrown.
            TAppInvent.notifier.showErrorDetails(this,
                    InventApp.app.getApplicationContext().getString(R.string.dialog_title_error),
                    InventApp.app.getApplicationContext().getString(R.string.error_add_document_item_failed), e1);
        }
    }

    public final void selectServer(Integer hostId, int quantity) {
        // The label print for the chosen server runs as StoreSyncRunnable on the "OnAddLabelClick"
        // thread, which receives the handle for the wait dialog shown here.
        WaitDialog progressDialog = new WaitDialog(this);
        progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.progress_printing_labels));
        progressDialog.show();

        DocumentHandle docHandle = new DocumentHandle(progressDialog, this);

        Thread thread = new Thread(
                new StoreSyncRunnable(this, docHandle, hostId, quantity),
                "OnAddLabelClick");
        thread.start();
    }

    public final void handleNewProduct(String barcodeText) {
        // The "Basic/NewProductInputType" preference is matched by name against the input types
        // from StringUtil; type 1 corresponds to "Full_Data" and type 2 to "Quick_Save", and a
        // value that matches neither falls back to type 1.
        newProductPending = true;
        String setting = InventApp.getPrefs().getString("Basic/NewProductInputType", "Full_Data");
        int[] inputTypes = StringUtil.enumValues(2);
        int index = 0;
        int inputType;
        while (true) {
            if (index >= inputTypes.length) {
                inputType = 1;
                break;
            }
            inputType = inputTypes[index];
            String typeName;
            if (inputType != 1) {
                if (inputType != 2) {
                    throw null;
                }
                typeName = "Quick_Save";
            } else {
                typeName = "Full_Data";
            }
            if (typeName.equals(setting)) {
                break;
            }
            index++;
        }
        switch (StringUtil.ordinal(inputType)) {
            case 0:
                // In case 0 a second form is refused while isBusy is set by openNewProduct, and
                // the unknown-code message is shown only when no other notifier dialog is open.
                if (!isBusy) {
                    new Thread(new DocumentSaveTask(
                            this, barcodeText, false, 0)).start();
                    return;
                }
                ErrorWindowHelper notifier = TAppInvent.notifier;
                Dialog dialog = notifier.dialog;
                if (dialog == null || !dialog.isShowing()) {
                    String message1 = getString(R.string.title_unknown_code);
                    String message2 = getString(R.string.msg_product_code_not_found, barcodeText) + " " + getString(R.string.msg_close_new_product_form_first);

                    notifier.showMessageText(this, message1, message2);
                }
                break;
            case 1:
                new Thread(new DocumentSaveTask(
                        this, barcodeText, true, 0)).start();
                break;
            default:
                break;
        }
    }

    public final void autoSaveDocument(DocumentHandle lock, SaveCallback callback) {
        boolean shouldSave;
        try {
            DocumentPagerAdapter adapter = pagerAdapter;
            // An auto-save runs only with the preference on, a non-empty adapter, the item list in
            // slot 1 and a positive page counter in that list; finishEditing sets the counter to
            // 0, so closing the document also stops this save.
            shouldSave = autoSave
                    && adapter != null
                    && adapter.fragments.size() > 0
                    && pagerAdapter.getFragment(1) instanceof DocumentItemListFragment
                    && ((DocumentItemListFragment) pagerAdapter.getFragment(1)).currentPage > 0;
        } catch (Throwable ignored) {
            // Any failure while inspecting the pager skips the save
            shouldSave = false;
        }
        // On the save path the callback goes into an ActionRunnable passed to documentState.save;
        // on every other path, including a failed save, it is called directly, so the caller is
        // always notified.
        if (shouldSave) {
            try {
                ((TAppInvent) InventApp.app).documentState.save(this,
                        lock,
                        true,
                        false,
                        autoSaveFlag,
                        new ActionRunnable(this, callback, 26, false));
                return;
            } catch (Exception err) {
                InventApp.logger.logException(Level.WARNING, err.getMessage(), err);
                callback.onSaved();
                return;
            }
        }
        callback.onSaved();
    }

    public final void goBack() {
        // With this activity's callback disabled, onBackPressed goes to the next registered
        // handler or the default behaviour, and the callback is switched on again afterwards.
        BackPressedCallback handler = backCallback;
        if (handler != null) {
            handler.setEnabled(false);
        }

        getOnBackPressedDispatcher().onBackPressed();

        if (handler != null) {
            handler.setEnabled(true);
        }
    }

    public final void saveDocument(final boolean browseAfterSave, final boolean closeEditing, final boolean printAfterSave) {
        // A document counts as completion-only when it has an externalId or is pending completion.
        boolean completionOnly = hasItems;
        if (!completionOnly) {
            Document doc2 = ((TAppInvent) InventApp.app).currentDocument;
            completionOnly = doc2 != null && DocumentUtils.isPendingCompletion(doc2);
        }
        // Documents already sent (with a server id) or pending completion can be saved from here only
        // in complement mode (workMode 3).
        if (completionOnly && workMode != 3) {
            return;
        }
        // Check and set happen in one synchronized block, so only one of two quick taps starts a
        // save.
        synchronized (this) {
            if (isSaving) {
                return;
            }
            isSaving = true;
            isResumed = false;
        }
        WaitDialog progressDialog = new WaitDialog(this);
        if (closeEditing) {
            progressDialog.setTitle(getString(R.string.progress_closing_document));
        } else {
            progressDialog.setTitle(getString(R.string.progress_saving_document));
        }
        progressDialog.show();

        DocumentHandle docHandle1 = new DocumentHandle(progressDialog, this);

        Thread thread1 = new Thread(
                new DocumentSaveRunnable(
                        this, closeEditing, browseAfterSave, printAfterSave, docHandle1),
                "SaveDocument") {
            @Override
            public void run() {
                // The guard is held until this save thread ends, so a tap meanwhile starts no
                // second save of the document.
                try {
                    super.run();
                } finally {
                    synchronized (DocumentEditActivity.this) {
                        isSaving = false;
                    }
                }
            }
        };
        thread1.start();

        // isResumed is restored as soon as the thread starts, not when the save ends.
        isResumed = true;
    }

    /**
     * A save that was to close the editor failed (ControlRunnable kind 26): the editor stays open
     * and takes edits and saves again, as after a save thread ends (thin evidence: named after its
     * use).
     */
    public final void applyReset() {
        // Clears the save state the same way the save thread and printDocument do, so a new
        // saveDocument call is accepted.
        isSaving = false;
        isResumed = true;
    }

    public final void closeDocument() {
        if (isPriceChecker) {
            InventApp.logger.logMessage(Level.INFO, "PRODUCT_CHECKER_CLOSED");
        } else {
            Logger2 logger = InventApp.logger;
            Level level = Level.INFO;
            TAppInvent ctx = (TAppInvent) InventApp.app;

            String description =
                    DocumentFormatter.describe(ctx.currentDocument, ctx.documentState);

            logger.logMessage(level, "DOCUMENT_CLOSED ".concat(description));
        }

        // Clearing errors are swallowed so the close always completes; the log line is written
        // before the document is cleared because it describes the current document.
        try {
            ((TAppInvent) InventApp.app).clearCurrentDocument();
            ((TAppInvent) InventApp.app).releaseDocumentState();
        } catch (Exception ignored) {
        }
    }

    public final void showCamera() {
        // An existing "CameraFragment" is reused, so a restart does not stack a second camera;
        // only a new one gets the weighted-barcode conversion argument.
        CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("CameraFragment");

        if (fragment == null) {
            CameraFragment camera = new CameraFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("convertWeightedCodeToShortBarcode", convertWeightedBarcode);
            camera.setArguments(bundle);
            cameraFragment = camera;

            FragmentManager fm2 = getSupportFragmentManager();
            FragmentTransaction transaction = fm2.beginTransaction();
            transaction.replace(R.id.camera_layout, cameraFragment, "CameraFragment");
            transaction.commit();
            return;
        }
        cameraFragment = fragment;
    }

    public final void openNewProduct(final String initialCode, boolean quickSave) {
        // Quick save runs UiMessage kind 3 with the code on a PriorityThread and leaves the pager
        // alone.
        if (quickSave) {
            Thread t = new PriorityThread(new UiMessage(
                    this,
                    initialCode,
                    3));
            t.start();
            return;
        }
        // The form replaces the page at currentPage. Tab 0 becomes unclickable, swiping to page 0
        // is blocked and isBusy is set, which blocks another full-data form in handleNewProduct;
        // resetDocumentView undoes these steps and setupViews restores the form after a restart.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        Objects.requireNonNull(tab);
        tab.view.setClickable(false);
        NewProductFragment newProduct = new NewProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("barcode", initialCode);
        newProduct.setArguments(bundle);
        newProductFragment = newProduct;
        pagerAdapter.replaceFragment(newProduct, currentPage);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        newProductPending = false;
        newProductShown = true;
        isBusy = true;
        viewPager.setDisableSwipeToPage(0);
    }

    public final void finishEditing(boolean browseAfterSave) {
        // Resetting the list's page counter to 0 makes autoSaveDocument skip the save onStop would
        // otherwise start after the document is closed.
        if (pagerAdapter.getFragment(1) instanceof DocumentItemListFragment) {
            ((DocumentItemListFragment) pagerAdapter.getFragment(1)).currentPage = 0;
        }

        closeDocument();
        // With browseAfterSave the follow-up runs later as DocumentEditActionRunnable kind 1 on
        // the decor view; otherwise openBrowseAfterSave runs now and opens the browser only when
        // isSaved is set.
        if (browseAfterSave) {
            getWindow().getDecorView().post(new DocumentEditActionRunnable(this, 1));
            return;
        }
        openBrowseAfterSave();
    }

}
