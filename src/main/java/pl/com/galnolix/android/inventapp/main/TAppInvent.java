package pl.com.galnolix.android.inventapp.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

import unnamed.AppLogger;
import unnamed.BaseActivityTask;
import unnamed.DataException2;
import unnamed.DeviceInfo;
import unnamed.DeviceModel;
import unnamed.DeviceProfile;
import unnamed.DeviceUtils;
import unnamed.ErrorWindowHelper;
import unnamed.InventApp;
import unnamed.InventoryDbHelper;
import unnamed.LabelledCode;
import unnamed.Operator;
import unnamed.PosRepository;
import unnamed.ProfileCatalog;
import unnamed.ProgressListener;
import unnamed.Document;
import unnamed.StateStore;
import unnamed.AssortmentRepository;
import unnamed.Customer;
import unnamed.DocumentHandle;
import unnamed.DocumentType;
import unnamed.DocumentInfo;
import unnamed.RegistrationManager;
import unnamed.ResolverHelper;
import unnamed.StoreInfo;
import unnamed.SelectableItem;
import android.content.Context;

/**
 * The application object (manifest android:name). InventApp.app holds the one instance;
 * getInstance() is the typed accessor.
 */
public class TAppInvent extends BaseActivityTask {

    /** The one dialog/message helper of the app (callers once named it errorWindowHelper, dialogs, ui ...). */
    public static final ErrorWindowHelper notifier = new ErrorWindowHelper();

    /** Number of rotated event log files (see AppLogger.createLogger). */
    private static final int LOG_FILE_COUNT = 20;

    public static TAppInvent getInstance() {
        return (TAppInvent) InventApp.app;
    }

    /** Opens the event log file (inventapp_N.log in the data directory) once. */
    @Override
    public void setup() {
        if (logger instanceof ResolverHelper)
            return;
        try {
            logger = AppLogger.createLogger(getApplicationInfo().dataDir + "/inventapp_%g");
        } catch (Exception e) {
            logger.logError(Level.SEVERE, "Błąd tworzenia logu zdarzeń", e);
        }
    }

    @Override
    public DeviceInfo getLicenseInfo() {
        if (deviceInfo == null) {
            DeviceInfo info = new DeviceInfo();
            info.mode = DeviceModel.Common;
            // A Pax or Sunmi terminal is known by its maker; no setting chooses the model.
            if ("PAX".equalsIgnoreCase(android.os.Build.MANUFACTURER))
                info.mode = DeviceModel.Pax;
            else if ("SUNMI".equalsIgnoreCase(android.os.Build.MANUFACTURER))
                info.mode = DeviceModel.Sunmi;
            deviceInfo = info;
        }
        return deviceInfo;
    }

    /** Log files of the event log (code 3: kept in the data directory, not archived). */
    public static ArrayList<LabelledCode> getLogFileSpecs() {
        ArrayList<LabelledCode> specs = new ArrayList<>();
        for (int i = 0; i < LOG_FILE_COUNT; i++)
            specs.add(new LabelledCode("inventapp_" + i + ".log", 3));
        return specs;
    }

    /** Files of the archive: code 1 = database (required on restore), 2 = settings, 3 = logs. */
    @Override
    public LabelledCode[] getArchiveFiles() {
        ArrayList<LabelledCode> files = new ArrayList<>();
        files.add(new LabelledCode("databases/Inventapp.db", 1));
        files.add(new LabelledCode("shared_prefs/" + getPackageName() + "_preferences.xml", 2));
        files.addAll(getLogFileSpecs());
        return files.toArray(new LabelledCode[0]);
    }

    /**
     * Start-up: licence check (InventApp.initDatabase, throws when the licence or the demo period
     * has expired), then the main database (created from the raw scripts on first start,
     * migrated by verifySchema/upgradeData), then the saved profile and default store.
     */
    @Override
    public void runOnActivity(Activity activity, ProgressListener progressListener) throws Exception {
        setup();
        progressListener.onMessage(getString(R.string.init_license_check));
        initDatabase(progressListener, activity, getString(R.string.app_name));

        progressListener.onMessage(getString(R.string.init_database_open));
        InventoryDbHelper helper = new InventoryDbHelper(activity, progressListener);
        PosRepository repository = new PosRepository(helper, logger);
        helper.verifySchema(repository);
        if (helper.error != null)
            throw helper.error;
        InventoryDbHelper.upgradeData(repository);
        database = repository;
        demoMode = !"Imported".equals(repository.getConfigValue("SQLite", "DatabaseType"));

        String profileName = getPrefs().getString("Basic/SelectedProfile", "");
        if (!profileName.isEmpty()) {
            if (ProfileCatalog.instance == null)
                ProfileCatalog.instance = new ProfileCatalog();
            selectedProfile = ProfileCatalog.instance.findProfile(profileName);
        }

        int storeId = getDefaultWarehouseId();
        if (storeId != -1) {
            defaultStore = repository.getStore(storeId);
            activeStore = defaultStore;
        }
        // The serial barcode readers of the settings run while the app runs: editors attach to the
        // running reader, the barcode settings close it and start it again when left.
        initBarcodeReader();
    }

    public static boolean hasInternetConnection() {
        return DeviceUtils.hasInternetConnection();
    }

    /** The licence/registration store (InventApp.core), read by getSerialNo. */
    public RegistrationManager exchangeContext = InventApp.core;

    /** Set by MainScreenRunnable when the app goes to the settings with no database ready. */
    public volatile boolean appReady;
    /** The database holds no imported data (SQLite/DatabaseType is not "Imported"). */
    public boolean demoMode;
    /** Screen height in pixels and the number of list lines that fit, set by MainActivity. */
    public float screenHeight;
    public int lineCount;
    /** Refreshing of the operator lists is suppressed while set. */
    public boolean refreshDisabled;

    public Operator currentUser;
    public DeviceProfile selectedProfile;
    public StoreInfo defaultStore;
    public StoreInfo activeStore;
    public Document currentDocument;

    private DeviceInfo deviceInfo;

