package unnamed;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;

/**
 * One synchronization run with the back-office server for a store: the steps of startArgument
 * (SyncStep) are run in order on a worker thread and callback is told the outcome (null or the
 * error). Steps run here: the lists (t13_ListsImport, followed by the customers,
 * t03_CustomersImport, and the products, t01_Products, in pages), stock levels
 * (t15_ProductStocksImport) and documents (t14_DocImport);
 * at the end the database is marked as imported (SyncStepHandler 0).
 */
public final class SyncSession {
    public final SyncController controller;
    public final PosRepository repository;
    public final ImportLogger logger;
    public final int storeId;
    public final MultiRoleHandler sessionCache;
    public final int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
    public ExecutorService workerPool;
    public ExecutorService singlePool;
    public ImportTask importTask;
    public ProductStatementWriter productWriter;
    public CustomerWriter customerWriter;
    public final TowSyncState towSyncState;
    /** Commit queue of the import writers; set by whoever builds them. */
    public Object importContext;
    public EnumSet<SyncStep> startArgument;
    public CalendarDate startOptions;
    public SyncCompletionCallback callback;

    public SyncSession(SyncController controller, PosRepository repository, ImportLogger logger, int storeId,
                       MultiRoleHandler sessionCache) {
        this.controller = controller;
        this.repository = repository;
        this.logger = logger;
        this.storeId = storeId;
        this.sessionCache = sessionCache;
        this.towSyncState = new TowSyncState(logger);
    }

