/*
 * Coordinates a client's data exchange with a remote server: connect opens a session on a
 * background thread, saves the server's version and feature flags into the local SQLite config,
 * and then releases a latch. The server operations wait on that latch through awaitConnection
 * before they run. The connection flags live in connectionState and are changed only while holding
 * its lock, from connect, disconnect, notifyReady and finishConnect; the fields failed and failure
 * carry the connect thread's outcome to the waiting caller. Each operation either builds a
 * ValueMap and runs a numbered service call through ServerCallTask, or hands the work to
 * ReceiptImporter, DocumentExporter, ServiceWrapper or SyncSession, logging through one shared
 * ImportLogger. Stock downloads come in pages keyed by the last towId and are merged into the open
 * document or into the products' stored stock.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class SyncController {
    /**
     * Lowest accepted server version: when this compares above the server's version,
     * applyServerFeatures returns false and connect records a failure carrying the
     * message_ServerVersionNotSupported text.
     */
    public static final Version maxSupportedVersion = new Version(7, 5, 61, 171);
    /**
     * These thresholds feed the SQLite flags that storeServerVersion and applyServerFeatures
     * write. A threshold on its own sets its flag to "true" when compareVersions against the
     * server version is positive, and to "false" otherwise.
     */
    public static final Version customerOrderVersion = new Version(7, 6, 62, 129);
    public static final Version prePackageVersion = new Version(7, 6, 62, 151);
    public static final Version updateCustomerOrderVersion = new Version(7, 6, 62, 180);
    public static final Version complementVersion = new Version(7, 7, 63, 0);
    public static final Version docMMVersion = new Version(7, 7, 63, 136);
    public static final Version storeAssignmentVersion = new Version(7, 7, 63, 144);
    public static final Version orderExternalVersion = new Version(7, 7, 63, 145);
    public static final Version labelDefaultVersion = new Version(7, 7, 63, 147);
    public static final Version addProductPermissionMinVersion = new Version(7, 7, 64, 0);
    public static final Version addProductPermissionMaxVersion = new Version(7, 7, 63, 171);
    public static final Version addProductPermissionStartVersion = new Version(7, 8, 64, 130);
    /**
     * In applyServerFeatures this upper bound is paired with addProductPermissionMinVersion as its
     * lower bound.
     */
    public static final Version locationDocMaxVersion = new Version(7, 7, 63, 173);
    public static final Version locationDocVersion = new Version(7, 8, 64, 136);
    /**
     * Min, Max and the plain returnFromCustomerVersion form the same three-bound range check as
     * the add-product flag.
     */
    public static final Version returnFromCustomerMinVersion = new Version(7, 9, 65, 0);
    public static final Version returnFromCustomerMaxVersion = new Version(7, 8, 64, 187);
    public static final Version returnFromCustomerVersion = new Version(7, 9, 65, 131);
    public static final Version collectiveCompletionVersion = new Version(7, 9, 65, 159);
    /**
     * The first runnable closes the server session and the second finishes a connect attempt.
     * connect, disconnect, notifyReady and finishConnect each lock this object before they read or
     * set its flags or call run().
     */
    public final ConditionalRunner connectionState = new ConditionalRunner(new Runnable() {
        @Override
        public final void run() {
            closeConnection();
        }
    }, new Runnable() {
        @Override
        public final void run() {
            finishConnect();
        }
    });
    /**
     * Its source and holder are cast to SharedPreferences and SharedPreferences.Editor when
     * applyServerFeatures checks or creates the stored DbUUID.
     */
    public final UdrPacketHandler preferences;
    public final DataExchangeClient serverClient;
    public final PosRepository database;
    /**
     * Shared with each importer, exporter and SyncSession the controller creates; syncStockLevels
     * also stores its start time in this object's delegate map.
     */
    public final MultiRoleHandler sessionCache;
    public final ImportLogger logger;
    /**
     * Written by the connect thread, or by connect's own catch, and read by awaitConnection once
     * the latch opens. A countDown that happens before await returns makes these writes visible to
     * the waiting thread.
     */
    public boolean failed = false;
    public Exception failure = null;
    /**
     * Used for the progress dialog in connect and for the dialogs and strings in the send and
     * update methods. Only the DocumentHandle constructor sets it, so those paths need that
     * constructor or a later assignment.
     */
    public Activity activity;
    public ProgressListener progress;
    /**
     * connect replaces this latch, and finishConnect counts it down once. In this code only
     * finishConnect opens even the initial latch, so awaitConnection called before any connect
     * waits out the full timeout.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);

    public SyncController(UdrPacketHandler preferences, DataExchangeClient serverClient,
                          PosRepository database, Logger2 appLogger,
                          ContentHolder callback, DocumentHandle progressListener) {
        this.preferences = preferences;
        this.serverClient = serverClient;
        this.database = database;
        this.sessionCache = new MultiRoleHandler(callback);
        this.activity = progressListener.activity;
        // progress is assigned before the logger is built so the logger receives this listener; in
        // the other constructor the logger gets a null progress.
        this.progress = progressListener;
        this.logger = new ImportLogger(23, new MultiRoleHandler("ENS", appLogger), progress);
    }

    public SyncController(UdrPacketHandler preferences, DataExchangeClient serverClient,
                          PosRepository database, Logger2 appLogger, ContentHolder callback) {
        // Leaves activity and progress unset: connect then shows no dialog, and the logger built
        // below receives null for its progress.
        this.preferences = preferences;
        this.serverClient = serverClient;
        this.database = database;
        this.sessionCache = new MultiRoleHandler(callback);
        this.logger = new ImportLogger(23, new MultiRoleHandler("ENS", appLogger), progress);
    }

    /**
     * Checks the stored serialization date when the app is registered and the fixed current date's
     * dayDifference to the 2023-12-31 cutoff is positive. A date whose 366-day window has run out
     * is refreshed from the server and rejected if still expired. One within 31 days of running
     * out is refreshed, ignoring failures.
     */
    public static void checkSerialExpiry(ServiceWrapper service) throws Exception {
        // The current date is built from this fixed millisecond value and not from the clock, so
        // each call compares against the same day.
        CalendarDate currentDate = DateConverter.fromMillis(1792153812663L);
        ErrorWindowHelper notifier = TAppInvent.notifier;
        if (RegistrationManager.registered && currentDate.dayDifference(DateConverter.of(2023, 12, 31)) > 0) {
            CalendarDate serialDate = InventApp.core.getConfig(1, "DataSerializacji").date;
            // The 366 days added here form the validity window; the comparison below uses the
            // shifted date.
            serialDate.addDays(366);
            // A negative dayDifference takes the expired branch: the server's value replaces the
            // local one, and the method returns after this branch whether or not it throws.
            if (serialDate.dayDifference(currentDate) < 0) {
                String serialStr = service.readGlobalParam("_Serial", "DataSerializacji");
                // Parsing comes before saving, so a server string that does not fit the
                // yyyyMMddHHmmssSSS pattern throws before anything is written.
                CalendarDate serverSerialDate = DateConverter.parse("yyyyMMddHHmmssSSS", serialStr);
                ((TAppInvent) InventApp.app).database.saveConfigParam("PcmSerial", "DataSerializacji", serialStr);
                serverSerialDate.addDays(366);
                if (serverSerialDate.dayDifference(currentDate) < 0) {
                    // Still expired after the server's date plus 366 days: the whole check fails
                    // with the localized message_ExpiredSerial text.
                    throw new Exception(InventApp.app.getApplicationContext().getString(R.string.message_ExpiredSerial));
                }
                return;
            }
            // Not yet expired but at most 31 days left: the value is refreshed from the server,
            // and only a non-null, non-empty string is saved.
            if (serialDate.dayDifference(currentDate) <= 31) {
                try {
                    String serverSerial = service.readGlobalParam("_Serial", "DataSerializacji");
                    if (serverSerial != null && !serverSerial.isEmpty()) {
                        ((TAppInvent) InventApp.app).database.saveConfigParam("PcmSerial", "DataSerializacji", serverSerial);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Saves the server version string and the pre-package flag. It runs first on the connect
     * thread, before applyServerFeatures reads the same result.
     */
    public static void storeServerVersion(ValueMap result) throws Exception {
        Version serverVersion;
        // The result's field keys are compared in upper case, hence toUpperCase on each lookup. A
        // missing ServerVersion becomes 0.0.0.0.
        if (result.fields.containsKey("ServerVersion".toUpperCase())) {
            serverVersion = VersionParser.parse(result.getString("ServerVersion"));
        } else {
            serverVersion = new Version(0, 0, 0, 0);
        }
        ValueMap serverConfig = result.getStruct("SCServerConfigParams");
        if (serverConfig.fields.containsKey("PosDbUUID".toUpperCase())) {
            String dbUuidStr = serverConfig.getString("PosDbUUID");
            if (dbUuidStr != null && !dbUuidStr.isEmpty()) {
                // The parsed UUID is discarded. The call only validates PosDbUUID, and a malformed
                // value throws IllegalArgumentException before any flag is saved.
                UUID.fromString(dbUuidStr);
            }
        }
        ErrorWindowHelper notifier = TAppInvent.notifier;
        ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerCustomerPrePackageVersionValue", serverVersion.toVersionString());
        // The version string is saved in every case; this flag is "true" only when
        // prePackageVersion compares above the server version.
        if (prePackageVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerCustomerPrePackageVersion", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerCustomerPrePackageVersion", "false");
        }
    }

    /**
     * Merges the batch's standard amounts, keyed by towId as a string, into the open document's
     * map (the stock its lists show) and saves the stocks for magId. With no document open (a
     * download from the settings) the amounts become the products' own stock, which the lists
     * and the stock filter read then. Any exception while merging or saving is logged and
     * rethrown, and no marker is returned. The result is the towId of the
     * last record of the batch, or 0 for an empty list. syncStockLevels sends it as
     * LastTowId.
     */
    public static int saveStockBatch(int magId, ArrayList records) {
        // Runs the merge and the two database writes; any exception in them ends in the catch
        // below.
        try {
            HashMap amountMap = new HashMap(2000);
            ErrorWindowHelper notifier = TAppInvent.notifier;
            // The open document decides where the amounts go: into its bridge map, or straight
            // into the products' stock when no document is open.
            Document document = ((TAppInvent) InventApp.app).getCurrentDocument();
            if (document != null && document.getBridge() != null) {
                AppBridge cache = document.getBridge();
                HashMap currentAmounts;
                // Only reading the bridge's map reference is done under the bridge's lock; the
                // puts below write into that map after the lock is released.
                synchronized (cache) {
                    currentAmounts = (HashMap) cache.target;
                }
                if (!currentAmounts.isEmpty()) {
                    // When the bridge already holds amounts, the batch is merged into the bridge's
                    // map instead of a new one.
                    amountMap = currentAmounts;
                }
            }
            // Two maps get the same amounts: amountMap keyed by the towId as a String for the
            // bridge, productStocks keyed by Integer for the database. A towId repeated in one
            // batch keeps its last amount in both.
            HashMap<Integer, Decimal> productStocks = new HashMap<>();
            for (Object item : records) {
                TowRecord record = (TowRecord) item;
                amountMap.put(Integer.toString(record.towId), record.standardAmount);
                productStocks.put(record.towId, record.standardAmount);
            }
            if (document != null) {
                // A document that is open but has no bridge still receives amountMap, which is
                // then a fresh map holding only this batch; the products' stock is left unchanged.
                document.setBridgeFields(amountMap);
            } else {
                ((TAppInvent) InventApp.app).database.updateStockAmounts(productStocks);
            }
            ((TAppInvent) InventApp.app).database.saveReceiptStocks(magId, records);
        } catch (Exception e) {
            // Logs the localized warehouse-update failure, then rethrows the original exception
            // unchanged through sneakyThrow, without declaring it.
            InventApp.logger.logMessage(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.message_UpdateWarehouseStatesFailed));
            throw sneakyThrow(e);
        }

        if (!records.isEmpty()) {
            return ((TowRecord) records.get(records.size() - 1)).towId;
        }
        return 0;
    }

    /**
     * Re-reads the version and PosDbUUID, then writes the feature flags. It returns false, after
     * logging a warning, for a server below maxSupportedVersion. For accepted servers it also
     * makes sure a DbUUID preference exists and sets the update-customer-order flag.
     */
    public final boolean applyServerFeatures(ValueMap result) throws Exception {
        UdrPacketHandler dataProcessor = this.preferences;
        ImportLogger logger = this.logger;
        Version serverVersion;
        if (result.fields.containsKey("ServerVersion".toUpperCase())) {
            serverVersion = VersionParser.parse(result.getString("ServerVersion"));
        } else {
            serverVersion = new Version(0, 0, 0, 0);
        }
        ValueMap serverConfig = result.getStruct("SCServerConfigParams");
        // Same validation as in storeServerVersion: a malformed PosDbUUID throws here, before any
        // flag below is written.
        if (serverConfig.fields.containsKey("PosDbUUID".toUpperCase())) {
            String dbUuidStr = serverConfig.getString("PosDbUUID");

            if (dbUuidStr != null && !dbUuidStr.isEmpty()) {
                UUID.fromString(dbUuidStr);
            }
        }
        if (customerOrderVersion.compareVersions(serverVersion) > 0) {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreCustomerOrderVersion", "true");
        } else {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreCustomerOrderVersion", "false");
        }
        if (complementVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreComplementVersion", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreComplementVersion", "false");
        }
        if (docMMVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreDocMMVersion", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreDocMMVersion", "false");
        }
        if (storeAssignmentVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreStoreAssignmentVersion", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreStoreAssignmentVersion", "false");
        }
        if (orderExternalVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreOrderExternal", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreOrderExternal", "false");
        }
        if (labelDefaultVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreLabelDefault", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreLabelDefault", "false");
        }
        if (addProductPermissionStartVersion.compareVersions(serverVersion) > 0) {
            if (addProductPermissionMaxVersion.compareVersions(serverVersion) > 0 || addProductPermissionMinVersion.compareVersions(serverVersion) < 0) {
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreAddProductPermissionVersion", "true");
            } else {
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreAddProductPermissionVersion", "false");
            }
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreAddProductPermissionVersion", "false");
        }
        if (locationDocVersion.compareVersions(serverVersion) > 0) {
            if (locationDocMaxVersion.compareVersions(serverVersion) > 0 || addProductPermissionMinVersion.compareVersions(serverVersion) < 0) {
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreLocationDocVersion", "true");
            } else {
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreLocationDocVersion", "false");
            }
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreLocationDocVersion", "false");
        }
        if (returnFromCustomerVersion.compareVersions(serverVersion) > 0) {
            if (returnFromCustomerMaxVersion.compareVersions(serverVersion) > 0 || returnFromCustomerMinVersion.compareVersions(serverVersion) < 0) {
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreDocReturnFromCustomerVersion", "true");
            } else {
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreDocReturnFromCustomerVersion", "false");
            }
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreDocReturnFromCustomerVersion", "false");
        }
        if (collectiveCompletionVersion.compareVersions(serverVersion) > 0) {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreCollectiveCompletionVersion", "true");
        } else {
            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreCollectiveCompletionVersion", "false");
        }
        // All the flags above are already saved when this rejects the server, so an unsupported
        // server still leaves its flags in the config.
        if (maxSupportedVersion.compareVersions(serverVersion) > 0) {
            logger.log(Level.WARNING, String.format(
                    ((TAppInvent) InventApp.app).getString(R.string.message_ServerVersionNotSupported),
                    serverVersion.toVersionString(), maxSupportedVersion.toVersionString()), true);
            return false;
        } else {
            if (serverVersion.compareVersions(new Version(7, 3, 55, 133)) > 0) {
                try {
                    String key = dataProcessor.prefixKey("DbUUID");
                    SharedPreferences sharedPrefs = (SharedPreferences) dataProcessor.source;
                    // A missing key becomes a SettingsException, which the catch turns into a
                    // fresh random UUID. A present but malformed value makes UUID.fromString throw
                    // IllegalArgumentException, which this catch does not take, so it leaves the
                    // method.
                    if (!sharedPrefs.contains(key)) {
                        throw new SettingsException("B\u0142\u0105d odczytu parametru ".concat(dataProcessor.prefixKey("DbUUID")));
                    }
                    UUID.fromString(sharedPrefs.getString(key, ""));
                } catch (SettingsException e) {
                    // The new UUID is written through the holder editor and applied without
                    // waiting for the write to finish.
                    String newUuid = UUID.randomUUID().toString();
                    ((SharedPreferences.Editor) dataProcessor.holder).putString(dataProcessor.prefixKey("DbUUID"), newUuid);
                    ((SharedPreferences.Editor) dataProcessor.holder).apply();
                }
            }
            // Unlike the flags above, this one is written only for servers that pass the support
            // check.
            if (updateCustomerOrderVersion.compareVersions(serverVersion) > 0) {
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreUpdateCustomerOrderVersion", "true");
            } else {
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "SCServerPreUpdateCustomerOrderVersion", "false");
            }
            return true;
        }
    }

    /**
     * Starts an asynchronous connect. Callers block later in awaitConnection, which throws the
     * stored failure. A second connect before finishConnect has cleared the in-progress flag
     * throws IllegalStateException.
     */
    public final void connect() {
        synchronized (this.connectionState) {
            if (this.connectionState.cancelled) {
                throw new IllegalStateException("Exchange is already connecting");
            }
            // cancelled serves as the in-progress marker: it is set here under the lock and
            // cleared only in finishConnect. The other flags reset so the runner starts each
            // attempt from the same state.
            this.connectionState.cancelled = true;
            this.connectionState.pendingFinish = false;
            this.connectionState.started = false;
            this.connectionState.armed = false;
            this.connectionState.finished = false;
        }
        this.failed = false;
        this.failure = null;
        // A new latch for each attempt. Callers still waiting on the previous latch are released
        // only by that attempt's finishConnect.
        this.connectedLatch = new CountDownLatch(1);

        try {
            // A spinner dialog is created only when no progress listener was supplied and an
            // activity exists; the dialog's handler becomes progress for later calls.
            if (this.progress == null && this.activity != null) {
                ImportProgressDialog busyDlg = new ImportProgressDialog(this.activity);
                busyDlg.setIndeterminate(true);
                busyDlg.setCancelable(false);
                busyDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                busyDlg.setMax(100);
                busyDlg.setProgress(0);
                busyDlg.setButton(DialogInterface.BUTTON_NEUTRAL, this.activity.getString(R.string.action_Cancel), (DialogInterface.OnClickListener) null);
                busyDlg.show(this.activity);
                this.progress = new MultiRoleHandler(25, busyDlg, this.activity);
            }

            // firstRun stays false while the attempt runs and is set back to true by
            // finishConnect.
            this.serverClient.firstRun = false;
            // The session is opened off the calling thread. Any exception is logged and stored in
            // failure, so it surfaces in awaitConnection rather than on this thread.
            PriorityThread connectThread = new PriorityThread(new Runnable() {
                public void run() {
                    try {
                        ValueMap result = serverClient.startSession();
                        storeServerVersion(result);
                        // A false result is an unsupported server: the failure message carries the
                        // raw ServerVersion string and the minimum version.
                        if (!applyServerFeatures(result)) {
                            failure = new DataAccessException(String.format(
                                    ((TAppInvent) InventApp.app).getString(R.string.message_ServerVersionNotSupported),
                                    result.getString("ServerVersion"), maxSupportedVersion.toVersionString()));
                            failed = true;
                        }
                    } catch (Exception e) {
                        InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                        failure = e;
                        failed = true;
                    }
                    // Reached on success and on failure, so the latch is released in both cases.
                    notifyReady();
                }
            }, "PcmExchange.connect", 2);
            connectThread.start();
        } catch (Exception ex) {
            InventApp.logger.logError(Level.SEVERE, ex.getMessage(), ex);
            disconnect();
            failed = true;
            failure = ex;
            finishConnect();
        }

    }

    /**
     * Asks for the server session to be closed. While a connect attempt is still running the close
     * waits until finishConnect; it runs once per attempt.
     */
    public final void disconnect() {
        synchronized (this.connectionState) {
            // armed marks the close as requested; whether run() closes now or later is decided by
            // the runner from the flags that connect and notifyReady set.
            this.connectionState.armed = true;
            this.connectionState.run();
        }
    }

    /**
     * Called by the connect thread when the attempt has ended, successfully or not.
     */
    public final void notifyReady() {
        boolean finish;
        synchronized (this.connectionState) {
            // The test and the set of finished happen under one lock, so finishConnect is called
            // at most once from here even if notifyReady runs twice.
            this.connectionState.pendingFinish = true;
            finish = !this.connectionState.finished;
            this.connectionState.finished = true;
        }
        if (finish) {
            finishConnect();
        }
    }

    /**
     * Ends the server session and closes the link; failures are only logged.
     */
    public final void closeConnection() {
        try {
            this.serverClient.endSession();
        } catch (Exception e) {
            InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
        }
    }

    public final void finishConnect() {
        try {
            // Runs in a finally-guarded block so the latch opens even if the runner throws.
            this.serverClient.firstRun = true;
            synchronized (this.connectionState) {
                this.connectionState.cancelled = false;
                // A disconnect asked for while connecting runs now.
                this.connectionState.run();
            }
        } finally {
            // Releases awaitConnection and any other thread waiting on this attempt's latch.
            this.connectedLatch.countDown();
        }

    }

    /**
     * Blocks until the current connect attempt has finished, for at most the configured timeout,
     * then rethrows the attempt's failure, or a plain Exception with the text "Error" when failed
     * is set without a stored exception.
     */
    public final void awaitConnection() {
        try {
            Date start = new Date();
            long startMs = System.currentTimeMillis();
            ErrorWindowHelper notifier = TAppInvent.notifier;
            // The timeout is read as a string preference in seconds, defaulting to "20". A
            // non-numeric value makes parseInt throw, and it leaves through the outer sneakyThrow.
            String timeoutStr = InventApp.getPrefs().getString("DataExchange/Timeout", "20");
            int timeout = Integer.parseInt(timeoutStr);

            try {
                // await returns false when the time runs out; a timeout and an interrupt both end
                // as ExchangeTimeoutException with the same localized message.
                if (!this.connectedLatch.await(timeout, TimeUnit.SECONDS)) {
                    throw new ExchangeTimeoutException(WindowUtils.getAppString(R.string.message_ServerExchangeConnectTimeout));
                }
            } catch (InterruptedException interruptedEx) {
                // The interrupt flag is restored before throwing, so code further up the stack can
                // still see the interrupt.
                Thread.currentThread().interrupt();
                throw new ExchangeTimeoutException(WindowUtils.getAppString(R.string.message_ServerExchangeConnectTimeout));
            }

            Date end = new Date();
            if (this.failed) {
                Exception ex = this.failure;
                throw ex == null ? new Exception("Error") : ex;
            }
        } catch (Throwable undeclared) {
            // Timeouts, the stored connect failure and any checked exception leave unchanged and
            // undeclared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runs every SyncStep for storeId on a StockSyncTask and blocks until its callback fires. An
     * error object passed to the callback is rethrown.
     */
    public final void syncWithServer(final int storeId) {
        try {
            Context context = InventApp.app.getApplicationContext();
            final ImportLogger logger = this.logger;
            logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);

            try {
                this.awaitConnection();
                // The sync steps get the server's time as fetchServerTime returns it, given the
                // local current time.
                CalendarDate serverTime = this.serverClient.fetchServerTime(new CalendarDate());
                final AtomicReference errorRef = new AtomicReference();
                final CountDownLatch latch = new CountDownLatch(1);
                // The task receives this controller, the shared database, the logger and the
                // session cache, the same objects the other operations use.
                SyncSession stockSyncTask = new SyncSession(SyncController.this, SyncController.this.database, logger, storeId, SyncController.this.sessionCache);
                SyncCompletionCallback callbackHandler = new SyncCompletionCallback() {
                    public void onSyncCompleted(Object err) {
                        errorRef.set(err);
                        latch.countDown();
                    }
                };
                // Every SyncStep value is passed, so the task is asked for the full sync in a
                // single call.
                stockSyncTask.start(EnumSet.allOf(SyncStep.class), serverTime, callbackHandler);

                try {
                    // An interrupt ends the wait early: the flag is restored and the method
                    // carries on with whatever errorRef holds, where null counts as no error.
                    latch.await();
                } catch (InterruptedException interruptedEx) {
                    Thread.currentThread().interrupt();
                }

                // The callback's argument is cast to Throwable, so a non-null error object that is
                // not a Throwable throws ClassCastException here.
                Throwable throwable = (Throwable) errorRef.get();
                if (throwable != null) {
                    throw throwable;
                }

                // Deactivating products in inactive groups is best effort: a failure is logged at
                // SEVERE and the sync still ends with the completion message.
                try {
                    SyncController.this.database.deactivateProductsInInactiveGroups();
                } catch (Throwable deactivateEx) {
                    logger.logError(Level.SEVERE, deactivateEx.getMessage(), deactivateEx, false);
                }

                logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            } catch (ReceiptSyncException docEx) {
                logger.log(Level.WARNING, docEx.getMessage(), false);
                throw docEx;
            } catch (Throwable throwable) {
                logger.logError(Level.WARNING, throwable.getMessage(), throwable, false);
                throw throwable;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Downloads the warehouse's stock levels page by page and saves each page through
     * saveStockBatch. After a run with no exception it stores the sync start time as the app's
     * lastSyncTime, so the next run asks only for changes since then.
     */
    public final void syncStockLevels(StoreInfo warehouse) {
        try {
            SyncStep beginStep = SyncStep.t00_SyncStart;
            MultiRoleHandler server = this.sessionCache;
            DataExchangeClient bridge = this.serverClient;
            // One reusable buffer holding a single page's TowRecords, cleared after each page.
            ArrayList pendingRecords = new ArrayList(2000);
            // warehouse.externalId must be a numeric string; parseInt failures leave through the
            // outer sneakyThrow.
            int mId = Integer.parseInt(warehouse.externalId);
            ErrorWindowHelper notifier = TAppInvent.notifier;
            // A null last sync time means no Zmiana parameter is sent, so the server is asked
            // without a change date.
            CalendarDate lastSync = ((TAppInvent) InventApp.app).lastSyncTime;

            UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_stock_levels, logger, Level.INFO, true);

            // The last sync time is updated unless an exception was reported
            boolean failed = false;

            try {
                this.awaitConnection();
                CalendarDate localSyncStart = bridge.fetchServerTime(new CalendarDate());
                ((HashMap) server.delegate).put(beginStep, localSyncStart);
                // -1 marks the first request: a marker is sent as LastTowId only when it is
                // positive.
                int lastMarker = -1;
                boolean isLastBatch = false;
                int batchCount = 0;

                while (!isLastBatch) {
                    ValueMap params = new ValueMap();
                    params.putInteger(mId, "MagId");

                    if (lastMarker > 0) {
                        params.putInteger(lastMarker, "LastTowId");
                    }

                    if (lastSync != null) {
                        params.putDate("Zmiana", lastSync.calendar.getTime());
                    }

                    params.putBoolean("OnlyActive", Boolean.TRUE);

                    ValueMap result;
                    try {
                        ConnectionInfo connection = bridge.session;
                        String notConnectedMessage = connection.notConnectedMessage;
                        // Each page is a direct call: an absent or disconnected session fails with
                        // the connection's own message, and the call runs synchronously on this
                        // thread.
                        if (connection.session == null || !connection.isConnected()) {
                            throw new ConnectionException2(notConnectedMessage);
                        }
                        // The call's error is read from the task after run() and rethrown; both
                        // not connected and a call failure become DataAccessException with code 0.
                        ServerCallTask call = new ServerCallTask(connection.session, null, 156, params, 1);
                        call.run();
                        ConnectionException2 callError = call.error;
                        if (callError != null) {
                            throw callError;
                        }
                        result = (ValueMap) call.result;
                    } catch (ConnectionException2 serviceEx) {
                        throw new DataAccessException(serviceEx.getMessage(), serviceEx, 0);
                    }

                    // The loop runs until the server marks a page with OstatniaPaczka equal to 1;
                    // a missing OstatniaPaczka fails on intValue.
                    isLastBatch = result.getInteger("OstatniaPaczka").intValue() == 1;
                    DataArray towsArray = result.getTable("StanyMag");

                    for (int i = 0; i < towsArray.items.size(); ++i) {
                        ValueMap towRow = (ValueMap) towsArray.get(i);
                        pendingRecords.add(new TowRecord(towRow));
                    }

                    // The next request resumes after the last towId of this page. An empty page
                    // returns 0, so if it is not the last page the next request goes out without
                    // LastTowId, like the first one.
                    lastMarker = saveStockBatch(mId, pendingRecords);
                    // batchCount is the running total shown in the progress log: pages of 2000 and
                    // then 500 records log 2000 and then 2500.
                    batchCount += pendingRecords.size();
                    pendingRecords.clear();
                    logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.message_StockDownloadingDetails, batchCount), true);
                }
            } catch (Exception error) {
                String message = error.getMessage();
                logger.logError(Level.WARNING, message, error, false);
                // This local flag shadows the field of the same name, so a stock failure leaves
                // the connection's failed state unchanged.
                failed = true;
                throw error;
            } finally {
                // lastSyncTime moves only when no exception was caught; a failed run keeps the old
                // date, so the next run asks again from there.
                if (!failed) {
                    CalendarDate localSyncStart = server.getSyncStart();
                    ((TAppInvent) InventApp.app).lastSyncTime = localSyncStart;
                }
                pendingRecords.clear();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Loads documents of the given types through a fresh importer once the connection is ready;
     * failures are logged with their stack and rethrown.
     */
    public final ArrayList readDocuments(int[] docTypes) {
        ReceiptImporter reader = newDocumentReader();
        Context context = InventApp.app.getApplicationContext();
        logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);
            ArrayList docList = reader.loadDocumentsByType(docTypes);
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            return docList;
        } catch (Exception e) {
            logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Each call builds a new importer that shares this controller's database, logger, client and
     * session cache.
     */
    public final ReceiptImporter newDocumentReader() {
        return new ReceiptImporter(SyncController.this.database, logger, SyncController.this.serverClient, SyncController.this.sessionCache);
    }

    /**
     * Imports the operator accounts and then the documents, both through one CustomerImportBuffer,
     * so the second import works with the buffer as the first left it.
     */
    public final void syncDocuments() throws ReceiptSyncException {
        CustomerImportBuffer customerCache = new CustomerImportBuffer(this.serverClient, this.sessionCache, this.logger);
        ReceiptImporter reader = this.newDocumentReader();
        Context context = InventApp.app.getApplicationContext();
        logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);
        try {
            this.awaitConnection();
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeSyncDocs), true);

            reader.importOperatorAccounts(customerCache);
            reader.importAll(customerCache);
        } catch (ReceiptSyncException docEx) {
            logger.log(Level.WARNING, docEx.getMessage(), false);
            throw docEx;
        } catch (Exception e) {
            logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Same wait and error handling as readDocuments, without the progress log lines.
     */
    public final ArrayList readPendingDocuments() {
        ReceiptImporter reader = this.newDocumentReader();
        try {
            this.awaitConnection();
            return reader.loadPendingDocuments();
        } catch (Exception e) {
            logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Imports customers only when the buffer's ensureLoaded reports true; otherwise only the start
     * and end log lines appear.
     */
    public final void syncDocumentChanges() throws DataAccessException {
        CustomerImportBuffer customerCache = new CustomerImportBuffer(this.serverClient, this.sessionCache, this.logger);
        ReceiptImporter reader = this.newDocumentReader();
        Context context = InventApp.app.getApplicationContext();
        logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);
        try {
            this.awaitConnection();
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);

            if (customerCache.ensureLoaded()) {
                reader.importCustomers(customerCache);
            }

            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
        } catch (Exception e) {
            logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Passes each filter unchanged to the importer's loadDocumentList and logs the operation's
     * start and end around it.
     */
    public final ArrayList readDocumentItems(CalendarDate fromDate, CalendarDate toDate, int[] docTypes, int magFilter, String searchText, int numberFilter, boolean activeOnly, int[] statuses) {
        ReceiptImporter reader = this.newDocumentReader();
        Context context = InventApp.app.getApplicationContext();
        logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);

            ArrayList docList = reader.loadDocumentList(fromDate, toDate, docTypes, magFilter, searchText, numberFilter, activeOnly, statuses);
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            return docList;
        } catch (Exception e) {
            logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Sends the events through a DocumentExporter. DataAccessException is logged at SEVERE with a
     * string from activity, so this path needs an activity; other exceptions are logged as
     * warnings. Both are rethrown.
     */
    public final void sendComplements(List events) throws DataAccessException, DataException3 {
        DocumentExporter exporter = new DocumentExporter(this.database, this.logger, this.serverClient, this.sessionCache);
        Context context = InventApp.app.getApplicationContext();
        logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);
        try {
            this.awaitConnection();
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeTypeUpdateConnection), true);
            exporter.sendGoods(events);
            logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeTypeUpdateConnectionEnd), true);
        } catch (DataAccessException dbEx) {
            logger.logError(Level.SEVERE, activity.getString(R.string.error_sending_data_to_server), dbEx, true);
            throw dbEx;
        } catch (Exception e) {
            logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Looks up one product on the server by barcode through a direct service call and converts the
     * reply into a Product. A null reply gives null.
     */
    public final Product readProductByBarcode(String barcode) {
        try {
            new HashMap();
            Context context = InventApp.app.getApplicationContext();
            Level logLevel = Level.INFO;
            UiHelpers.logResourceMessage(InventApp.app, R.string.message_ServerConnect, this.logger, logLevel, true);

            this.awaitConnection();
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);
            ValueMap params = new ValueMap();
            params.putString("Barcode", barcode);
            ValueMap response;
            try {
                ConnectionInfo connection = this.serverClient.session;
                String notConnectedMessage = connection.notConnectedMessage;
                if (connection.session == null || !connection.isConnected()) {
                    throw new ConnectionException2(notConnectedMessage);
                }
                RemoteResourceClient session = connection.session;
                // The call is built the same way as the stock page request, with a different
                // service number and only the Barcode parameter.
                ServerCallTask call = new ServerCallTask(session, null, 195, params, 1);
                call.run();
                ConnectionException2 callError = call.error;
                if (callError != null) {
                    throw callError;
                }
                response = (ValueMap) call.result;
            } catch (ConnectionException2 serviceEx) {
                String message = serviceEx.getMessage();
                throw new DataAccessException(message, serviceEx, 0);
            }
            Product result = null;
            // With no response object no conversion happens and the method returns null, still
            // logging the end message.
            if (response != null) {
                PosRepository posRepository = this.database;
                ViewStateHolder holder = new ViewStateHolder(22, posRepository);
                result = new DeferredAdapter(posRepository, holder, true).toProduct(response, false);
            }

            UiHelpers.logResourceMessage(InventApp.app, R.string.message_SCServerExchangeOperationTypeExecutionEnd, this.logger, logLevel, true);
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sends the product list through a ServiceWrapper and turns each row of the reply's Towary
     * table into an OrderItem, keeping the server's row order.
     */
    public final ArrayList readProducts(ArrayList products) throws DataAccessException {
        ServiceWrapper callback = new ServiceWrapper(17, this.serverClient);
        Context context = InventApp.app.getApplicationContext();
        Level logLevel = Level.INFO;
        this.logger.log(logLevel, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            ValueMap response = callback.sendProducts(products);
            DataArray products2 = response.getTable("Towary");
            ArrayList result = new ArrayList();

            for (int i = 0; i < products2.items.size(); ++i) {
                ValueMap productData = (ValueMap) products2.get(i);
                OrderItem product = new OrderItem(productData);
                result.add(product);
            }

            return result;
        } catch (Throwable error) {
            this.logger.logError(Level.WARNING, error.getMessage(), error, false);
            throw error;
        }
    }

    /**
     * Reads per-store stock for one product. Each row becomes a StoreProductStock with zero price
     * and today's date, and the row for the active store also overwrites the product's locally
     * stored stock.
     */
    public final ArrayList readProductStock2(Product product, NamedElementList stores) {
        try {
            DataExchangeClient client = this.serverClient;
            Level logLevel = Level.FINE;
            UiHelpers.logResourceMessage(InventApp.app, R.string.message_FetchingProductStockInfo, this.logger, logLevel, true);

            try {
                this.awaitConnection();
                String prodCode = product.externalId;
                ValueMap params = new ValueMap();
                // CzytacWgMag true asks for one row per store, and OnlyNonZeroStock false keeps
                // stores with zero stock; ShopNr is sent as 0.
                params.putBoolean("CzytacWgMag", Boolean.TRUE);
                params.putBoolean("OnlyNonZeroStock", Boolean.FALSE);
                // The product's externalId must be numeric; it is sent as TowId.
                params.putInteger(Integer.parseInt(prodCode), "TowId");
                params.putInteger(0, "ShopNr");
                ValueMap response;
                try {
                    ConnectionInfo connection = client.session;
                    String notConnectedMessage = connection.notConnectedMessage;
                    if (connection.session == null || !connection.isConnected()) {
                        throw new ConnectionException2(notConnectedMessage);
                    }
                    RemoteResourceClient session = connection.session;
                    ServerCallTask call = new ServerCallTask(session, null, 2, params, 1);
                    call.run();
                    ConnectionException2 callError = call.error;
                    if (callError != null) {
                        throw callError;
                    }
                    response = (ValueMap) call.result;
                } catch (ConnectionException2 serviceEx) {
                    String message = serviceEx.getMessage();
                    throw new DataAccessException(message, serviceEx, 0);
                }
                DataArray arr = response.getTable("StockInfo");
                ArrayList result = new ArrayList();

                for (int i = 0; i < arr.items.size(); ++i) {
                    ValueMap row = (ValueMap) arr.get(i);
                    // Rows are matched to stores by the StoreId string through findByName on the
                    // supplied list.
                    StoreInfo currentStore = stores.findByName(row.getString("StoreId"));
                    BigDecimal value = row.getDecimal("ProductStock");
                    Decimal defaultAmount = MoneyConstants.ZERO;
                    Decimal quantity = new Decimal(value);
                    Decimal defaultPrice = MoneyConstants.ZERO;
                    CalendarDate today = new CalendarDate();
                    StoreProductStock stock = new StoreProductStock(currentStore, product, defaultPrice, today);
                    stock.quantity = quantity;
                    result.add(stock);
                    String storeCode = currentStore.externalId;
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    // Only the active store's quantity is written back, keyed by the product's
                    // externalId as an Integer, so the local stock agrees with the server for that
                    // store.
                    if (storeCode.equals(((TAppInvent) InventApp.app).getActiveStore().externalId)) {
                        HashMap updateMap = new HashMap();
                        updateMap.put(Integer.valueOf(product.externalId), quantity);
                        ((TAppInvent) InventApp.app).database.updateStockAmounts(updateMap);
                    }
                }

                return result;
            } catch (DataAccessException error) {
                this.logger.logError(Level.WARNING, "[readProductStock()]", error, false);
                throw error;
            } catch (Exception error) {
                this.logger.logError(Level.WARNING, error.getMessage(), error, false);
                throw error;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same stock request as readProductStock2, but with CzytacWgMag false, so rows are not asked
     * for per store; each row is parsed as a StockEntry and nothing is written locally.
     */
    public final ArrayList readProductStockList(Product product) {
        try {
            DataExchangeClient client = this.serverClient;
            Level logLevel = Level.FINE;
            InventApp app = InventApp.app;
            ImportLogger logger = this.logger;
            UiHelpers.logResourceMessage(app, R.string.message_FetchingProductStockInfo, logger, logLevel, true);

            try {
                this.awaitConnection();
                Integer prodCode = product.centralProductId;
                String barCode = product.defaultBarcode;

                ValueMap params = new ValueMap();
                params.putBoolean("CzytacWgMag", Boolean.FALSE);
                params.putBoolean("OnlyNonZeroStock", Boolean.FALSE);

                // The product is identified by centralProductId when it has one, otherwise by its
                // default barcode sent as ProductId.
                if (prodCode != null) {
                    params.putInteger(prodCode, "TowId");
                } else {
                    params.putString("ProductId", barCode);
                }

                params.putInteger(0, "ShopNr");

                ValueMap response;
                try {
                    ConnectionInfo connection = client.session;
                    String notConnectedMessage = connection.notConnectedMessage;
                    if (connection.session == null || !connection.isConnected()) {
                        throw new ConnectionException2(notConnectedMessage);
                    }
                    ServerCallTask call = new ServerCallTask(connection.session, null, 2, params, 1);
                    call.run();
                    ConnectionException2 callError = call.error;
                    if (callError != null) {
                        throw callError;
                    }
                    response = (ValueMap) call.result;
                } catch (ConnectionException2 serviceEx) {
                    throw new DataAccessException(serviceEx.getMessage(), serviceEx, 0);
                }

                DataArray arr = response.getTable("StockInfo");
                ArrayList result = new ArrayList();

                for (int i = 0; i < arr.items.size(); ++i) {
                    ValueMap row = (ValueMap) arr.get(i);
                    StockEntry productStock = new StockEntry(row);
                    result.add(productStock);
                }

                return result;
            } catch (DataAccessException error) {
                logger.logError(Level.WARNING, "[readProductStock()]", error, false);
                throw error;
            } catch (Exception error) {
                logger.logError(Level.WARNING, error.getMessage(), error, false);
                throw error;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * awaitConnection runs outside the try, so a connect failure leaves unwrapped; only connection
     * errors from fetchTows become DataAccessException.
     */
    public final ValueMap readRawData(CalendarDate fromTime, int shopLimit, int groupLimit) throws DataAccessException {
        new HashMap();
        this.awaitConnection();
        try {
            return this.serverClient.session.fetchTows(fromTime, shopLimit, groupLimit);
        } catch (ConnectionException2 serviceEx) {
            throw new DataAccessException(serviceEx.getMessage(), serviceEx, 0);
        }
    }

    /**
     * Fetches a label template by name and writes its Format lines to a file under
     * filesDir/labels. When MathUtil.isAvailable reports false, nothing is written and false is
     * returned.
     */
    public final boolean printLabels(String templateNames) throws DataAccessException {
        DataExchangeClient client = this.serverClient;
        Level logLevel = Level.INFO;
        UiHelpers.logResourceMessage(InventApp.app, R.string.message_ServerConnect, this.logger, logLevel, true);

        try {
            this.awaitConnection();
            ValueMap params = new ValueMap();
            params.putString("Nazwa", templateNames);
            ValueMap response;
            try {
                response = client.session.sendRequest(params);
            } catch (ConnectionException2 serviceEx) {
                throw new DataAccessException(serviceEx.getMessage(), serviceEx, 0);
            }
            String labelName = response.getString("Nazwa");
            DataArray dataArray = response.getTable("Format");
            ArrayList dataLines = new ArrayList();

            for (int j = 0; j < dataArray.items.size(); ++j) {
                String line = (String) dataArray.get(j);
                dataLines.add(line);
            }

            // Failures in the server call or in writing, including the path check below, are
            // logged at SEVERE by message only and rethrown.
            boolean available = MathUtil.isAvailable();
            if (available) {
                File filesDir = InventApp.app.getApplicationContext().getApplicationContext().getFilesDir();
                String labelPath = filesDir + "/labels/" + labelName;
                // The file must resolve inside the labels folder. A name such as "../x" resolves
                // outside it and is rejected. An empty name resolves to the folder itself, which
                // lacks the trailing separator, and is rejected too. A null name is refused by the
                // explicit check.
                if (labelName == null || !isInsideFolder(new File(filesDir, "labels"), new File(labelPath))) {
                    throw new IllegalArgumentException("Invalid label name: " + labelName);
                }
                return MathUtil.writeLabelFiles(dataLines, labelPath, labelName);
            }

            return available;
        } catch (Throwable operationFault) {
            this.logger.log(Level.SEVERE, operationFault.getMessage(), true);
            throw operationFault;
        }
    }

    /**
     * Reads the server's label names from the Etykiety table of the fetchStatus reply, keeping
     * their order.
     */
    public final ArrayList readLabels() throws DataAccessException {
        DataExchangeClient client = this.serverClient;
        Level logLevel = Level.INFO;
        UiHelpers.logResourceMessage(InventApp.app, R.string.message_ServerConnect, this.logger, logLevel, true);

        try {
            this.awaitConnection();
            ValueMap response;
            try {
                response = client.session.fetchStatus();
            } catch (ConnectionException2 serviceEx) {
                throw new DataAccessException(serviceEx.getMessage(), serviceEx, 0);
            }
            DataArray arr = response.getTable("Etykiety");
            ArrayList result = new ArrayList();

            for (int i = 0; i < arr.items.size(); ++i) {
                String label = (String) arr.get(i);
                result.add(label);
            }

            return result;
        } catch (Throwable operationFault) {
            this.logger.log(Level.SEVERE, operationFault.getMessage(), true);
            throw operationFault;
        }
    }

    /**
     * Downloads the customer's documents from fromDate onward and builds a CustomerInvoice from
     * each cursor row.
     */
    public final ArrayList readCustomerDocuments(int customerId, CalendarDate fromDate) throws DataAccessException {
        new HashMap();
        Level logLevel = Level.INFO;
        UiHelpers.logResourceMessage(InventApp.app, R.string.message_ServerConnect, this.logger, logLevel, true);
        // A connect failure here leaves unwrapped; once the request starts, any failure, including
        // the DataAccessException from the inner catch, is wrapped again with the localized
        // download-error message.
        this.awaitConnection();
        UiHelpers.logResourceMessage(InventApp.app, R.string.message_SCServerExchangeOperationTypeExecution, this.logger, logLevel, true);
        ArrayList result = new ArrayList();

        try {
            ValueMap params = new ValueMap();
            params.putDate("FromDate", fromDate.calendar.getTime());
            params.putInteger(customerId, "KontrId");
            ResultCursor response;
            try {
                response = this.serverClient.session.sendDocument(params);
            } catch (ConnectionException2 serviceEx) {
                throw new DataAccessException(serviceEx.getMessage(), serviceEx, 0);
            }

            while (response.next()) {
                ValueMap documentData = response.current();
                CustomerInvoice document = new CustomerInvoice(documentData);
                result.add(document);
            }
        } catch (Throwable error) {
            throw new DataAccessException(InventApp.app.getString(R.string.error_downloading_data_from_server), error, 0);
        }

        // The end message is logged only when every row was read; the list is returned even when
        // it is empty.
        UiHelpers.logResourceMessage(InventApp.app, R.string.message_SCServerExchangeOperationTypeExecutionEnd, this.logger, logLevel, true);
        return result;
    }

    /**
     * Reads one global parameter by group and key through a ServiceWrapper after the connection is
     * ready. DataAccessException gets a method tag in its log line; other failures are logged by
     * message. Both are rethrown.
     */
    public final String readParam2(String group, String key) throws DataAccessException {
        ServiceWrapper wrapper = new ServiceWrapper(17, serverClient);
        try {
            awaitConnection();
            return wrapper.readGlobalParam(group, key);
        } catch (DataAccessException error) {
            this.logger.logError(Level.WARNING, "[readParam(S, S)] " + error.getMessage(), error, false);
            throw error;
        } catch (Exception error) {
            this.logger.logError(Level.WARNING, error.getMessage(), error, false);
            throw error;
        }
    }

    /**
     * Exports a stored receipt by id. Returns true on success and false after any handled failure.
     * Failures are shown in dialogs built from activity, so this path needs an activity.
     */
    public final boolean sendDocumentById(int documentId, boolean rebuildDependent, CalendarDate sendTime) {
        Activity activity = this.activity;
        DocumentExporter exporter = new DocumentExporter(this.database, this.logger, this.serverClient, this.sessionCache);
        Context context = InventApp.app.getApplicationContext();
        this.logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            this.logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeTypeUpdateConnection), true);
            exporter.exportReceipt(documentId, sendTime);
            this.logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeTypeUpdateConnectionEnd), true);
            return true;
        } catch (ExchangeException syncErrorCode) {
            this.logger.logError(Level.WARNING, syncErrorCode.getMessage(), syncErrorCode, false);
            // ExchangeException code 2 with rebuildDependent set asks the user a question;
            // answering YES resends once with rebuildDependent false and the current time, so the
            // resend cannot ask again.
            if (syncErrorCode.code == 2 && rebuildDependent) {
                if (TAppInvent.notifier.showQuestion(activity, R.string.message_ErrorProcessingDocumetsDeleteQuestion, R.string.confirm_resend_document_rejected_for_dependents, true) == DialogResult2.YES) {
                    // Any other answer falls through to return false without an error dialog.
                    return sendDocumentById(documentId, false, new CalendarDate());
                }
            } else {
                TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumetsDeleteQuestion), activity.getString(R.string.message_operationFailure), syncErrorCode);
            }
        } catch (DataAccessException docEx) {
            this.logger.logError(Level.SEVERE, activity.getString(R.string.message_operationFailure), docEx, true);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumets), activity.getString(R.string.message_operationFailure), docEx);
        } catch (Exception ex) {
            this.logger.logError(Level.WARNING, ex.getMessage(), ex, false);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumets), activity.getString(R.string.message_operationFailure), ex);
        }
        return false;
    }

    /**
     * Same flow as sendDocumentById, but exports the given Document object. success is never set
     * in this method, so every handled failure returns false.
     */
    public final boolean sendDocument(Document document, boolean rebuildDependent, CalendarDate sendTime) {
        Activity activity = this.activity;
        DocumentExporter exporter = new DocumentExporter(this.database, this.logger, this.serverClient, this.sessionCache);
        Context context = InventApp.app.getApplicationContext();
        this.logger.log(Level.INFO, context.getString(R.string.message_ServerConnect), true);
        boolean success = false;

        try {
            this.awaitConnection();
            this.logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeTypeUpdateConnection), true);
            exporter.exportDocument(document, sendTime);
            this.logger.log(Level.INFO, context.getString(R.string.message_SCServerExchangeTypeUpdateConnectionEnd), true);
            return true;
        } catch (ExchangeException syncErrorCode) {
            this.logger.logError(Level.WARNING, syncErrorCode.getMessage(), syncErrorCode, false);
            if (syncErrorCode.code == 2 && rebuildDependent) {
                if (TAppInvent.notifier.showQuestion(activity, R.string.message_ErrorProcessingDocumetsDeleteQuestion, R.string.confirm_resend_document_rejected_for_dependents, true) == DialogResult2.YES) {
                    return sendDocument(document, false, new CalendarDate());
                }
            } else {
                TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumetsDeleteQuestion), activity.getString(R.string.message_operationFailure), syncErrorCode);
            }
        } catch (DataAccessException docEx) {
            this.logger.logError(Level.SEVERE, activity.getString(R.string.message_operationFailure), docEx, true);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumets), activity.getString(R.string.message_operationFailure), docEx);
        } catch (Exception ex) {
            this.logger.logError(Level.WARNING, ex.getMessage(), ex, false);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumets), activity.getString(R.string.message_operationFailure), ex);
        }
        return success;
    }

    /**
     * Sends the document's real quantities and maps the outcome to a code: 1 for success; 2, 3 or
     * 4 for three exact server messages; 5 for any other failure. Only an unrecognised
     * DataAccessException also shows an error dialog.
     */
    public final int updateDocument(Document document, int mode, int value) {
        DataExchangeClient client = this.serverClient;
        MultiRoleHandler sessionCache1 = this.sessionCache;
        PosRepository database = this.database;
        ImportLogger logger = this.logger;
        DocumentExporter exporter = new DocumentExporter(database, logger, client, sessionCache1);
        Context context = InventApp.app.getApplicationContext();
        Level logLevel = Level.INFO;
        logger.log(logLevel, context.getString(R.string.message_ServerConnect), true);
        int result = 5;

        try {
            this.awaitConnection();
            logger.log(logLevel, context.getString(R.string.message_SCServerExchangeTypeUpdateConnection), true);
            exporter.sendDocumentRealQuantity(document, mode, value);
            logger.log(logLevel, context.getString(R.string.message_SCServerExchangeTypeUpdateConnectionEnd), true);
            return 1;
        } catch (DataAccessException syncErrorCode) {
            String message = syncErrorCode.getMessage();
            // A DataAccessException without a message makes requireNonNull throw
            // NullPointerException out of this catch, so no code is returned.
            Objects.requireNonNull(message);
            switch (message) {
                // The cases compare the exact message text, case included. The first three log at
                // INFO with the receipt id and document number and choose codes 2, 3 and 4.
                case "[aktualizujDokument] Dokument posiada ju\u017c ilosci rzeczywiste":
                    logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.message_DocStockQuantityExist, document.receiptId, document.docNumber), false);
                    result = 2;
                    break;
                case "[aktualizujDokument] Dokument zostal zmieniony":
                    logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.message_DocStatusChanged, document.receiptId, document.docNumber), false);
                    result = 3;
                    break;
                case "[aktualizujDokument] Dokument zostal usuniety":
                    logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.message_DocDeleted, document.receiptId, document.docNumber), false);
                    result = 4;
                    break;
                // Any other message is logged at SEVERE and shown in a dialog built from activity;
                // result stays 5.
                default:
                    logger.logError(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.message_ErrorExportingOrderDetails, document.receiptId, document.docNumber), syncErrorCode, true);
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    notifier.showErrorDetails(activity, activity.getString(R.string.message_ErrorProcessingDocumets), activity.getString(R.string.message_operationFailure), syncErrorCode);
                    break;
            }
        } catch (Exception ex) {
            // Failures that are not DataAccessException are logged as warnings only and return 5.
            logger.logError(Level.WARNING, ex.getMessage(), ex, false);
        }
        return result;
    }

    /**
     * Loads the first document matching the filter and section through a new ReceiptImporter,
     * logging start and end; failures are logged and rethrown.
     */
    public final Document readDocument(DocumentFilter filter, int section) throws Exception {
        DataExchangeClient client = this.serverClient;
        MultiRoleHandler sessionCache1 = this.sessionCache;
        PosRepository database = this.database;
        ImportLogger logger = this.logger;
        ReceiptImporter importer = new ReceiptImporter(database, logger, client, sessionCache1);
        Context context = InventApp.app.getApplicationContext();
        Level logLevel = Level.INFO;
        logger.log(logLevel, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);
            Document result = importer.loadFirstDocument(filter, section);
            logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            return result;
        } catch (Exception e) {
            this.logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Updates the document's complement status on the server and returns the exporter's result;
     * every failure is rethrown.
     */
    public final boolean updateDocumentStatus(Document document, int status) throws DataAccessException, DateParseException {
        DocumentExporter exporter = new DocumentExporter(this.database, this.logger, this.serverClient, this.sessionCache);
        Context context = InventApp.app.getApplicationContext();
        Level logLevel = Level.INFO;
        this.logger.log(logLevel, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);
            boolean result = exporter.updateComplementStatus(document, status);
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            return result;
        } catch (DataAccessException statusEx) {
            String message = statusEx.getMessage();
            Objects.requireNonNull(message);
            // The two expected texts, compared ignoring case, are logged as plain warnings; any
            // other text is logged with its stack trace. A null message throws
            // NullPointerException at requireNonNull first.
            if (!message.equalsIgnoreCase("[aktualizujDokument] Dokument zostal usuniety") && !statusEx.getMessage().equalsIgnoreCase("[aktualizujDokument] Status dokumentu zostal zmieniony")) {
                this.logger.logError(Level.WARNING, context.getString(R.string.message_CannotUpdateDocument, document.docNumber) + " " + statusEx.getMessage(), statusEx, false);
            } else {
                this.logger.log(Level.WARNING, context.getString(R.string.message_CannotUpdateDocument, document.docNumber) + " " + statusEx.getMessage(), false);
            }
            throw statusEx;
        } catch (Exception ex) {
            this.logger.logError(Level.WARNING, ex.getMessage(), ex, false);
            throw ex;
        }
    }

    /**
     * Sends the completer for a server document. The document id goes in params and the completer
     * id, as a string, in extra. Returns the reply's RESULT, or false when the reply has no RESULT
     * field.
     */
    public final boolean updateCompleter2(int documentId, int completerId) throws DataAccessException {
        DataExchangeClient client = this.serverClient;
        Context context = InventApp.app.getApplicationContext();
        Level logLevel = Level.INFO;
        this.logger.log(logLevel, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);
            ClientSettings headers = new ClientSettings();
            ValueMap params = new ValueMap();
            params.putInteger(documentId, "DokId");
            headers.params = params;
            ValueMap extra = new ValueMap();
            extra.putString("ZapisKompletujacego", String.valueOf(completerId));
            headers.extra = extra;
            ValueMap response = client.callService(headers.build());
            Boolean result = false;
            // A missing RESULT key leaves false, so a reply without it counts as not updated
            // rather than as an error.
            if (response.fields.containsKey("RESULT".toUpperCase())) {
                result = response.getBoolean("RESULT");
            }

            boolean updated = result;
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            return updated;
        } catch (DataAccessException docEx) {
            // The expected mismatch message, compared ignoring case, is logged without the stack
            // trace; other DataAccessExceptions are logged with it. Both are rethrown.
            if (docEx.getMessage() != null && docEx.getMessage().equalsIgnoreCase("[aktualizujDokument] Kompletujacy niezgodny")) {
                this.logger.log(Level.WARNING, "[updateCompleter()] " + context.getString(R.string.message_CannotUpdateDocument, documentId) + docEx.getMessage(), false);
            } else {
                this.logger.logError(Level.WARNING, "[updateCompleter()] " + context.getString(R.string.message_CannotUpdateDocument, documentId) + docEx.getMessage(), docEx, false);
            }
            throw docEx;
        } catch (Exception e) {
            this.logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Sends DokId with Aktywny set to 1 when finalSend is true and 0 otherwise, and returns the
     * reply's RESULT, or false when absent.
     */
    public final boolean setDocumentActive(int documentId, boolean finalSend) throws DataAccessException {
        DataExchangeClient client = this.serverClient;
        Level logLevel = Level.INFO;
        UiHelpers.logResourceMessage(InventApp.app, R.string.message_ServerConnect, this.logger, logLevel, true);

        try {
            this.awaitConnection();
            this.logger.log(logLevel, InventApp.app.getApplicationContext().getString(R.string.message_SCServerExchangeTypeUpdateConnection), true);
            ClientSettings headers = new ClientSettings();
            ValueMap params = new ValueMap();
            params.putInteger(documentId, "DokId");
            params.putInteger(finalSend ? 1 : 0, "Aktywny");
            headers.params = params;
            ValueMap response = client.callService(headers.build());
            Boolean result = false;
            if (response.fields.containsKey("RESULT".toUpperCase())) {
                result = response.getBoolean("RESULT");
            }

            boolean active = result;
            this.logger.log(logLevel, InventApp.app.getApplicationContext().getString(R.string.message_SCServerExchangeTypeUpdateConnectionEnd), true);
            return active;
        } catch (DataAccessException docEx) {
            this.logger.logError(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.message_operationFailure), docEx, true);
            throw docEx;
        } catch (Exception e) {
            this.logger.logError(Level.WARNING, e.getMessage(), e, false);
            throw e;
        }
    }

    /**
     * Imports documents through a new ReceiptImporter, passing the filter, the two flags and the
     * section unchanged; failures are logged with their stack and rethrown.
     */
    public final ArrayList readDocumentList(DocumentFilter filter, boolean onlyActive, boolean withPositions, int section) throws Exception {
        DataExchangeClient client = this.serverClient;
        MultiRoleHandler sessionCache = this.sessionCache;
        PosRepository database = this.database;
        ImportLogger logger = this.logger;
        ReceiptImporter importer = new ReceiptImporter(database, logger, client, sessionCache);
        Context context = InventApp.app.getApplicationContext();
        Level logLevel = Level.INFO;
        logger.log(logLevel, context.getString(R.string.message_ServerConnect), true);

        try {
            this.awaitConnection();
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecution), true);
            ArrayList result = importer.importDocuments(filter, onlyActive, withPositions, section);
            this.logger.log(logLevel, context.getString(R.string.message_SCServerExchangeOperationTypeExecutionEnd), true);
            return result;
        } catch (Exception ex) {
            this.logger.logError(Level.WARNING, ex.getMessage(), ex, false);
            throw ex;
        }
    }

    /** Assigns the server document to the operator as its completer (updateCompleter2). */
    public final boolean assignDocument(int documentId, int operatorId) throws DataAccessException {
        return updateCompleter2(documentId, operatorId);
    }

    /** Sets the server document back to not sent (setDocumentActive). */
    public final boolean resetDocument(int documentId, boolean finalSend) throws DataAccessException {
        return setDocumentActive(documentId, finalSend);
    }

    /** Ends the session (disconnect). */
    public final void close() {
        disconnect();
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the prefix test; an
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Appending the separator stops a sibling folder such as "labels2" from passing the
            // prefix test against "labels".
            String basePath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable leaves unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)", so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