    /** Runs the start-up work (licence, database) for the first activity. */
    public final void initialize(Activity activity, ProgressListener progress) throws Exception {
        runOnActivity(activity, progress);
    }

    /** Called after a successful initialize: shows errors collected during start-up. */
    public void onInitialized(Activity activity) {
        logger.log(Level.INFO, "Application initialized");
        showErrors(activity);
    }

    /** The main database is open and holds imported data (a fresh install opens the settings first). */
    public boolean isDatabaseReady() {
        return database != null && !demoMode;
    }

    /** Screens shorter than 800 px get the compact layouts. */
    public boolean isSmallScreen() {
        return screenHeight < 800f;
    }

    public DeviceInfo getDeviceInfo() {
        return getLicenseInfo();
    }

    public void setCurrentUser(Operator operator) {
        currentUser = operator;
    }

    /** Remembers the chosen device profile by name across starts. */
    public void setSelectedProfile(DeviceProfile profile) {
        selectedProfile = profile;
        getPrefs().edit().putString("Basic/SelectedProfile", profile != null ? profile.name : "").apply();
    }

    public StoreInfo getActiveStore() {
        return activeStore;
    }

    public void setActiveStore(StoreInfo store) {
        activeStore = store;
    }

    /** The default warehouse (store id), -1 when none is set. */
    public int getDefaultWarehouseId() {
        return getPrefs().getInt("Basic/DefaultWarehouseId", -1);
    }

    public void setDefaultStore(StoreInfo store) {
        defaultStore = store;
        getPrefs().edit().putInt("Basic/DefaultWarehouseId", store != null && store.storeId != null ? store.storeId : -1).apply();
    }