    /**
     * Starts the run; returns at once.
     */
    public void start(final EnumSet<SyncStep> steps, final CalendarDate serverTime, final SyncCompletionCallback callback) {
        this.startArgument = steps;
        this.startOptions = serverTime;
        this.callback = callback;
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    for (SyncStep step : steps) {
                        new SyncStepHandler(SyncSession.this, 1).run();
                        switch (step) {
                            case t15_ProductStocksImport: {
                                // storeId is the server's warehouse id (MagId), which is what the
                                // stock request sends.
                                StoreInfo store = new StoreInfo();
                                store.externalId = String.valueOf(storeId);
                                controller.syncStockLevels(store);
                                break;
                            }
                            case t14_DocImport:
                                controller.syncDocuments();
                                break;
                            case t13_ListsImport:
                                importLists();
                                // Customers (the manufacturers) and products after the lists
                                // their rows point to (units, groups, VAT rates).
                                if (steps.contains(SyncStep.t03_CustomersImport)) {
                                    importCustomers();
                                }
                                if (steps.contains(SyncStep.t01_Products)) {
                                    importProducts();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    new SyncStepHandler(SyncSession.this, 0).run();
                } catch (Throwable e) {
                    // Logged here unless it is a cancellation; the caller gets it either way.
                    new SyncStepHandler(SyncSession.this, 0).test(e);
                    error = e;
                } finally {
                    finishImport();
                }
                if (callback != null) {
                    callback.onSyncCompleted(error);
                }
            }
        }, "SyncSession", 2).start();
    }

    /**
     * Downloads the lists (one TaskLoader per kind, the last one the VAT rates) into an
     * ImportTask's buffer, then saves them type by type in ImportTask's order.
     */
    public void importLists() {
        importTask = new ImportTask(null, null, repository, logger, workerPool, singlePool, null, 1);
        importTask.importer = controller.newDocumentReader();
        importTask.importData = new CustomerImportBuffer(controller.serverClient, sessionCache, logger);
        for (int mode = 0; mode <= 13; mode++) {
            new TaskLoader(importTask, mode).execute(controller);
        }
        for (Object type : (java.util.List) importTask.types) {
            importTask.importType((ImportType) type);
        }
    }

    /** The pools the import writers schedule on, made when nobody gave them. */
    private void ensurePools() {
        if (workerPool == null) {
            workerPool = java.util.concurrent.Executors.newFixedThreadPool(threadCount);
        }
        if (singlePool == null) {
            singlePool = java.util.concurrent.Executors.newFixedThreadPool(1);
        }
    }

    /**
     * The products changed on the server since the last product import, page by page
     * (ReadProductsByTimePaczka: MultiTask's generator asks from the last TowId until a page holds
     * fewer than 50), each page written by a ProductStatementWriter in one transaction.
     */
    public void importProducts() throws Exception {
        ensurePools();
        CalendarDate since = sessionCache.readSyncDate(SyncStep.t01_Products);
        final ProductStatementWriter writer = new ProductStatementWriter(new ImportContext(null, InventApp.logger), repository,
                logger, false, workerPool, singlePool, sessionCache, since);
        productWriter = writer;
        final CacheSession vatRates = repository.getVatRates(false, true);
        final AssortmentRepository groups = repository.loadProductGroups(false, true);
        final CustomerTracker units = repository.getUnitNames(false, true);
        final java.util.Map manufacturers = writer.loadManufacturerIds();
        writer.prepareStatements();
        try {
            io.reactivex.rxjava3.core.Flowable.generate(() -> 0,
                            (io.reactivex.rxjava3.functions.BiFunction) new MultiTask(24, writer, controller))
                    .map(page -> {
                        java.util.ArrayList products = new java.util.ArrayList();
                        DataArray rows = ((ValueMap) page).getTable("Towary");
                        for (int i = 0; i < rows.items.size(); i++) {
                            products.add(new Product((ValueMap) rows.get(i), repository, vatRates, groups, units, null,
                                    id -> (Integer) manufacturers.get(id)));
                        }
                        return products;
                    })
                    .concatMapCompletable(list -> (io.reactivex.rxjava3.core.Completable)
                            new MultiTask(23, writer, "ReadProductsByTimePaczka").toCompletable(list))
                    .blockingAwait();
        } finally {
            writer.closeStatements();
        }
        writer.scheduleFlush(true);
        if (startOptions != null) {
            sessionCache.writeSyncDate(SyncStep.t01_Products, startOptions);
        }
    }

    /**
     * The customers of the chosen types (CustomerType/...) changed on the server since the last
     * customer import, page by page (readCustomersByTimeByTypePaczka from the last KontrId), each
     * page written by a CustomerWriter in one transaction.
     */
    public void importCustomers() throws Exception {
        ensurePools();
        CalendarDate since = sessionCache.readSyncDate(SyncStep.t03_CustomersImport);
        final CustomerWriter writer = new CustomerWriter(new ImportContext(null, InventApp.logger), repository, logger, 0,
                singlePool, workerPool, sessionCache, since);
        customerWriter = writer;
        writer.compileStatements();
        try {
            io.reactivex.rxjava3.core.Flowable.generate(() -> 0,
                            (io.reactivex.rxjava3.functions.BiFunction) new MultiTask(5, writer, controller))
                    .map(page -> {
                        java.util.ArrayList customers = new java.util.ArrayList();
                        DataArray rows = ((ValueMap) page).getTable("Kontrahenci");
                        for (int i = 0; i < rows.items.size(); i++) {
                            customers.add(new Customer(Customer.fromLegacyRecord((ValueMap) rows.get(i))));
                        }
                        return customers;
                    })
                    .concatMapCompletable(list -> (io.reactivex.rxjava3.core.Completable)
                            new MultiTask(6, writer, "readCustomersByTimeByTypePaczka").toCompletable(list))
                    .blockingAwait();
        } finally {
            writer.closeStatements();
        }
        writer.scheduleFlush(true);
        if (startOptions != null) {
            sessionCache.writeSyncDate(SyncStep.t03_CustomersImport, startOptions);
        }
    }

    /**
     * Shuts the pools of this run down.
     */
    public void finishImport() {
        if (workerPool != null) {
            workerPool.shutdown();
        }
        if (singlePool != null) {
            singlePool.shutdown();
        }
    }
}
