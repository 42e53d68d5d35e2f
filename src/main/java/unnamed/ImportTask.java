/*
 * Imports a chosen set of configuration data types into the local database, one type per
 * importType call. The constructor stores the executors, logger, repository and mode, and builds
 * the ordered list of types to run. It leaves importer and importData unset, so they must hold a
 * ReceiptImporter and a CustomerImportBuffer before importType runs. Each case reads its own field
 * of the buffer and either hands the work to the importer or saves through the importer's
 * repository, reporting to the importer's logger. Cases that save inline log their save errors
 * instead of throwing them, while a closed database ends any call with a CancellationException.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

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
import pl.com.galnolix.android.inventapp.R;

public final class ImportTask {
    /**
     * Only modes 1 and 2 make the store import also reset the default store afterwards.
     */
    public int mode;
    public Object requestBody;
    public Object logger;
    public Object executor;
    public Object cleanupExecutor;
    public Object database;
    public Object callContext;
    /**
     * The main constructor sets this to an AtomicBoolean that starts at false.
     */
    public Serializable cancelled;
    /**
     * The main constructor sets this to an ArrayList of ImportType values, in the order the types
     * are to be imported.
     */
    public Serializable types;
    public Object importer;
    public Object importData;
    /** Holder role (company data, see TaskLoader): the name and the bank account. */
    public Object context;
    public Object listener;

    /**
     * A null set selects every type. Otherwise types keeps only the members of values() that are
     * found in the set, in values() order, so the set's own order and any foreign entries have no
     * effect. Example: a set of {STORES, PRODUCT_DEFAULTS_PARAMS} yields [PRODUCT_DEFAULTS_PARAMS,
     * STORES], and an empty set yields an empty list.
     */
    public ImportTask(Set set, Object requestBody, PosRepository serverContext, ImportLogger importLogger, ExecutorService executorService, ExecutorService executorService2, Object callContext, int mode) {
        ImportType[] values = values();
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
     * Fixes the order in which the constructor lists the types. A new array is built on each call,
     * so changing it affects no other caller.
     */
    public static ImportType[] values() {
        return new ImportType[]{ImportType.PRODUCT_DEFAULTS_PARAMS, ImportType.SHOP_INFO_PARAMS, ImportType.DOCUMENT_PARAMS, ImportType.STORES, ImportType.OPERATOR_PROFILES, ImportType.OPERATORS, ImportType.UNIT_NAMES, ImportType.PRODUCT_GROUPS, ImportType.BARCODE_FORMATS, ImportType.DOC_NUMBER_FORMATS, ImportType.VAR_RATES, ImportType.COUNTRIES, ImportType.LOT_PROFILES, ImportType.FRACTIONS_DRS};
    }

    /**
     * Cases are keyed by ordinal, so they follow the declaration order of ImportType; reordering
     * its constants changes which branch runs. Needs importer and importData already set to a
     * ReceiptImporter and CustomerImportBuffer, or the casts throw.
     */
    public void importType(ImportType importType) {
        try {
            // This is checked on every call, so once the database is closed each remaining type is
            // cancelled. The CancellationException passes through the outer catch unchanged.
            if (!((PosRepository) this.database).database.isOpen()) {
                throw new CancellationException("Import database is closed");
            }
            switch (importType.ordinal()) {
                case 0: {
                    CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                    // Cases 0 to 2 run only when the buffer field for that parameter group is
                    // present; a null field skips the type with no log entry.
                    if (importData.tempList != null) {
                        ((ReceiptImporter) this.importer).importProductDefaultsParams(importData);
                    }
                    break;
                }
                case 1: {
                    CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                    if (importData.tempSet != null) {
                        ((ReceiptImporter) this.importer).importShopInfoParams(importData);
                    }
                    break;
                }
                case 2: {
                    CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                    if (importData.tempCache != null) {
                        ((ReceiptImporter) this.importer).importDocumentParams(importData);
                    }
                    break;
                }
                case 3:
                    // The store import runs only while the buffer's store iterator still has
                    // entries.
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterI)) {
                        ((ReceiptImporter) this.importer).importStores((CustomerImportBuffer) this.importData);
                        try {
                            int currentMode = this.mode;
                            // Modes other than 1 and 2 leave the default store unchanged. This
                            // break exits the switch from inside the try.
                            if (currentMode != 1 && currentMode != 2) {
                                break;
                            }
                            // A warehouse id of -1 means none is set. Otherwise the id is used as
                            // a store external id in string form (7 becomes "7"), the matching
                            // store id is looked up, and that store becomes the default.
                            if (((TAppInvent) InventApp.app).getDefaultWarehouseId() != -1) {
                                InventApp app = InventApp.app;
                                ((TAppInvent) app).setDefaultStore(((TAppInvent) app).database.getStore(((TAppInvent) app).database.findStoreIdByExternalId(String.valueOf(((TAppInvent) InventApp.app).getDefaultWarehouseId()))));
                            }
                        } catch (Exception e) {
                            // A failure while picking the default store is only logged, because
                            // the stores themselves have already been imported by this point.
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                    break;
                case 4:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterB)) {
                        ((ReceiptImporter) this.importer).importOperatorProfiles((CustomerImportBuffer) this.importData);
                    }
                    break;
                case 5:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterC)) {
                        ((ReceiptImporter) this.importer).importOperators((CustomerImportBuffer) this.importData);
                    }
                    break;
                case 6:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterE)) {
                        ((ReceiptImporter) this.importer).importUnitNames((CustomerImportBuffer) this.importData);
                    }
                    break;
                case 7:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterF)) {
                        ((ReceiptImporter) this.importer).importProductGroups((CustomerImportBuffer) this.importData);
                    }
                    break;
                case 8:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterG)) {
                        ((ReceiptImporter) this.importer).importBarcodeFormats((CustomerImportBuffer) this.importData);
                    }
                    break;
                // A DataException stops the remaining entries, but formats already saved stay
                // saved and are counted in the log line.
                case 9:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterH)) {
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                        ImportLogger importLogger = receiptImporter.context;
                        int saved = 0;
                        try {
                            importLogger.log(Level.INFO, InventApp.app.getString(R.string.log_importing_document_number_formats), true);
                            while (CustomerImportBuffer.hasMore(importData.customerIterH)) {
                                // Each entry is a ValueHolder4 whose value carries the format to
                                // save.
                                DocumentNumberFormat docNumberFormat = (DocumentNumberFormat) ((ValueHolder4) importData.customerIterH.next()).value;
                                receiptImporter.owner.saveDocFormatNumber(docNumberFormat);
                                saved++;
                            }
                        } catch (DataException e) {
                            importLogger.logError(InventApp.app.getString(R.string.log_error_saving_document_number_formats), e, true);
                        } finally {
                            // The iterator is dropped in every outcome, so after an error the
                            // buffer no longer holds the entries that were not saved.
                            importData.customerIterH = null;
                            // Example: three formats saved and then a DataException on the fourth
                            // gives saved = 3, and that count is logged after the error message.
                            if (saved > 0) {
                                importLogger.log(Level.INFO, InventApp.app.getString(R.string.log_document_number_formats_saved, Integer.valueOf(saved)), false);
                            }
                        }
                    }
                    break;
                case 10:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterD)) {
                        ((ReceiptImporter) this.importer).importVarRates((CustomerImportBuffer) this.importData);
                    }
                    break;
                case 11:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterJ)) {
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                        PosRepository serverContext = receiptImporter.owner;
                        ImportLogger importLogger = receiptImporter.context;
                        int updated = 0;
                        int deleted = 0;
                        try {
                            importLogger.log(Level.INFO, InventApp.app.getString(R.string.log_importing_countries), true);
                            // Every stored country is loaded once, and the matching below searches
                            // this list rather than the database.
                            DocumentCache countryList = serverContext.loadAllCountries();
                            // Active countries with an external id; those not present in the import get deactivated
                            HashSet<CountryRecord> hashSet = new HashSet<>();
                            ArrayList arrayList = countryList.items;
                            int size = arrayList.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                CountryRecord countryRecord = (CountryRecord) arrayList.get(i2);
                                String str = countryRecord.externalId;
                                if (countryRecord.active && str != null && !str.isEmpty()) {
                                    hashSet.add(countryRecord);
                                }
                            }
                            while (CustomerImportBuffer.hasMore(importData.customerIterJ)) {
                                CountryRecord countryRecord2 = (CountryRecord) ((ValueHolder4) importData.customerIterJ.next()).value;
                                String str2 = countryRecord2.externalId;
                                ArrayList arrayList2 = countryList.items;
                                CountryRecord countryRecord3 = null;
                                int size2 = arrayList2.size();
                                // This is a linear search for the first stored country with the
                                // same external id. An imported record with a null external id
                                // never matches.
                                for (int i4 = 0; i4 < size2; i4++) {
                                    CountryRecord countryRecord4 = (CountryRecord) arrayList2.get(i4);
                                    if (str2 != null && str2.equals(countryRecord4.externalId)) {
                                        countryRecord3 = countryRecord4;
                                        break;
                                    }
                                }
                                // Copying the stored countryId makes the save update that country
                                // instead of adding another one. An inactive stored country is
                                // matched and reused as well.
                                if (countryRecord3 != null) {
                                    countryRecord2.countryId = countryRecord3.countryId;
                                }
                                serverContext.saveEntity(countryRecord2);
                                // The same object taken from the list is removed, so a matched
                                // country escapes deactivation. For an unmatched record this
                                // removes null, which changes nothing.
                                hashSet.remove(countryRecord3);
                                // Every imported record is counted, whether it matched a stored
                                // country or not.
                                updated++;
                            }
                            Iterator<CountryRecord> it = hashSet.iterator();
                            // Example: stored active countries have external ids A and B, and the
                            // import holds A and C. A is updated, C is saved, and B is
                            // deactivated, giving updated = 2 and deleted = 1.
                            while (it.hasNext()) {
                                CountryRecord countryRecord5 = it.next();
                                // Countries missing from the import are marked inactive and saved,
                                // not removed, and they are reported as disabled.
                                countryRecord5.active = false;
                                serverContext.saveEntity(countryRecord5);
                                deleted++;
                            }
                        } catch (DataException e) {
                            importLogger.logError(((TAppInvent) InventApp.app).getString(R.string.log_error_saving_countries), e, true);
                        } finally {
                            // As with the document number formats, the iterator is dropped in
                            // every outcome.
                            importData.customerIterJ = null;
                            if (updated > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(R.string.log_countries_updated, Integer.valueOf(updated)), false);
                            }
                            if (deleted > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(R.string.log_countries_disabled, Integer.valueOf(deleted)), false);
                            }
                        }
                    }
                    break;
                case 12:
                    if (CustomerImportBuffer.hasMore(((CustomerImportBuffer) this.importData).customerIterK)) {
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                        PosRepository serverContext = receiptImporter.owner;
                        ImportLogger importLogger = receiptImporter.context;
                        int updated = 0;
                        int deleted = 0;
                        try {
                            // Follows the same pattern as countries: load the stored profiles,
                            // update the matches, then deactivate active profiles with an external
                            // id that the import left out.
                            DocumentCache lotControlProfiles = serverContext.getLotControlProfiles();
                            // Active profiles with an external id; those not present in the import get deactivated
                            HashSet<LotControlProfile> hashSet = new HashSet<>();
                            ArrayList arrayList = lotControlProfiles.items;
                            int size = arrayList.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                LotControlProfile lotControlProfile = (LotControlProfile) arrayList.get(i2);
                                String str = lotControlProfile.externalId;
                                if (lotControlProfile.active && str != null && !str.isEmpty()) {
                                    hashSet.add(lotControlProfile);
                                }
                            }
                            while (CustomerImportBuffer.hasMore(importData.customerIterK)) {
                                LotControlProfile lotControlProfile2 = (LotControlProfile) ((ValueHolder4) importData.customerIterK.next()).value;
                                // The cache finds the stored profile by external id. Copying its
                                // profileId makes the save update that profile.
                                LotControlProfile findLotByExternalId = lotControlProfiles.findLotByExternalId(lotControlProfile2.externalId);
                                if (findLotByExternalId != null) {
                                    lotControlProfile2.profileId = findLotByExternalId.profileId;
                                }
                                serverContext.saveEntity(lotControlProfile2);
                                // A matched profile is taken out of the deactivation set; for no
                                // match this removes null, which has no effect.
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
                        } catch (DataException e) {
                            importLogger.logError(InventApp.app.getString(R.string.log_error_saving_lot_profiles), e, true);
                        } catch (Exception e) {
                            importLogger.logError(InventApp.app.getString(R.string.log_error_importing_lot_profiles), e, true);
                        } finally {
                            // Counts reached before a failure are still reported.
                            if (updated > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(R.string.log_lot_profiles_updated, Integer.valueOf(updated)), false);
                            }
                            if (deleted > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(R.string.log_lot_profiles_disabled, Integer.valueOf(deleted)), false);
                            }
                        }
                    }
                    break;
                case 13: {
                    CustomerImportBuffer importData = (CustomerImportBuffer) this.importData;
                    ValueMap fractionsData = importData.tempRecord;
                    // Runs only when the buffer carries a record for this type. That record's
                    // fields map tells which tables it contains.
                    if (fractionsData != null) {
                        ConcurrentHashMap values = fractionsData.fields;
                        ReceiptImporter receiptImporter = (ReceiptImporter) this.importer;
                        PosRepository serverContext = receiptImporter.owner;
                        ImportLogger importLogger = receiptImporter.context;
                        int read = 0;
                        try {
                            // Holds the stored fractions, which are searched by ordinal, external
                            // id and name.
                            OrderList fractions = importData.tempBuffer;
                            // Presence is tested with the upper-cased key, while getTable receives
                            // the key as written.
                            if (values.containsKey("WyslaneId".toUpperCase())) {
                                DataArray sentList = fractionsData.getTable("WyslaneId");
                                for (int i3 = 0; i3 < sentList.items.size(); i3++) {
                                    ValueMap sent = (ValueMap) sentList.get(i3);
                                    Integer posFractionId = sent.getInteger("PosFrakId");
                                    Integer pcmFractionId = sent.getInteger("PcmFrakId");
                                    // If any sent entry's PosFrakId matches a stored fraction, a
                                    // DataException ends the whole type and is logged as a save
                                    // error. Entries that do not match change nothing.
                                    if (fractions.findByOrdinal(posFractionId) != null) {
                                        throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_function_unavailable, "drsUpdateFractionExternalId()"));
                                    }
                                }
                            }
                            if (values.containsKey("OdczytaneFrakcje".toUpperCase())) {
                                DataArray readList = fractionsData.getTable("OdczytaneFrakcje");
                                for (int i3 = 0; i3 < readList.items.size(); i3++) {
                                    ValueMap readFraction = (ValueMap) readList.get(i3);
                                    FractionRecord fractionRecord = new FractionRecord(readFraction, true);
                                    String externalId = fractionRecord.externalId;
                                    // A null external id is looked up as an empty string.
                                    FractionRecord byExternalId = fractions.findByExternalId(externalId != null ? externalId : "");
                                    FractionRecord byName = fractions.findByName(fractionRecord.name);
                                    // A fraction that is unknown by both external id and name is
                                    // saved as new. A fraction already found by external id is
                                    // left as stored.
                                    if (byExternalId == null && byName == null) {
                                        serverContext.saveEntity(fractionRecord);
                                    }
                                    // When a fraction is known only by name, a positive numeric
                                    // external id raises a DataException, and anything else is
                                    // skipped. Example: "15" parses to 15 and throws, while "X1"
                                    // counts as 0 and passes.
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
                                        if (parsedId > 0) {
                                            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_function_unavailable, "drsUpdateFractionExternalId()"));
                                        }
                                    }
                                    // Counts each row processed without an exception, whether or
                                    // not it was saved.
                                    read++;
                                }
                            }
                        } catch (DataException e) {
                            importLogger.logError(InventApp.app.getString(R.string.log_error_saving_drs_fractions), e, true);
                        } catch (Exception e) {
                            importLogger.logError(InventApp.app.getString(R.string.log_error_importing_drs_fractions), e, true);
                        } finally {
                            if (read > 0) {
                                importLogger.log(Level.INFO, ((TAppInvent) InventApp.app).getString(R.string.log_drs_fractions_read, Integer.valueOf(read)), false);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable throwable) {
            // Rethrows whatever escaped, checked or not, as the original object without wrapping
            // or declaring it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sets mode to 0 and every other listed field to a String rather than to the types the main
     * constructor stores. The fields context and listener stay null.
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
        importData = "";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
