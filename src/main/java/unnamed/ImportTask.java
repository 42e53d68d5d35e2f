package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Holds the state of one import run; importType is called per type and each section consumes its
 * slice of the import data and logs counts.
 */
public final class ImportTask {
    public int mode;
    public Object requestBody;
    public Object logger;
    public Object executor;
    public Object cleanupExecutor;
    public Object database;
    public Object callContext;
    public Serializable cancelled;
    public Serializable types;
    public Object importer;
    public Object importAnchor;

    /**
     * A null set selects every type; otherwise only types in both the set and values() are kept,
     * in the order of values(), not the set's order.
     */
    public ImportTask(Set set, RequestBody requestBody, ServerContext serverContext, ImportLogger importLogger, ExecutorService executorService, ExecutorService executorService2, CallContext callContext, int mode) {
        ImportType[] values = values();
        // Starts uncancelled for each new task.
        this.cancelled = new AtomicBoolean(false);
        this.executor = executorService;
        this.cleanupExecutor = executorService2;
        this.logger = importLogger;
        this.requestBody = requestBody;
        this.database = serverContext;
        this.callContext = callContext;
        this.mode = mode;
        ArrayList list;
        if (set == null) {
            list = new ArrayList<>(Arrays.asList(values()));
        } else {
            list = new ArrayList<>();
            // Iterating values() rather than the set keeps the fixed import order, and set members
            // absent from values() are silently dropped.
            int length = values.length;
            for (int i = 0; i < length; i++) {
                ImportType importType = values[i];
                if (set.contains(importType)) {
                    list.add(importType);
                }
            }
        }
        this.types = list;
    }

    /**
     * Builds a new array on every call, so callers may change it freely; this order is the order
     * the constructor keeps.
     */
    public static ImportType[] values() {
        return new ImportType[]{ImportType.PRODUCT_DEFAULTS_PARAMS, ImportType.SHOP_INFO_PARAMS, ImportType.DOCUMENT_PARAMS, ImportType.STORES, ImportType.OPERATOR_PROFILES, ImportType.OPERATORS, ImportType.UNIT_NAMES, ImportType.PRODUCT_GROUPS, ImportType.BARCODE_FORMATS, ImportType.DOC_NUMBER_FORMATS, ImportType.VAR_RATES, ImportType.COUNTRIES, ImportType.LOT_PROFILES, ImportType.FRACTIONS_DRS};
    }