    /** Operating parameter Wykazy/PrzydzialUzytkownikowDoMagazynow: operators work only in their assigned stores. */
    public boolean isUserAssignmentRequired() {
        String value = getParameterValue("Wykazy", "PrzydzialUzytkownikowDoMagazynow");
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /** The stores assigned to the operator (OperatorConfig group PrzydzieloneMagazyny). */
    public ArrayList<StoreInfo> loadStores(Integer operatorId) throws DataException2 {
        try {
            ArrayList<StoreInfo> stores = new ArrayList<>();
            ArrayList assigned = database.getAssignedWarehouses(operatorId);
            for (Object id : assigned) {
                StoreInfo store = database.getStore(Integer.parseInt(String.valueOf(id)));
                if (store != null)
                    stores.add(store);
            }
            return stores;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        }
    }

    /** Operators log in (with their rights) only when access rights are configured. */
    public boolean isLoginAllowed() {
        return isDatabaseReady() && isConfigured();
    }

    /**
     * Access rights are configured: some operator may use the service menu
     * (Uprawnienia/MenuSerwisowe). A failed check counts as configured.
     */
    public boolean isConfigured() {
        try {
            return database.isMenuServiceEnabled();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return true;
        }
    }

    /** Before opening the settings with no configuration: no one is logged in. */
    public void prepareSettings() {
        setCurrentUser(null);
        setup();
    }

    public Document getCurrentDocument() {
        return currentDocument;
    }

    public void clearCurrentDocument() {
        currentDocument = null;
    }

    /**
     * Closes the database and forgets the start-up, so that a later start (the process may stay)
     * initializes the app again.
     */
    public void shutdown() {
        if (database != null && database.database != null && database.database.isOpen())
            database.database.close();
        database = null;
        currentUser = null;
        initialized = false;
        initFinished = false;
        logger.log(Level.INFO, "Application shutdown");
    }

    private String getParameterValue(String group, String name) {
        try {
            return database != null ? database.getConfigValue(group, name) : null;
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    // ---- Sync and exchange (data exchange with the back-office server) ----

    /** The activity last resumed (BaseActivity.onResume); dialogs of background work are shown on it. */
    public java.lang.ref.WeakReference<Activity> activityRef;

    /** End of the last completed stock synchronization; SyncController.syncStockLevels asks for changes since then. */
    public unnamed.CalendarDate lastSyncTime;

    /** The periodic synchronization thread while ForegroundSyncService runs (settings change its plan's timer). */
    public unnamed.SyncServiceThread exchangeConfig;

    /**
     * Builds the exchange stack from the DataExchange/Basic preferences (ServerConfig, ConnectionInfo
     * over its hosts, DataExchangeClient, SyncController) and starts connecting. Callers wait in
     * awaitConnection and end with disconnect. handle (may be null) shows the progress.
     */
    public unnamed.SyncController openExchangeSession(unnamed.DocumentHandle handle, unnamed.Logger2 sessionLogger) {
        unnamed.ServerConfig config = new unnamed.ServerConfig();
        int timeout = Integer.parseInt(InventApp.getPrefs().getString("DataExchange/Timeout", "20"));
        int[] version = getAppVersionNumbers();
        unnamed.ConnectionInfo connection = new unnamed.ConnectionInfo(config.hosts, config.accountName, timeout,
                new unnamed.Version(version[0], version[1], version[2], version[3]), null, "", null,
                RegistrationManager.getDeviceSerial(this));
        unnamed.DataExchangeClient client = new unnamed.DataExchangeClient(connection, version, config, getDefaultWarehouseId());
        unnamed.UdrPacketHandler prefs = InventApp.getPrefEditor("DataExchange");
        unnamed.ContentHolder syncTimes = new unnamed.ContentHolder(database);
        unnamed.SyncController session = handle != null
                ? new unnamed.SyncController(prefs, client, database, sessionLogger, syncTimes, handle)
                : new unnamed.SyncController(prefs, client, database, sessionLogger, syncTimes);
        session.connect();
        return session;
    }

    /**
     * The exchange stack for one "host:port" entry (a connection test from the settings); the
     * caller connects.
     */
    public unnamed.SyncController openSessionForHost(unnamed.DocumentHandle handle, String hostEntry) {
        unnamed.ServerConfig config = new unnamed.ServerConfig();
        config.hosts = new unnamed.DocumentNumber[] {unnamed.ServerConfig.parseHostEntry(hostEntry)};
        int timeout = Integer.parseInt(InventApp.getPrefs().getString("DataExchange/Timeout", "20"));
        int[] version = getAppVersionNumbers();
        unnamed.ConnectionInfo connection = new unnamed.ConnectionInfo(config.hosts, config.accountName, timeout,
                new unnamed.Version(version[0], version[1], version[2], version[3]), null, "", null,
                RegistrationManager.getDeviceSerial(this));
        unnamed.DataExchangeClient client = new unnamed.DataExchangeClient(connection, version, config, getDefaultWarehouseId());
        unnamed.ContentHolder syncTimes = new unnamed.ContentHolder(database);
        return handle != null
                ? new unnamed.SyncController(InventApp.getPrefEditor("DataExchange"), client, database, logger, syncTimes, handle)
                : new unnamed.SyncController(InventApp.getPrefEditor("DataExchange"), client, database, logger, syncTimes);
    }

    /** The first server entry of DataExchange/Host ("host:port"), or "" when none is set. */
    public String getSyncHost() {
        unnamed.DocumentNumber[] hosts = new unnamed.ServerConfig().hosts;
        return hosts.length > 0 ? hosts[0].docNumber + ":" + hosts[0].counter : "";
    }

    /** Sets the time the next stock synchronization asks for changes since. */
    public void saveSyncTime(unnamed.CalendarDate time) {
        lastSyncTime = time;
    }

    /**
     * Synchronizes with the server for the default warehouse: products and customers run the whole
     * synchronization (SyncSession), stock alone only the stock levels of the active store.
     */
    public void runFullSync(unnamed.DocumentHandle handle, boolean syncProducts, boolean syncStock, boolean syncCustomers) {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            if (syncProducts || syncCustomers) {
                session.syncWithServer(getDefaultWarehouseId());
            } else if (syncStock && getActiveStore() != null) {
                session.syncStockLevels(getActiveStore());
            }
        } finally {
            session.disconnect();
        }
    }

    /** Starts (or hands the current settings to) the periodic synchronization service, or stops it. */
    public void startSyncService(boolean start) {
        android.content.Intent intent = new android.content.Intent(this,
                pl.com.galnolix.android.inventapp.synchronization.ForegroundSyncService.class);
        if (start) {
            DeviceUtils.startForegroundServiceCompat(this, intent);
        } else {
            stopService(intent);
        }
    }

    /** The four numbers of versionName ("1.2.3.4"; missing parts are 0), sent to the server as ApplicationVersion. */
    public int[] getAppVersionNumbers() {
        int[] numbers = new int[4];
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String[] parts = name == null ? new String[0] : name.split("[^0-9]+");
            int n = 0;
            for (String part : parts) {
                if (!part.isEmpty() && n < 4) {
                    numbers[n++] = Integer.parseInt(part);
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
        return numbers;
    }

    // ---- Document session ----
    /** Edit session of the current document; null when no document is open. */
    public DocumentInfo documentState;
    /** Set when the data of the current document changed since it was last sent. */
    public boolean dataChanged;
    /** Assortment summary of the open document (warehouses of its products). */
    public AssortmentRepository cachedSummary;
    /** Browse state of the document list, kept across screen restarts. */
    public final StateStore stateStore = new StateStore(this);

    /** Makes document the current one, edited in the given mode (2 edit, 3 completion). */
    public void setCurrentDocument(Document document, int mode) {
        // The document's store is the store its goods leave from (the export needs it).
        if (document != null && document.sourceStore == null && document.storeId > 0) {
            try {
                document.sourceStore = database.getStore(document.storeId);
            } catch (Exception e) {
                logger.log(Level.WARNING, e.getMessage(), e);
            }
        }
        // Edited as a new one (mode 1, whose navigator offers the sales limitation), a document
        // that never had a sales-without-stock mode (one read from the server) takes the back
        // office's, as a new one does.
        if (document != null && mode == 1 && document.salesWithoutStock.isEmpty())
            document.salesWithoutStock = salesWithoutStockMode();
        currentDocument = document;
        documentState = document == null ? null : new DocumentInfo(document, mode, false);
    }

    /**
     * A document's sales-without-stock mode (the navigator's document parameters) to start with:
     * the back office's rule for goods out of stock, else 1, the first mode they offer.
     */
    private String salesWithoutStockMode() {
        String salesMode = getParameterValue("Sprzedaz", "SprzedazPrzyBrakuTowaru");
        return salesMode != null && !salesMode.isEmpty() ? salesMode : "1";
    }

    /**
     * Stores the current document as its caller left it (e.g. a status or active flag just set)
     * and reloads it from the database (reload), recalculates its totals (recalculate); changed
     * marks the data as changed, keepState keeps the edit session.
     */
    public void refreshCurrentDocument(boolean reload, boolean recalculate, boolean changed, boolean keepState) {
        Document document = currentDocument;
        if (document == null)
            return;
        if (reload && document.receiptId > 0) {
            try {
                // The document was read with its lines (loadReceipt2), so the full save keeps them.
                database.saveReceipt(document, false, false);
                document.clearDirty();
                Document loaded = database.loadReceipt2(document.receiptId);
                if (loaded != null) {
                    loaded.items.clear();
                    loaded.items.addAll(database.loadReceiptItems(loaded));
                    document = loaded;
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        if (recalculate)
            document.recalculateTotals();
        if (changed)
            dataChanged = true;
        currentDocument = document;
        if (documentState != null)
            documentState.document = document;
        else if (!keepState)
            documentState = new DocumentInfo(document, 2, false);
    }

    public void setAssociatedDocument(Document document) {
        if (documentState == null)
            documentState = new DocumentInfo(currentDocument, 2, false);
        documentState.associatedDocument = document;
    }

    public void clearAssociatedDocument() {
        if (documentState != null)
            documentState.associatedDocument = null;
    }

    /** The associated document; IllegalStateException when there is none. */
    public Document requireAssociatedDocument() {
        if (documentState == null || documentState.associatedDocument == null)
            throw new IllegalStateException("No associated document");
        return documentState.associatedDocument;
    }

    public void saveAssociatedDocument() {
        if (documentState == null || documentState.associatedDocument == null)
            return;
        Document document = documentState.associatedDocument;
        writeDocument(document, false);
    }

    /**
     * A transfer between stores started with startDocument (document, open in mode) gets its
     * target: a new document of the target store (dtMMP), which becomes its associated document,
     * saved with it and linked to it when the transfer is finished. The transfer stays on the
     * active store.
     */
    public Document createDocument(DocumentType type, StoreInfo store, Document document, int mode) {
        Document target = newDocument(DocumentType.dtMMP, null);
        target.storeId = store.storeId;
        target.store = store;
        target.dirty = true;
        setAssociatedDocument(target);
        return target;
    }

    /** Ends the edit session of the current document. */
    public void releaseDocumentState() {
        documentState = null;
    }

    /** Marks the current document as saved (isNew: it was just created). */
    public void resetDocumentFlag(boolean isNew) {
        if (currentDocument != null)
            currentDocument.clearDirty();
        if (isNew)
            dataChanged = true;
    }

    /** A new document of the type for the customer (null: none), by the logged-in operator in the active store. */
    public Document newDocument(DocumentType type, Customer customer) {
        int operatorId = currentUser != null && currentUser.operatorId != null ? currentUser.operatorId : 0;
        int storeId = activeStore != null && activeStore.storeId != null ? activeStore.storeId : 0;
        Document document = new Document(operatorId, storeId, customer != null ? customer.customerId : 0, 2, type);
        // The customer itself too, as the navigator's customer details read it.
        document.customer = customer;
        document.salesWithoutStock = salesWithoutStockMode();
        // Numbered from the type's counter (PosDocCounter); the counter is saved by writeDocument.
        unnamed.DocumentNumber number = unnamed.DocumentNumber.create(type, 0, database, this, false);
        document.docCounter = number.counter;
        document.docNumber = number.docNumber;
        return document;
    }

    /**
     * Writes the document (PosRepository.saveReceipt), keeps its id in receiptId and clears its
     * dirty flag. A new document numbered from the counter (docCounter above 0) then saves its
     * counter, after the write as DRS numbers are saved.
     */
    public int writeDocument(Document document, boolean send) {
        boolean isNew = document.receiptId == 0;
        document.receiptId = database.saveReceipt(document, false, send);
        if (isNew && document.docCounter > 0)
            database.saveDocCounter(0, document.docCounter, document.documentType);
        // A completion made of several documents (DocumentWorker) registered each of them under
        // (type, id) with 32, the stored form of link type 25: its first write links them, as its
        // finish reads its sources.
        if (isNew && documentState != null && documentState.document == document)
            for (unnamed.ColonSeparatedInts source : documentState.lineStatuses.keySet())
                database.insertReceiptLink(document.receiptId, document.posId, source.values[1], document.posId, 25);
        document.clearDirty();
        return document.receiptId;
    }

    /**
     * Starts a new document of the type and makes it the current one, edited in mode: 1 a new
     * document, 2 a local completion, 3 a completion that DocumentWorker makes of the server's
     * documents imported for completion; such a document is one to complete as they are
     * (documentPurpose 2), so it ends as they do.
     */
    public Document startDocument(DocumentType type, Customer customer, int status, int flags, boolean changed, int mode) {
        Document document = newDocument(type, customer);
        document.statusCode = status;
        if (mode == 3)
            document.documentPurpose = 2;
        setCurrentDocument(document, mode);
        if (changed)
            dataChanged = true;
        return document;
    }

    /**
     * Saves the document (its id in receiptId); mode 1 also marks it for sending. Returns 1 when it
     * is stored, -1 on failure (DocumentEditActivity reads 1 as stored).
     */
    public int storeDocumentRecord(Document document, int mode, int sourceId, DocumentHandle handle) {
        try {
            if (sourceId >= 0)
                document.sourceId = sourceId;
            writeDocument(document, mode == 1);
            dataChanged = true;
            return 1;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return -1;
        }
    }

    /**
     * Sets the status of the document on the server (SyncController.updateDocumentStatus, by its
     * server id externalId): 4 to 6 as they are, 7 with the document's change date; another
     * status is not sent and gives false. True when the server took it; a refusal is thrown on.
     */
    public boolean removeDocument(Document document, int status) throws Exception {
        unnamed.SyncController session = openExchangeSession(null, logger);
        try {
            return session.updateDocumentStatus(document, status);
        } finally {
            session.disconnect();
        }
    }

    /** Deactivates the document in the database; false when that failed. */
    public boolean deactivateDocument(Document document) {
        try {
            if (document.receiptId > 0)
                database.deactivateReceipt(document.receiptId);
            document.active = false;
            if (document == currentDocument)
                clearCurrentDocument();
            logger.log(Level.INFO, "Document " + document.docNumber + " removed");
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Turns the document into the given type (e.g. an order into an issue), saves it and makes it
     * the current document (edited as the sheet's edit opens it, mode 1, when it was not), the one
     * the editor then opens.
     */
    public void convertDocument(Document document, DocumentType type) {
        document.targetDocType = document.documentType;
        document.documentType = type;
        document.dirty = true;
        storeDocumentRecord(document, 0, -1, null);
        if (document != currentDocument)
            setCurrentDocument(document, 1);
    }

    // ---- labels and printing ----

    /**
     * Local label buffers, one per label host (KKServer/Host1..n): the labels gathered on the
     * product screens until they are sent or cleared.
     */
    public final java.util.HashMap<Integer, ArrayList<unnamed.LabelItem>> kkBuffers = new java.util.HashMap<>();

    public synchronized ArrayList<unnamed.LabelItem> getKkBuffer(int hostId) {
        ArrayList<unnamed.LabelItem> buffer = kkBuffers.get(hostId);
        if (buffer == null) {
            buffer = new ArrayList<>();
            kkBuffers.put(hostId, buffer);
        }
        return buffer;
    }

    public synchronized void clearBuffers(int hostId) {
        getKkBuffer(hostId).clear();
    }

    /**
     * Colour of a label host (1-4) in the tabs, buttons and choice lists; other values get the
     * first host's colour.
     */
    public int getStatusColor(int hostId) {
        switch (hostId) {
            case 2:
                return 0xFF2E7D32;
            case 3:
                return 0xFFEF6C00;
            case 4:
                return 0xFF6A1B9A;
            default:
                return 0xFF1565C0;
        }
    }

    /**
     * Sends the labels to host hostId: a mobile printer host prints them with its template
     * (LabelJob of "KKServer/Host&lt;id&gt;"), a label server host gets them over TCP at the address
     * stored under "KKServer/Host&lt;id&gt;". Returns false when the user declined to print without
     * prices; errors are shown and give false.
     */
    public boolean sendKkList(ArrayList labels, int hostId, DocumentHandle handle, Activity activity) {
        String key = "KKServer/Host" + hostId;
        try {
            unnamed.CustomerTracker units = database.getUnitNames(true, false);
            if (InventApp.getPrefs().getBoolean(key + "/MobilePrinter", false)) {
                return unnamed.LabelPrinting.printBatchLabelsFromFile(activity, labels, units, new unnamed.LabelJob(key, hostId), handle);
            }
            return unnamed.LabelPrinting.printLabelBatchToAddress(labels, units, InventApp.getPrefs().getString(key, ""), InventApp.logger, handle);
        } catch (Throwable e) {
            notifier.showErrorDetails(activity, activity.getString(R.string.msg_label_print_title), activity.getString(R.string.msg_label_print_error), e);
            return false;
        }
    }

    /**
     * One product's labels: with KKServer/LocalBuffer on they go into the host's buffer, otherwise
     * they are sent at once.
     */
    public void sendKkPrintJob(int productId, int quantity, int hostId, DocumentHandle handle, Activity activity) {
        try {
            unnamed.LabelItem item = new unnamed.LabelItem(database.getProductById(productId), quantity);
            if (InventApp.getPrefs().getBoolean("KKServer/LocalBuffer", true)) {
                getKkBuffer(hostId).add(item);
                return;
            }
            ArrayList<unnamed.LabelItem> single = new ArrayList<>();
            single.add(item);
            sendKkList(single, hostId, handle, activity);
        } catch (Throwable e) {
            notifier.showErrorDetails(activity, activity.getString(R.string.msg_label_print_title), activity.getString(R.string.msg_label_print_error), e);
        }
    }

    /**
     * Prints a QR code label with the text on the job's mobile printer, on a worker thread; the
     * result is shown on the activity.
     */
    public void sendQrCode(Activity activity, String text, unnamed.LabelJob job) {
        unnamed.WaitDialog dialog = new unnamed.WaitDialog(activity);
        dialog.show();
        DocumentHandle handle = new DocumentHandle(dialog, activity);
        new Thread(new unnamed.DispatchTask(this, job, text, handle, activity), "SendQrCode").start();
    }

    /**
     * Prints one rendered label on the job's printer: opens the connection, prints, closes.
     */
    public static void printLabelWithBitmap(android.graphics.Bitmap bitmap, unnamed.LabelJob job, DocumentHandle handle) throws Exception {
        unnamed.PrinterDriver driver = unnamed.PrinterFactory.create(handle.activity, job);
        driver.openConnection();
        try {
            driver.printBitmap(bitmap);
        } finally {
            driver.closeConnection();
        }
    }

    /** Margin of the menu buttons in dp (MenuMainFragment scales it to pixels). */
    public int marginDp = 8;

    /** Product search looks in all fields, not only in names and codes. */
    public boolean fullSearchEnabled;

    public void setFullSearchEnabled(boolean enabled) {
        fullSearchEnabled = enabled;
    }

    /** The logged-in operator may open the service menu (permission Uprawnienia/MenuSerwisowe). */
    public boolean canUseServiceMenu() {
        if (currentUser == null || database == null)
            return false;
        try {
            return "1".equals(database.getOperatorConfigValue("Uprawnienia", currentUser.operatorId, "MenuSerwisowe"));
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }

    /** The store the app works in now (the active store). */
    public StoreInfo getCurrentStore() {
        return activeStore;
    }

    /**
     * Stock price of the product in the store (Stock.Price); 0 when there is none or it cannot be
     * read.
     */
    public unnamed.Decimal getStockValue(int storeId, int productId) {
        try {
            unnamed.Decimal value = database.getStockPrice(storeId, productId);
            return value != null ? value : new unnamed.Decimal(0);
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return new unnamed.Decimal(0);
        }
    }

    /**
     * Saves the document marked for sending, then sends it to the server (processDocument). False
     * when saving or sending failed (a stored document not sent stays marked for sending).
     */
    public boolean submitDocument(Document document, DocumentHandle handle, boolean force) {
        if (document == null)
            return false;
        if (force)
            document.dirty = true;
        return storeDocumentRecord(document, 1, -1, handle) >= 0 && processDocument(handle, document.receiptId);
    }

    /** Width of the screen in dp; filter panels scale their row spacing with it. */
    public float screenWidthDp = android.content.res.Resources.getSystem().getConfiguration().screenWidthDp;

    /**
     * On full-screen terminals a dialog hides the system bars too, so it does not bring them
     * back over the app; a swipe shows them for a moment.
     */
    public void setFullScreenDialog(android.app.Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        android.view.Window window = dialog.getWindow();
        androidx.core.view.WindowInsetsControllerCompat controller =
                androidx.core.view.WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setSystemBarsBehavior(androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        }
    }

    /** The licence/registration state (demo limits ask it whether the copy is registered). */
    public RegistrationManager getLicense() {
        return InventApp.core;
    }

    /**
     * Asks whether to read the stock of the store just chosen (storeId: its external id) and, on
     * yes, synchronizes the stock levels of the active store behind a progress dialog. Runs off the
     * UI thread, since the question waits for the answer.
     */
    public void askStockUpdate(final Activity activity, final int storeId) {
        new Thread(() -> {
            if (notifier.showQuestion(activity, R.string.stock_update_title, R.string.stock_update_question, false) != unnamed.DialogResult2.YES) {
                resumeCamera(activity);
                return;
            }
            activity.runOnUiThread(() -> {
                unnamed.WaitDialog progress = new unnamed.WaitDialog(activity);
                progress.setMessage(activity.getString(R.string.stock_update_progress));
                progress.show();
                final DocumentHandle handle = new DocumentHandle(progress, activity);
                new Thread(() -> {
                    try {
                        runFullSync(handle, false, true, false);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "[askStockUpdate] store " + storeId + ": " + e.getMessage(), e);
                        notifier.showErrorDetails(activity, activity.getString(R.string.stock_update_title), e.getMessage(), e);
                    } finally {
                        handle.release();
                        resumeCamera(activity);
                    }
                }, "StockUpdate").start();
            });
        }, "AskAboutStockUpdate").start();
    }

    /** The editor's list paused its camera (and its taps) for the stock update; they go on again. */
    private static void resumeCamera(Activity activity) {
        if (activity instanceof pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity) {
            ((pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity) activity).documentViewModel.post(unnamed.CameraEvent.CAMERA_RESUME);
        }
    }

    /**
     * Asks the server for the statuses of the given products (e.g. 2 list prices, 4 external
     * price) and returns the answered items.
     */
    public ArrayList<unnamed.OrderItem> resolveProducts(ArrayList<unnamed.OrderItem> items, unnamed.ProgressListener progress) throws Exception {
        unnamed.SyncController session = openExchangeSession(progress instanceof DocumentHandle ? (DocumentHandle) progress : null, logger);
        try {
            ArrayList<unnamed.OrderItem> result = new ArrayList<>();
            for (Object item : session.readProducts(items)) {
                result.add((unnamed.OrderItem) item);
            }
            return result;
        } finally {
            session.disconnect();
        }
    }

    /**
     * Writes the prices the server answered back onto the products: status 2 holds
     * "id;x;net1;net2;net3;net4" (the products keep gross prices, net times 1 + VAT), status 4
     * "id;x;net" the external (purchase) price. Items are matched by the product's externalId.
     */
    public void applyPriceValues(ArrayList<unnamed.Product> products, ArrayList<unnamed.OrderItem> items, ArrayList<Integer> states) {
        for (unnamed.Product product : products) {
            unnamed.OrderItem item = unnamed.LabelPrinting.findItemByIndex(product.externalId, items);
            if (item == null) {
                continue;
            }
            unnamed.Decimal factor = product.vatRate.percent.movePoint(-2).add(new unnamed.Decimal(1));
            unnamed.ItemStatus prices = states.contains(2) ? item.findStatus(2) : null;
            if (prices != null && prices.value != null) {
                String[] values = prices.value.split(";");
                if (values.length == 6) {
                    product.price1 = unnamed.MoneyConstants.parse(values[2]).multiply(factor);
                    product.price2 = unnamed.MoneyConstants.parse(values[3]).multiply(factor);
                    product.price3 = unnamed.MoneyConstants.parse(values[4]).multiply(factor);
                    product.price4 = unnamed.MoneyConstants.parse(values[5]).multiply(factor);
                }
            }
            unnamed.ItemStatus external = states.contains(4) ? item.findStatus(4) : null;
            if (external != null && external.value != null) {
                String[] values = external.value.split(";");
                if (values.length == 3) {
                    product.purchaseNetPrice = unnamed.MoneyConstants.parse(values[2]);
                }
            }
        }
    }

    /**
     * Price items built from the prices defined on the products themselves, in the form the
     * server answers (see applyPriceValues); products without an externalId are skipped.
     */
    public ArrayList<unnamed.OrderItem> buildPriceLists(ArrayList<unnamed.Product> products, ArrayList<Integer> states) {
        ArrayList<unnamed.OrderItem> items = new ArrayList<>();
        for (unnamed.Product product : products) {
            if (product.externalId == null || product.externalId.isEmpty()) {
                continue;
            }
            unnamed.OrderItem item = new unnamed.OrderItem(Integer.valueOf(Integer.parseInt(product.externalId)));
            unnamed.Decimal factor = product.vatRate.percent.movePoint(-2).add(new unnamed.Decimal(1));
            for (int state : states) {
                String value = null;
                if (state == 2) {
                    value = product.externalId + ";0;" + net(product.price1, factor) + ";" + net(product.price2, factor) + ";"
                            + net(product.price3, factor) + ";" + net(product.price4, factor);
                } else if (state == 4) {
                    value = product.externalId + ";0;" + (product.purchaseNetPrice == null ? "0.00" : product.purchaseNetPrice.format("0.00"));
                }
                item.statuses.add(new unnamed.ItemStatus(state, value));
            }
            items.add(item);
        }
        return items;
    }

    private static String net(unnamed.Decimal gross, unnamed.Decimal factor) {
        return gross == null ? "0.00" : gross.divide(factor, 2, 5).format("0.00");
    }

    /** The serial barcode reader(s) of the settings (BarcodeReader/...), null when none is set up or running. */
    public unnamed.FocusNotifier barcodeReader;

    /** Starts the barcode readers configured in the settings; a failure is logged and leaves no reader. */
    public void initBarcodeReader() {
        closeBarcodeReader();
        unnamed.ReaderConfig[] configs = unnamed.ReaderConfig.fromPreferences(getPrefs(), this);
        if (configs.length == 0) {
            return;
        }
        try {
            unnamed.CompositeBarcodeReader reader = new unnamed.CompositeBarcodeReader(configs, InventApp.logger);
            reader.start();
            barcodeReader = reader;
        } catch (unnamed.DeviceException e) {
            InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
        }
    }

    /** Stops and forgets the running barcode reader, if any. */
    public void closeBarcodeReader() {
        unnamed.FocusNotifier reader = barcodeReader;
        barcodeReader = null;
        if (reader != null) {
            try {
                reader.disconnect();
            } catch (unnamed.DeviceException e) {
                InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /** Operator permission (group Uprawnienia) as canUseServiceMenu reads it: "1" grants it. */
    private boolean hasOperatorPermission(String name) {
        if (currentUser == null || database == null)
            return false;
        try {
            return "1".equals(database.getOperatorConfigValue("Uprawnienia", currentUser.operatorId, name));
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }

    /** The logged-in operator may pick another warehouse for a document. */
    public boolean canChangeWarehouse() {
        return hasOperatorPermission("ZmianaMagazynu");
    }

    /** The logged-in operator may change a product's location. */
    public boolean canEditProductLocation() {
        return hasOperatorPermission("ZmianaLokalizacji");
    }

    /** The logged-in operator may delete documents. */
    public boolean hasDeletePermission() {
        return hasOperatorPermission("UsuwanieDokumentow");
    }

    /** Listener of the open document list for changed documents (a document id, or null for all). */
    public unnamed.ResultListener progressListener;

    /**
     * Documents linked to the given one in ReceiptToReceipt with the given link type (22, 23 ...),
     * read from the database; null when they cannot be read.
     */
    public unnamed.DocumentCache loadDocumentType(int receiptId, int posId, int linkType) {
        try {
            return database.getLinkedReceipts(receiptId, posId, linkType);
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Ids of the documents that link to the given one with the given link type; empty when they
     * cannot be read.
     */
    public ArrayList<Integer> loadDocumentList(int receiptId, int posId, int linkType) {
        try {
            return database.getLinkedReceiptIds(receiptId, posId, linkType);
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    /** The document save rules (RuleChecker list, tried in order by DocumentEditActivity). */
    public final unnamed.ServiceWrapper serviceHolder = new unnamed.ServiceWrapper(0);

    /** Runs the whole data exchange with the server for the warehouse with this external id. */
    public void runExchange(int storeId) {
        unnamed.SyncController session = openExchangeSession(null, logger);
        try {
            session.syncWithServer(storeId);
        } finally {
            session.disconnect();
        }
    }

    /** Reads the stock levels of the store from the server; true when they were read. */
    public boolean importStoreData(unnamed.DocumentHandle handle, StoreInfo store) {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            session.syncStockLevels(store);
            return true;
        } finally {
            session.disconnect();
        }
    }

    /**
     * The lot control profile a product's LotControl names (the profile's external id, as the
     * download stores both), read when subscribed (DispatchCallable); completes without an item
     * when there is none.
     */
    public static io.reactivex.rxjava3.core.Observable<unnamed.LotControlProfile> createIdFlow(Integer profileId) {
        return io.reactivex.rxjava3.core.Maybe.fromCallable(new unnamed.DispatchCallable(3, profileId))
                .map(profile -> (unnamed.LotControlProfile) profile).toObservable();
    }

    /** Set when a server address changed in the settings: the store is to be resolved again on the next sync. */
    public boolean storeResolutionPending;

    /** Downloads the lists from the server (the whole synchronization for the default warehouse). */
    public void downloadDatabase(unnamed.DocumentHandle handle) {
        runFullSync(handle, true, true, true);
    }

    /** Updates the lists from the server (documents, then the database is marked imported). */
    public void importDatabase(unnamed.DocumentHandle handle) throws Exception {
        unnamed.RasterEncoder.firstInstance.importDatabase(true);
    }

    /** The app's settings read by group and name ("group/name" in the preferences). */
    public Settings getSettings() {
        return new Settings();
    }

    public static final class Settings {
        public boolean getBoolean(String group, String name) {
            return InventApp.getPrefs().getBoolean(group + "/" + name, false);
        }
    }

    /** Before an archive is restored over the data: the reader and the database are closed. */
    public void prepareForRestore() {
        closeBarcodeReader();
        shutdown();
    }

    /** Drops the started state, so the next start reads the database and the settings again. */
    public void reload() {
        shutdown();
    }

    /**
     * The item chosen on the menu screen (TaskDispatcher's observer), whether that choice is
     * locked, and the id of the item taken into use.
     */
    public SelectableItem selectedItem;
    public boolean selectionLocked;
    public int selectedItemId = -1;

    public void setSelectedItem(SelectableItem item) {
        this.selectedItem = item;
    }

    public boolean isSelectionLocked() {
        return selectionLocked;
    }

    public void selectItem(Context context, int id) {
        this.selectedItemId = id;
    }

    /**
     * Reads the documents the filter selects from the server, in an exchange session of its own
     * (SyncController.readDocumentList); a failure is thrown on as an IllegalStateException.
     */
    public java.util.ArrayList<unnamed.Document> fetchDocuments(unnamed.DocumentFilter filter, boolean onlyActive, boolean withPositions, int section) {
        unnamed.SyncController session = openExchangeSession(null, logger);
        try {
            java.util.ArrayList<unnamed.Document> result = new java.util.ArrayList<>();
            for (Object o : session.readDocumentList(filter, onlyActive, withPositions, section)) {
                result.add((unnamed.Document) o);
            }
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            session.disconnect();
        }
    }

    /**
     * The documents linked to the stored document receiptId with this link type (loadDocumentType);
     * null when they cannot be read.
     */
    public unnamed.ServiceWrapper executeRemoteLoadDocument(int receiptId, unnamed.DocumentType type, int linkType) {
        return loadDocumentType(receiptId, 1, linkType);
    }

    /**
     * Sends the collected quantities of the document to the server for the operator
     * (SyncController.updateDocument): 1 done, 2 to 4 a known refusal, 5 another failure.
     */
    public int verifyFlaggedItem(unnamed.Document document, int mode, int operatorId, unnamed.DocumentHandle handle) {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            return session.updateDocument(document, mode, operatorId);
        } finally {
            session.disconnect();
        }
    }

    /** Logs a failed database import under the given message; the caller rethrows the exception. */
    public static void checkAppState(Exception e, String message, unnamed.Logger2 logger) {
        logger.log(java.util.logging.Level.SEVERE, message + e.getMessage(), e);
    }

    /**
     * Sends the given product changes (e.g. status 142, the product notes) to the server. True when
     * the server took them; a failed exchange is thrown as DataException2.
     */
    public boolean uploadDocuments(java.util.List<unnamed.OrderItem> items, unnamed.DocumentHandle handle) throws unnamed.DataException2 {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            session.readProducts(new ArrayList<>(items));
            return true;
        } catch (unnamed.DataAccessException e) {
            throw new unnamed.DataException2(e.getMessage(), e);
        } finally {
            session.disconnect();
        }
    }

    /**
     * The server's product for the barcode (AppErrorHandler.syncAndSave), read over an exchange
     * session that handle shows the progress of; null when the server has none.
     */
    public unnamed.Product findProductByCode(DocumentHandle handle, String barcode) {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            return session.readProductByBarcode(barcode);
        } finally {
            session.disconnect();
        }
    }

    /**
     * Before an archive is made: the database log is written into the database file, so the
     * copied file holds all data.
     */
    public void prepareArchive() {
        android.database.Cursor cursor = database.database.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the documents changed at the central server (SyncController.syncDocuments) in a session
     * of its own; the open document list is told afterwards (progressListener, null: all).
     */
    public void importCentralData() {
        unnamed.SyncController session = openExchangeSession(null, logger);
        try {
            session.syncDocuments();
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        } finally {
            session.disconnect();
        }
        if (progressListener != null) {
            progressListener.onResult(null);
        }
    }

    /**
     * The first server document the filter selects, read for the purpose section in an exchange
     * session of its own (handle, may be null, shows the progress); null when there is none.
     */
    public unnamed.Document findDocument(unnamed.DocumentFilter filter, int section, unnamed.DocumentHandle handle) throws Exception {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            return session.readDocument(filter, section);
        } finally {
            session.disconnect();
        }
    }

    /** Stage of the completion being edited (DocumentCustomerListFragment starts it at 3). */
    public unnamed.ProgressTracker progressTracker = new unnamed.ProgressTracker();

    /**
     * Starts a new document of the type for the customer, as startDocument does. A price level the
     * customer list was opened with (MW: 6 for purchase prices) goes into the document's metadata
     * "level;discount;price type", where the prices read it; -1 leaves the customer's own.
     */
    public Document createDocument(DocumentType type, Customer customer, int priceType, int priceLevel, boolean changed, int mode) {
        Document document = startDocument(type, customer, 0, -1, changed, mode);
        if (priceLevel >= 0) {
            String discount = unnamed.DocumentUtils.getPriceFromParams(document, customer).formatWithScale(2);
            document.setMetadata(priceLevel + ";" + discount + ";" + (priceType >= 0 ? priceType : unnamed.DocumentUtils.getParsedScale(document, type)));
        }
        return document;
    }

    /**
     * The customer's receivables (open invoices) read from the server for the given date
     * (SyncController.readCustomerDocuments); handle shows the progress.
     */
    public java.util.ArrayList getCustomerReceivables(unnamed.DateValue date, int customerId, unnamed.DocumentHandle handle) throws unnamed.DataAccessException {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            return session.readCustomerDocuments(customerId, date);
        } finally {
            session.disconnect();
        }
    }

    /**
     * Headers (DocumentRecord) of the server's documents for the document filters: dates from and
     * to, document types, the chosen customer or completer (id and external key), the operator and
     * the filter flag, passed on in that order to SyncController.readDocumentItems. dateFilter is
     * the name of the date range chosen, which from and to already carry.
     */
    public java.util.ArrayList fetchFilteredList(unnamed.CalendarDate from, unnamed.CalendarDate to, int[] docTypes, int ownerId, String ownerKey, int operatorId, boolean flag, String dateFilter) {
        unnamed.SyncController session = openExchangeSession(null, logger);
        try {
            return session.readDocumentItems(from, to, docTypes, ownerId, ownerKey, operatorId, flag, null);
        } finally {
            session.disconnect();
        }
    }

    /**
     * Reads the customer lists from the server again, e.g. after the customer types to import
     * (CustomerType/...) were changed in the lists settings.
     */
    public void refreshMarketLists(unnamed.DocumentHandle handle) {
        runFullSync(handle, false, false, true);
    }

    /** The logged-in operator may add new products. */
    public boolean canAddProduct() {
        return hasOperatorPermission("DodawanieTowarow");
    }

    /** The data module: the main database, null until it is opened. */
    public unnamed.PosRepository getDataModule() {
        return database;
    }

    /** Online mode: the periodic exchange with the server runs (ForegroundSyncService's thread). */
    public boolean isOnlineMode() {
        return exchangeConfig != null;
    }

    /**
     * Updates the reference data from the server (products, operators and their profiles,
     * customers ...: the whole synchronization of the default warehouse) for the set named by code
     * ("DPS" on the daily start, "MPS" when the parameters switch mode); the code is logged, the
     * server is asked for everything. handle (may be null) shows the progress.
     */
    public void syncReferenceData(unnamed.DocumentHandle handle, String code) {
        logger.log(Level.INFO, "Reference data update (" + code + ")");
        runFullSync(handle, true, false, true);
    }

    /** Least time in ms between two accepted taps of a button (the delay the app's click guards use). */
    public long getClickDelay() {
        return 1000L;
    }

    /**
     * Sends the stored document with this id to the server (SyncController.sendDocumentById; a
     * refusal of dependent documents asks the user first), over a session that handle shows the
     * progress of. The caller releases the handle.
     */
    public boolean processDocument(unnamed.DocumentHandle handle, int documentId) {
        unnamed.SyncController session = openExchangeSession(handle, logger);
        try {
            return session.sendDocumentById(documentId, true, new unnamed.CalendarDate());
        } finally {
            session.disconnect();
        }
    }

    /**
     * Accepts the receiving document of a transfer sent to the server (RuleChecker kind 1): the
     * stored document with this id, the transfer's target store document, is sent after it. True
     * when the server took it.
     */
    public boolean validateDocument(int documentId, unnamed.DocumentHandle handle) throws Exception {
        return processDocument(handle, documentId);
    }
}