    /**
     * Cases are keyed by ordinal, so they follow the declaration order of ImportType; reordering
     * its constants changes which branch runs. Needs importer and importAnchor already set to a
     * ReceiptImporter and ImportData, or the casts throw.
     */
    public void importType(ImportType importType) {
        try {
            // Checked before every type, so closing the database stops the remaining types with a
            // CancellationException.
            if (!((ServerContext) this.database).db.isOpen()) {
                throw new CancellationException("Import database is closed");
            }
            switch (importType.ordinal()) {
                case 0: {
                    ImportData importData = (ImportData) this.importAnchor;
                    if (importData.productDefaultsParams != null) {
                        ((ReceiptImporter) this.importer).importProductDefaultsParams(importData);
                    }
                    break;
                }
                case 1: {
                    ImportData importData = (ImportData) this.importAnchor;
                    if (importData.shopInfoParams != null) {
                        ((ReceiptImporter) this.importer).importShopInfoParams(importData);
                    }
                    break;
                }
                case 2: {
                    ImportData importData = (ImportData) this.importAnchor;
                    if (importData.documentParams != null) {
                        ((ReceiptImporter) this.importer).importDocumentParams(importData);
                    }
                    break;
                }
                // After stores are imported, modes 1 and 2 re-resolve the default store from the
                // default warehouse id; -1 means none is set.
                case 3:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).stores)) {
                        ((ReceiptImporter) this.importer).importStores((ImportData) this.importAnchor);
                        try {
                            int currentMode = this.mode;
                            // This break leaves the whole switch, so other modes skip the
                            // default-store refresh.
                            if (currentMode != 1 && currentMode != 2) {
                                break;
                            }
                            if (((TAppInvent) InventApp.app).getDefaultWarehouseId() != -1) {
                                InventApp app = InventApp.app;
                                ((TAppInvent) app).setDefaultStore(((TAppInvent) app).database.getStoreDao().getById(String.valueOf(((TAppInvent) InventApp.app).getDefaultWarehouseId())));
                            }
                        } catch (Exception e) {
                            // A failed refresh is only logged, so the import goes on with the next
                            // type.
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                    break;
                case 4:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).operatorProfiles)) {
                        ((ReceiptImporter) this.importer).importOperatorProfiles((ImportData) this.importAnchor);
                    }
                    break;
                case 5:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).operators)) {
                        ((ReceiptImporter) this.importer).importOperators((ImportData) this.importAnchor);
                    }
                    break;
                case 6:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).unitNames)) {
                        ((ReceiptImporter) this.importer).importUnitNames((ImportData) this.importAnchor);
                    }
                    break;
                case 7:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).productGroups)) {
                        ((ReceiptImporter) this.importer).importProductGroups((ImportData) this.importAnchor);
                    }
                    break;
                case 8:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).barcodeFormats)) {
                        ((ReceiptImporter) this.importer).importBarcodeFormats((ImportData) this.importAnchor);
                    }
                    break;
                // A DatabaseException stops the remaining entries, but formats already saved stay
                // saved and are counted in the log line.
                case 9:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).docNumberFormats)) {
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        ImportData importData = (ImportData) this.importAnchor;
                        ImportLogger importLogger = (ImportLogger) receiptImporter.context;
                        int saved = 0;
                        try {
                            importLogger.setStatus(InventApp.app.getString(2131952509));
                            while (ImportData.hasMore(importData.docNumberFormats)) {
                                DocNumberFormat docNumberFormat = (DocNumberFormat) ((ImportEntry) importData.docNumberFormats.next()).entity;
                                ((ServerContext) receiptImporter.owner).saveDocNumberFormat(docNumberFormat);
                                saved++;
                            }
                        } catch (DatabaseException e) {
                            importLogger.error(InventApp.app.getString(2131952427), e, true);
                        } finally {
                            // Dropped even after a failure, so entries left over from a failed
                            // pass are not retried.
                            importData.docNumberFormats = null;
                            if (saved > 0) {
                                importLogger.log(Level.INFO, InventApp.app.getString(2131952510, Integer.valueOf(saved)), false);
                            }
                        }
                    }
                    break;
                case 10:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).varRates)) {
                        ((ReceiptImporter) this.importer).importVarRates((ImportData) this.importAnchor);
                    }
                    break;
                // Matched countries keep their existing id, unmatched ones are saved as new, and
                // active local countries missing from the import are deactivated. Example: local
                // active A, B, C and import A, D give updated=2 (A, D) and deleted=2 (B, C).
                case 11:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).countries)) {
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        ImportData importData = (ImportData) this.importAnchor;
                        ServerContext serverContext = (ServerContext) receiptImporter.owner;
                        ImportLogger importLogger = (ImportLogger) receiptImporter.context;
                        int updated = 0;
                        int deleted = 0;
                        try {
                            importLogger.setStatus(InventApp.app.getString(2131952500));
                            CountryList countryList = serverContext.loadAllCountries();
                            // Active countries with an external id; those not present in the import get deactivated
                            HashSet<CountryRecord> hashSet = new HashSet<>();
                            // Only active rows with a non-empty external id can be deactivated;
                            // others are left alone.
                            ArrayList arrayList = (ArrayList) countryList.items;
                            int size = arrayList.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                CountryRecord countryRecord = (CountryRecord) arrayList.get(i2);
                                String str = countryRecord.externalId;
                                if (countryRecord.active && str != null && !str.isEmpty()) {
                                    hashSet.add(countryRecord);
                                }
                            }
                            while (ImportData.hasMore(importData.countries)) {
                                CountryRecord countryRecord2 = (CountryRecord) ((ImportEntry) importData.countries.next()).entity;
                                String str2 = countryRecord2.externalId;
                                ArrayList arrayList2 = (ArrayList) countryList.items;
                                CountryRecord countryRecord3 = null;
                                int size2 = arrayList2.size();
                                for (int i4 = 0; i4 < size2; i4++) {
                                    CountryRecord countryRecord4 = (CountryRecord) arrayList2.get(i4);
                                    // Linear scan per incoming entry, so cost grows with local
                                    // count times import count.
                                    if (str2.equals(countryRecord4.externalId)) {
                                        countryRecord3 = countryRecord4;
                                        break;
                                    }
                                }
                                if (countryRecord3 != null) {
                                    countryRecord2.countryId = countryRecord3.countryId;
                                }
                                serverContext.saveEntity(countryRecord2);
                                // countryRecord3 is the very object placed in the set, so a
                                // matched country escapes deactivation; remove(null) for a new
                                // country does nothing.
                                hashSet.remove(countryRecord3);
                                // Counts inserts as well as updates.
                                updated++;
                            }
                            Iterator<CountryRecord> it = hashSet.iterator();
                            while (it.hasNext()) {
                                CountryRecord countryRecord5 = it.next();
                                // Deactivated and saved, not deleted; "deleted" counts these.
                                countryRecord5.active = false;
                                serverContext.saveEntity(countryRecord5);
                                deleted++;
                            }
                        } catch (DatabaseException e) {
                            importLogger.error(((TAppInvent) InventApp.app).getString(2131952404), e, true);
                        } finally {
                            importData.countries = null;
                            if (updated > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(2131952502, Integer.valueOf(updated)), false);
                            }
                            if (deleted > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(2131952501, Integer.valueOf(deleted)), false);
                            }
                        }
                    }
                    break;
                // Same update-then-deactivate pattern as countries, matching through
                // findLotByExternalId; any other exception is logged too instead of escaping.
                case 12:
                    if (ImportData.hasMore(((ImportData) this.importAnchor).lotProfiles)) {
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        ImportData importData = (ImportData) this.importAnchor;
                        ServerContext serverContext = (ServerContext) receiptImporter.owner;
                        ImportLogger importLogger = (ImportLogger) receiptImporter.context;
                        int updated = 0;
                        int deleted = 0;
                        try {
                            LotProfileList lotControlProfiles = serverContext.getLotControlProfiles();
                            // Active profiles with an external id; those not present in the import get deactivated
                            HashSet<LotControlProfile> hashSet = new HashSet<>();
                            ArrayList arrayList = (ArrayList) lotControlProfiles.items;
                            int size = arrayList.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                LotControlProfile lotControlProfile = (LotControlProfile) arrayList.get(i2);
                                String str = lotControlProfile.externalId;
                                if (lotControlProfile.active && str != null && !str.isEmpty()) {
                                    hashSet.add(lotControlProfile);
                                }
                            }
                            while (ImportData.hasMore(importData.lotProfiles)) {
                                LotControlProfile lotControlProfile2 = (LotControlProfile) ((ImportEntry) importData.lotProfiles.next()).entity;
                                LotControlProfile findLotByExternalId = lotControlProfiles.findLotByExternalId(lotControlProfile2.externalId);
                                if (findLotByExternalId != null) {
                                    lotControlProfile2.profileId = findLotByExternalId.profileId;
                                }
                                serverContext.saveEntity(lotControlProfile2);
                                // Removing the matched profile keeps it active; a null match
                                // removes nothing.
                                hashSet.remove(findLotByExternalId);
                                updated++;
                            }
                            Iterator<LotControlProfile> it = hashSet.iterator();
                            while (it.hasNext()) {
                                LotControlProfile lotControlProfile3 = it.next();
                                lotControlProfile3.active = false;
                                serverContext.saveEntity(lotControlProfile3);
                                deleted++;
                            }
                        } catch (DatabaseException e) {
                            importLogger.error(InventApp.app.getString(2131952462), e, true);
                        } catch (Exception e) {
                            importLogger.error(InventApp.app.getString(2131953214), e, true);
                        } finally {
                            if (updated > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(2131952518, Integer.valueOf(updated)), false);
                            }
                            if (deleted > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(2131952517, Integer.valueOf(deleted)), false);
                            }
                        }
                    }
                    break;
                // Data arrives as a value map rather than entities; keys are probed upper-cased
                // but read with getList as written.
                case 13: {
                    ImportData importData = (ImportData) this.importAnchor;
                    ValueMap fractionsData = importData.fractionsData;
                    if (fractionsData != null) {
                        ConcurrentHashMap values = fractionsData.values;
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        ServerContext serverContext = (ServerContext) receiptImporter.owner;
                        ImportLogger importLogger = (ImportLogger) receiptImporter.context;
                        int read = 0;
                        try {
                            FractionList fractions = importData.fractions;
                            if (values.containsKey("WyslaneId".toUpperCase())) {
                                ValueList sentList = fractionsData.getList("WyslaneId");
                                // Any sent entry whose PosFrakId already exists locally aborts the
                                // whole fractions section before any read fraction is saved.
                                for (int i3 = 0; i3 < sentList.items.size(); i3++) {
                                    ValueMap sent = (ValueMap) sentList.get(i3);
                                    Integer posFractionId = sent.getInteger("PosFrakId");
                                    Integer pcmFractionId = sent.getInteger("PcmFrakId");
                                    if (fractions.findById(posFractionId) != null) {
                                        throw new DatabaseException(InventApp.app.getApplicationContext().getString(2131953553, "drsUpdateFractionExternalId()"));
                                    }
                                }
                            }
                            // A read fraction is saved only when neither its external id nor its
                            // name exists locally; every processed entry is counted, saved or not.
                            if (values.containsKey("OdczytaneFrakcje".toUpperCase())) {
                                ValueList readList = fractionsData.getList("OdczytaneFrakcje");
                                for (int i3 = 0; i3 < readList.items.size(); i3++) {
                                    ValueMap readFraction = (ValueMap) readList.get(i3);
                                    FractionRecord fractionRecord = new FractionRecord(readFraction, true);
                                    String externalId = fractionRecord.externalId;
                                    // A null external id is looked up as an empty string.
                                    FractionRecord byExternalId = fractions.findByExternalId(externalId != null ? externalId : "");
                                    FractionRecord byName = fractions.findByName(fractionRecord.name);
                                    if (byExternalId == null && byName == null) {
                                        serverContext.saveEntity(fractionRecord);
                                    }
                                    // Name matches but external id does not: a positive numeric
                                    // external id aborts the section.
                                    if (byExternalId == null && byName != null) {
                                        if (externalId == null) {
                                            externalId = "";
                                        }
                                        // A non-numeric external id counts as 0
                                        int parsedId = 0;
                                        try {
                                            parsedId = Integer.parseInt(externalId);
                                        } catch (RuntimeException ignored) {
                                        }
                                        // Examples: "12" parses to 12 and throws; "abc" or "" give
                                        // 0 and "-5" gives -5, so the entry is only counted.
                                        if (parsedId > 0) {
                                            throw new DatabaseException(InventApp.app.getApplicationContext().getString(2131953553, "drsUpdateFractionExternalId()"));
                                        }
                                    }
                                    read++;
                                }
                            }
                        } catch (DatabaseException e) {
                            // Entries already saved before the failure stay saved and are still
                            // reported through read.
                            importLogger.error(InventApp.app.getString(2131952447), e, true);
                        } catch (Exception e) {
                            importLogger.error(InventApp.app.getString(2131953209), e, true);
                        } finally {
                            if (read > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(2131952514, Integer.valueOf(read)), false);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable throwable) {
            // Rethrows checked exceptions unwrapped, although the method declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Every Object field gets a String, so importType fails its casts until the fields are
     * reassigned.
     */
    public ImportTask() {
        mode = 0;
        requestBody = "";
        logger = "";
        executor = "";
        cleanupExecutor = "";
        database = "";
        callContext = "";
        cancelled = "";
        types = "";
        importer = "";
        importAnchor = "";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable escapes unchanged.
        throw (T) thrown;
    }
}
