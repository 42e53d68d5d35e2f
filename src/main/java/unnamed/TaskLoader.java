/*
 * Fetches one category of reference data from the server per TaskLoader instance and stages it in
 * the task's CustomerImportBuffer. execute dispatches on the mode given at construction; every
 * branch logs a progress message through the task's logger and waits for the connection, and most
 * branches then obtain a reader from the SyncController, request rows and map each into a ValueMap
 * record wrapped in ValueHolder4. Each mode writes its own buffer field, usually an iterator
 * assigned only after all rows were read, so a failed load leaves that field untouched. Connection
 * errors become ImportException carrying the server's message, while most data errors become
 * ImportException with a localized category message.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.R;

/**
 * Holds only the owning task and the mode, both final; one instance performs one load per execute
 * call and keeps no other state.
 */
public final class TaskLoader {
    /**
     * Supplies the logger for progress messages and the importData target; every branch casts
     * importData to CustomerImportBuffer and the logger to ImportLogger without checking, so other
     * types fail with ClassCastException.
     */
    public final ImportTask context;
    /**
     * Chooses the branch in execute: 0 to 12 pick a specific category, and any other value,
     * negatives included, falls through to the default VAT rate branch.
     */
    public final int mode;

    public TaskLoader(ImportTask context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Runs request code 27, which must yield a cursor, and turns each row into a unit record with
     * the JMid id as text, the name, a negated precision and IsActive set to true; the list goes
     * to customerIterE.
     */
    private final void loadMeasureUnits(SyncController connection2) {
        ImportTask task = this.context;
        UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_units, (ImportLogger) task.logger, Level.INFO, true);
        connection2.awaitConnection();
        ReceiptImporter reader = connection2.newDocumentReader();
        CustomerImportBuffer buffer = (CustomerImportBuffer) task.importData;
        ArrayList<ValueHolder4> list = new ArrayList<>();
        DataExchangeClient repository = reader.binding;
        ResultCursor cursor;
        try {
            ConnectionInfo info = repository.session;
            String notConnectedMessage = info.notConnectedMessage;
            // The session is checked before the request is built; a missing session or a dropped
            // connection is reported with the session's own not-connected message, which the catch
            // below turns into ImportException.
            if (info.session == null || !info.isConnected()) {
                throw new ConnectionException2(notConnectedMessage);
            }
            ServerCallTask request = new ServerCallTask(info.session, null, 27, null, 0);
            // run() is called directly, so the request executes on the current thread and its
            // outcome is read back from the error and result fields right after it returns.
            request.run();
            // A failure recorded by the request is rethrown here; when it is a
            // ConnectionException2 it is caught below and wrapped like the other connection
            // errors.
            if (request.error != null) {
                throw request.error;
            }
            cursor = (ResultCursor) request.result;
            // A request that neither failed nor returned a cursor is treated the same as a lost
            // connection.
            if (cursor == null) {
                throw new ConnectionException2(notConnectedMessage);
            }
        } catch (ConnectionException2 e) {
            throw new ImportException(e.getMessage(), e, 0);
        }
        try {
            while (cursor.next()) {
                ValueMap source = cursor.current();
                ValueMap row = new ValueMap();
                row.putString("ExternalId", "" + source.getInteger("JMid"));
                row.putString("Name", source.getString("Nazwa"));
                // intValue() on a null Precyzja throws NullPointerException, which the
                // DataException3 catch does not wrap; a present value is stored with its sign
                // flipped, e.g. 3 becomes -3.
                row.putInteger(source.getInteger("Precyzja").intValue() * -1, "Precission");
                row.putBoolean("IsActive", Boolean.TRUE);
                list.add(new ValueHolder4(row));
            }
            // Assigned only after the whole cursor was read, so a DataException3 part way through
            // leaves customerIterE as it was.
            buffer.customerIterE = list.iterator();
        } catch (DataException3 e) {
            throw new ImportException(InventApp.app.getString(R.string.error_import_units), e, 0);
        } finally {
            // Closes the cursor both on success and on any exception thrown from the loop.
            cursor.close();
        }
    }

    /**
     * Runs request code 18 and maps each row into an item group record; GroupId and ItemCount are
     * always -1 and IsReadOnly always true, while the active, hidden, serial-number and parent
     * values are derived per row. The list goes to customerIterF.
     */
    private final void loadItemGroups(SyncController connection2) {
        ImportTask task = this.context;
        UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_assortments, (ImportLogger) task.logger, Level.INFO, true);
        connection2.awaitConnection();
        ReceiptImporter reader = connection2.newDocumentReader();
        CustomerImportBuffer buffer = (CustomerImportBuffer) task.importData;
        Integer noValue = -1;
        Integer flagSet = 1;
        ArrayList<ValueHolder4> list = new ArrayList<>();
        DataExchangeClient repository = reader.binding;
        ResultCursor cursor;
        try {
            ConnectionInfo info = repository.session;
            String notConnectedMessage = info.notConnectedMessage;
            if (info.session == null || !info.isConnected()) {
                throw new ConnectionException2(notConnectedMessage);
            }
            ServerCallTask request = new ServerCallTask(info.session, null, 18, null, 0);
            request.run();
            if (request.error != null) {
                throw request.error;
            }
            cursor = (ResultCursor) request.result;
            if (cursor == null) {
                throw new ConnectionException2(notConnectedMessage);
            }
        } catch (ConnectionException2 e) {
            throw new ImportException(e.getMessage(), e, 0);
        }
        try {
            while (cursor.next()) {
                ValueMap source = cursor.current();
                // The presence test upper-cases the column name before looking in fields. A row
                // without CzyPrzydzial counts as active; with the column, its boolean decides, so
                // false yields an inactive group.
                boolean hasAssignmentFlag = source.fields.containsKey("CzyPrzydzial".toUpperCase());
                boolean serialNumberRequired = false;
                boolean isActive = !hasAssignmentFlag || source.getBoolean("CzyPrzydzial");
                ValueMap row = new ValueMap();
                row.putInteger(noValue, "GroupId");
                row.putInteger(noValue, "ItemCount");
                row.putString("ExternalId", "" + source.getInteger("Asid"));
                row.putBoolean("IsActive", isActive);
                row.putBoolean("IsReadOnly", Boolean.TRUE);
                row.putString("Name", source.getString("Nazwa"));
                row.putBoolean("QuantityRequired", source.getBoolean("IloscWym"));
                row.putBoolean("WeightRequired", source.getBoolean("WagaWym"));
                row.putInteger(source.getInteger("Wiek"), "CustomerAge");
                Integer hiddenOnPanels = source.getInteger("UkrytyNaPanelach");
                // Only the exact value 1 sets the flag; null, 0 or 2 all give false.
                // HiddenOnBiller below follows the same rule.
                row.putBoolean("HiddenOnPanels", hiddenOnPanels != null && hiddenOnPanels.equals(flagSet));
                Integer hiddenOnBiller = source.getInteger("UkrytyNaBonowniku");
                row.putBoolean("HiddenOnBiller", hiddenOnBiller != null && hiddenOnBiller.equals(flagSet));
                // The value is read through CarDriverUtil.readField; when it returns null, the
                // default false set above is kept.
                Boolean serialFlag = (Boolean) CarDriverUtil.readField(source, "SerialNumberRequired", FieldType.BOOLEAN);
                if (serialFlag != null) {
                    serialNumberRequired = serialFlag;
                }
                row.putBoolean("SerialNumberRequired", serialNumberRequired);
                // The parent link is written only when the column exists; otherwise the record has
                // no ParentGroupExtId key at all.
                if (source.fields.containsKey("RodzicAsId".toUpperCase())) {
                    row.putString("ParentGroupExtId", "" + source.getString("RodzicAsId"));
                }
                list.add(new ValueHolder4(row));
            }
            buffer.customerIterF = list.iterator();
        } catch (DataException3 e) {
            throw new ImportException(InventApp.app.getString(R.string.error_import_assortments), e, 0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs request code 7 for barcode formats and reconciles them with the formats stored locally.
     * Each server row is matched by ExternalId to a local format whose id is copied into the row,
     * and each local format that was active, had a non-empty external id and got no match is
     * appended as a deactivated record. Server rows and deactivations share one list published to
     * customerIterG.
     */
    private final void loadPluCodes(SyncController connection2) {
        ImportTask task = this.context;
        UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_barcode_formats, (ImportLogger) task.logger, Level.INFO, true);
        connection2.awaitConnection();
        ReceiptImporter reader = connection2.newDocumentReader();
        CustomerImportBuffer buffer = (CustomerImportBuffer) task.importData;
        ArrayList<ValueHolder4> list = new ArrayList<>();
        DataExchangeClient repository = reader.binding;
        ResultCursor cursor;
        try {
            ConnectionInfo info = repository.session;
            String notConnectedMessage = info.notConnectedMessage;
            if (info.session == null || !info.isConnected()) {
                throw new ConnectionException2(notConnectedMessage);
            }
            ServerCallTask request = new ServerCallTask(info.session, null, 7, null, 0);
            request.run();
            if (request.error != null) {
                throw request.error;
            }
            cursor = (ResultCursor) request.result;
            if (cursor == null) {
                throw new ConnectionException2(notConnectedMessage);
            }
        } catch (ConnectionException2 e) {
            throw new ImportException(e.getMessage(), e, 0);
        }
        // Active barcode formats that carry an external id; those not matched by a PLU row get deactivated
        HashMap<Integer, BarcodeFormat> activeFormats = new HashMap<>();
        BarcodeFormatList records;
        try {
            // The loaded list serves twice: it fills activeFormats here and it is scanned for each
            // server row below, where every loaded format counts, active or not.
            records = reader.owner.loadBarcodeFormats(true);
            for (Object item : (ArrayList<?>) records.delegate) {
                BarcodeFormat format = (BarcodeFormat) item;
                String externalId = format.externalId;
                if (format.isActive && externalId != null && !externalId.isEmpty()) {
                    // Keyed by barcodeFormatId, so formats sharing an id keep only the last one
                    // seen.
                    activeFormats.put(format.barcodeFormatId, format);
                }
            }
        } catch (DataException e) {
            ((ImportLogger) reader.printSession).logError(InventApp.app.getString(R.string.error_read_barcode_formats), e, true);
            // The try-finally below has not been entered yet, so the cursor is closed here before
            // the early return; the error is only logged, not thrown, and customerIterG stays
            // unchanged.
            cursor.close();
            return;
        }
        try {
            while (cursor.next()) {
                ValueMap source = cursor.current();
                ValueMap row = new ValueMap();
                // ExternalId is the decimal text of kwid and is also the key used to find the
                // local format below; a null kwid throws NullPointerException outside the
                // DataException3 catch.
                String externalId = Integer.toString(source.getInteger("kwid").intValue());
                row.putString("ExternalId", externalId);
                row.putBoolean("IsActive", Boolean.TRUE);
                row.putString("Name", source.getString("Nazwa"));
                row.putString("Prefix", Integer.toString(source.getInteger("prefix").intValue()));
                row.putInteger(source.getInteger("czescstala"), "NumberLength");
                // Unboxing into int means a null dodkontrola throws NullPointerException. That is
                // not an DataException3, so it leaves the method unwrapped.
                int plu = source.getInteger("dodkontrola");
                // The value splits into tens and last digit: 31 gives PluGroupIdentifier 3 and
                // PriceVerifier true since 31 - 30 = 1; 30 gives 3 and false; 1 gives 0 and true;
                // -11 gives -1 and false because the remainder is -1.
                int dod = plu / 10;
                row.putInteger(dod, "PluGroupIdentifier");
                row.putBoolean("PriceVerifier", plu - dod * 10 == 1);
                row.putInteger(source.getInteger("wartoscwkodzie"), "WeighedInterpretation");
                row.putInteger(source.getInteger("PrecyzjawKodzie"), "WeighedPrecision");
                BarcodeFormat match = null;
                // Linear scan for each server row, so work grows with rows times local formats;
                // the first format whose externalId equals the row's wins.
                for (Object item : (ArrayList<?>) records.delegate) {
                    BarcodeFormat format = (BarcodeFormat) item;
                    if (externalId.equals(format.externalId)) {
                        match = format;
                        break;
                    }
                }
                // A matched format is removed from activeFormats so it is not deactivated later;
                // if two rows share an ExternalId both get the same BarcodeFormatId and the second
                // removal finds nothing.
                if (match != null) {
                    row.putInteger(match.barcodeFormatId, "BarcodeFormatId");
                    activeFormats.remove(match.barcodeFormatId);
                }
                list.add(new ValueHolder4(row));
            }
            // Whatever remains in activeFormats had no server row; each loaded object is marked
            // inactive before toRecord is called, and its record is appended after the server
            // rows.
            for (BarcodeFormat format : activeFormats.values()) {
                format.isActive = false;
                list.add(new ValueHolder4(format.toRecord()));
            }
            buffer.customerIterG = list.iterator();
        } catch (DataException3 e) {
            throw new ImportException(InventApp.app.getString(R.string.error_import_barcode_formats), e, 0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs request code 13 and builds a DocumentNumberFormat per row from the document type, a
     * numbering variant and the DocNumberFormat string; rows whose code DocumentType.fromCode does
     * not resolve are skipped. The list goes to customerIterH.
     */
    private final void loadDocumentTypes(SyncController connection2) {
        ImportTask task = this.context;
        UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_document_number_formats, (ImportLogger) task.logger, Level.INFO, true);
        connection2.awaitConnection();
        ReceiptImporter reader = connection2.newDocumentReader();
        CustomerImportBuffer buffer = (CustomerImportBuffer) task.importData;
        ArrayList<ValueHolder4> list = new ArrayList<>();
        DataExchangeClient repository = reader.binding;
        ResultCursor cursor;
        try {
            ConnectionInfo info = repository.session;
            String notConnectedMessage = info.notConnectedMessage;
            if (info.session == null || !info.isConnected()) {
                throw new ConnectionException2(notConnectedMessage);
            }
            ServerCallTask request = new ServerCallTask(info.session, null, 13, null, 0);
            request.run();
            if (request.error != null) {
                throw request.error;
            }
            cursor = (ResultCursor) request.result;
            if (cursor == null) {
                throw new ConnectionException2(notConnectedMessage);
            }
        } catch (ConnectionException2 e) {
            throw new ImportException(e.getMessage(), e, 0);
        }
        try {
            while (cursor.next()) {
                ValueMap source = cursor.current();
                // Both values are unboxed into int before the type is known, so every row needs
                // both columns non-null, including rows that are not the DRS type; a null throws
                // NullPointerException.
                int docType = source.getInteger("DocumentType");
                int numberType = source.getInteger("TypNumeruPcm");
                DocumentType docTypeVal = DocumentType.fromCode(docType);
                int type = 0;
                // Only the returnable packaging DRS type uses TypNumeruPcm: 189, 190 and 191 map
                // to variants 0, 1 and 2. Every other type keeps variant 0 whatever TypNumeruPcm
                // holds.
                if (docTypeVal == DocumentType.dtReturnablePackagingDRS) {
                    switch (numberType) {
                        case 189:
                            type = 0;
                            break;
                        case 190:
                            type = 1;
                            break;
                        case 191:
                            type = 2;
                            break;
                        default:
                            // An unknown value on a DRS row aborts the whole load with
                            // IllegalStateException, which the DataException3 catch does not wrap;
                            // the finally still closes the cursor.
                            throw new IllegalStateException("Unexpected value TypNumeruPcm: " + numberType);
                    }
                }
                // When fromCode returns null the row is dropped without an error; the DRS
                // comparison above is simply false for null.
                if (docTypeVal != null) {
                    DocumentNumberFormat r = new DocumentNumberFormat(docTypeVal, type, source.getString("DocNumberFormat"));
                    list.add(new ValueHolder4(r));
                }
            }
            buffer.customerIterH = list.iterator();
        } catch (DataException3 e) {
            throw new ImportException(InventApp.app.getString(R.string.error_downloading_data_from_server), e, 0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the load selected by mode; cases 8 to 11 delegate to the private loaders above and the
     * rest are written inline. Every case ends in a return, so one call loads exactly one
     * category.
     */
    public final void execute(SyncController connection2) {
        ImportTask importTask = this.context;
        switch (this.mode) {
            case 0: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_countries, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                ArrayList<ValueHolder4> list = new ArrayList<>();
                DataExchangeClient repository = reader.binding;
                ValueMap result;
                try {
                    ConnectionInfo info = repository.session;
                    String msg = info.notConnectedMessage;
                    if (info.session == null || !info.isConnected()) {
                        throw new ConnectionException2(msg);
                    }
                    // This request yields a single ValueMap, not a cursor, so a null result is
                    // reported as not connected.
                    ServerCallTask requestTask = new ServerCallTask(info.session, null, 131, null, 1);
                    requestTask.run();
                    if (requestTask.error != null) {
                        throw requestTask.error;
                    }
                    result = (ValueMap) requestTask.result;
                    if (result == null) {
                        throw new ConnectionException2(msg);
                    }
                } catch (ConnectionException2 e) {
                    throw new ImportException(e.getMessage(), e, 0);
                }
                try {
                    // A response without the Kraje table still sets customerIterJ, just to an
                    // empty iterator.
                    if (result.fields.containsKey("Kraje".toUpperCase())) {
                        DataArray countries = result.getTable("Kraje");
                        for (int j = 0; j < countries.items.size(); j++) {
                            // Each entry is cast to ValueMap and turned into a CountryRecord; the
                            // catch takes any Exception, so a failed cast or a
                            // NullPointerException also becomes ImportException with the countries
                            // message.
                            CountryRecord country = new CountryRecord((ValueMap) countries.get(j), true);
                            list.add(new ValueHolder4(country));
                        }
                    }
                    buffer.customerIterJ = list.iterator();
                    return;
                } catch (Exception exception) {
                    throw new ImportException(InventApp.app.getString(R.string.error_import_countries), exception, 0);
                }
            }
            case 1: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_lot_profiles, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                ArrayList<ValueHolder4> list = new ArrayList<>();
                DataExchangeClient repository = reader.binding;
                // An empty parameter map goes with request code 100, whereas the other cursor
                // requests in this class pass null.
                ValueMap params = new ValueMap();
                ResultCursor resultCursor;
                try {
                    ConnectionInfo info = repository.session;
                    String msg = info.notConnectedMessage;
                    if (info.session == null || !info.isConnected()) {
                        throw new ConnectionException2(msg);
                    }
                    ServerCallTask requestTask = new ServerCallTask(info.session, null, 100, params, 0);
                    requestTask.run();
                    if (requestTask.error != null) {
                        throw requestTask.error;
                    }
                    resultCursor = (ResultCursor) requestTask.result;
                    if (resultCursor == null) {
                        throw new ConnectionException2(msg);
                    }
                } catch (ConnectionException2 e) {
                    throw new ImportException(e.getMessage(), e, 0);
                }
                try {
                    while (resultCursor.next()) {
                        // Each cursor row goes straight into a LotControlProfile; any exception
                        // while iterating is wrapped with the lot profile message, and the finally
                        // still closes the cursor.
                        LotControlProfile profile = new LotControlProfile(resultCursor.current(), true);
                        list.add(new ValueHolder4(profile));
                    }
                    buffer.customerIterK = list.iterator();
                    return;
                } catch (Exception exception) {
                    throw new ImportException(InventApp.app.getString(R.string.error_import_lot_control_profiles), exception, 0);
                } finally {
                    resultCursor.close();
                }
            }
            case 2: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_drs_fractions, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                try {
                    // Here data flows the other way: local DRS fractions are converted to records
                    // and sent with sendSentItems, and both the local list and the server's
                    // response are stored in the buffer.
                    OrderList drsFractions = reader.owner.loadFrakcjaDrs();
                    DataArray records = drsFractions.toRecords();
                    DataExchangeClient repository = reader.binding;
                    ValueMap response;
                    try {
                        // A ConnectionException2 from the send is wrapped with its own message;
                        // the outer catch wraps any Exception raised while loading or converting
                        // the fractions, also keeping its message.
                        response = repository.session.sendSentItems(records);
                    } catch (ConnectionException2 exception) {
                        throw new ImportException(exception.getMessage(), exception, 0);
                    }
                    // Both buffer fields are set together and only after the send succeeded.
                    buffer.tempBuffer = drsFractions;
                    buffer.tempRecord = response;
                    return;
                } catch (Exception exception) {
                    throw new ImportException(exception.getMessage(), exception, 0);
                }
            }
            case 3: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_store_data, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                DataExchangeClient repository = reader.binding;
                ValueMap config;
                try {
                    // Only ConnectionException2 from fetchConfig is wrapped here; other failures
                    // propagate as thrown.
                    config = repository.session.fetchConfig();
                } catch (ConnectionException2 exception) {
                    throw new ImportException(exception.getMessage(), exception, 0);
                }
                try {
                    // A fresh ImportTask serves only as a holder for the store details; its fields
                    // receive the config values as assigned below and the object is stored in
                    // buffer.tempSet.
                    ImportTask companyInfo = new ImportTask();
                    // Name without trailing line breaks
                    StringBuilder builder = new StringBuilder(config.getString("Name"));
                    while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    companyInfo.context = builder.toString();
                    companyInfo.listener = config.getString("BankAccount");
                    companyInfo.database = config.getString("BankName");
                    companyInfo.logger = config.getString("City");
                    companyInfo.cancelled = config.getString("Nip");
                    companyInfo.types = config.getString("PhoneNumber");
                    companyInfo.cleanupExecutor = config.getString("Street");
                    companyInfo.importer = config.getString("House");
                    companyInfo.importData = config.getString("Apartment");
                    companyInfo.executor = config.getString("ZipCode");
                    companyInfo.mode = config.getInteger("Number");
                    buffer.tempSet = companyInfo;
                    return;
                } catch (DataException3 e) {
                    throw new ImportException(e.getMessage(), e, 0);
                }
            }
            case 4: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_document_parameters, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                // Sales settings come purely from readParam2 lookups by section and parameter
                // name; none of these reads sits in a try, so a failing read propagates unwrapped
                // and tempCache keeps its old value.
                SalesSettings salesSettings = new SalesSettings();
                salesSettings.orderPriceEditing = connection2.readParam2("Zakupy", "ZamowieniaEdycjaCeny");
                salesSettings.extraDocumentComment = connection2.readParam2("Inne", "DodatkowyKomentarzNaDokumentach");
                salesSettings.blockZeroQuantitiesAndPrices = connection2.readParam2("Inne", "BlokadaZerowychIlosciICen");
                salesSettings.purchaseEntryByValue = connection2.readParam2("Zakupy", "ZakupyWprowadzaniePrzezWartosc");
                salesSettings.purchaseGrossAmounts = connection2.readParam2("Zakupy", "ZakupyKwotyBrutto");
                salesSettings.salesTaxFromGross = connection2.readParam2("Sprzedaz", "SprzedazPodatekOdBrutto");
                salesSettings.salesUnitPriceEditAfterDiscount = connection2.readParam2("Sprzedaz", "SprzedazEdycjaCenyJednostkowejPoRabacie");
                salesSettings.salesCustomerOrderBlocksStock = connection2.readParam2("Sprzedaz", "SprzedazZamOdbBlokujeStany");
                salesSettings.salesOnOutOfStock = connection2.readParam2("Sprzedaz", "SprzedazPrzyBrakuTowaru");
                // The abbreviation parameters form a nested object attached to the sales settings
                // before the remaining sales parameters are read.
                AbbreviationSettings abbreviationSettings = new AbbreviationSettings();
                abbreviationSettings.lowercaseLetters = connection2.readParam2("NazwaSkrocona", "CzyMaleLitery");
                abbreviationSettings.polishCharacters = connection2.readParam2("NazwaSkrocona", "CzyPolskieZnaki");
                abbreviationSettings.otherSeparators = connection2.readParam2("NazwaSkrocona", "InneSeparatory");
                abbreviationSettings.abbreviationMode = connection2.readParam2("NazwaSkrocona", "JakTworzycSkrot");
                abbreviationSettings.maxLength = connection2.readParam2("NazwaSkrocona", "MaxDlugosc");
                abbreviationSettings.minLength = connection2.readParam2("NazwaSkrocona", "MinDlugosc");
                abbreviationSettings.spaceReplacement = connection2.readParam2("NazwaSkrocona", "SpacjeZamienicNaZnak");
                abbreviationSettings.specialCharacters = connection2.readParam2("NazwaSkrocona", "ZnakiSpecjalne");
                abbreviationSettings.ignoreSpacesOnCompare = connection2.readParam2("NazwaSkrocona", "SpacjeUsunacPrzyPorownaniu");
                salesSettings.abbreviation = abbreviationSettings;
                salesSettings.purchaseClearanceAnalysis = connection2.readParam2("Zakupy", "ZakupyAnalizaTowWyprzedazowy");
                salesSettings.purchaseClearanceAnalysisMp = connection2.readParam2("Zakupy", "ZakupyAnalizaTowWyprzedazowyMP");
                salesSettings.salesCanPayForCustomerOrder = connection2.readParam2("Sprzedaz", "SprzedazMoznaPlacicZaZamOdb");
                salesSettings.salesCustomerOrderCreditOverrun = connection2.readParam2("Sprzedaz", "SprzedazZamOdbPrzekroczenieKredytu");
                salesSettings.salesCreditIncludesLooseDeliveryNotes = connection2.readParam2("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneWZki");
                salesSettings.salesCreditIncludesLooseProForma = connection2.readParam2("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneProFormy");
                salesSettings.salesCreditIncludesLooseCustomerOrders = connection2.readParam2("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneZamOdb");
                // Written once, after every parameter was read.
                buffer.tempCache = salesSettings;
                return;
            }
            case 5: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_warehouses, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                ArrayList<ValueHolder4> list = new ArrayList<>();
                DataExchangeClient repository = reader.binding;
                ValueMap data;
                try {
                    // Warehouses arrive from fetchData as a single map holding a Magazyny table; a
                    // map without that table still sets customerIterI to an empty iterator.
                    data = repository.session.fetchData();
                } catch (ConnectionException2 e) {
                    throw new ImportException(e.getMessage(), e, 0);
                }
                try {
                    if (data.fields.containsKey("Magazyny".toUpperCase())) {
                        DataArray table = data.getTable("Magazyny");
                        for (int k = 0; k < table.items.size(); k++) {
                            ValueMap row = new ValueMap();
                            ValueMap warehouse = (ValueMap) table.get(k);
                            row.putString("Name", warehouse.getString("Nazwa"));
                            // Number is added only when the column exists, so records for rows
                            // without it carry no Number key.
                            if (warehouse.fields.containsKey("Numer".toUpperCase())) {
                                row.putInteger(warehouse.getInteger("Numer"), "Number");
                            }
                            row.putString("ExternalId", String.valueOf(warehouse.getInteger("MagId")));
                            list.add(new ValueHolder4(row));
                        }
                    }
                    buffer.customerIterI = list.iterator();
                    return;
                } catch (DataException3 exception) {
                    throw new ImportException(InventApp.app.getString(R.string.error_import_stores), exception, 0);
                }
            }
            case 6: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_operator_profiles, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                ArrayList<ValueHolder4> list = new ArrayList<>();
                DataExchangeClient repository = reader.binding;
                ResultCursor cursor;
                try {
                    // fetchPermissions returns the cursor directly, and only its
                    // ConnectionException2 is wrapped; rows are then filtered by change date.
                    cursor = repository.session.fetchPermissions();
                } catch (ConnectionException2 e) {
                    throw new ImportException(e.getMessage(), e, 0);
                }
                try {
                    while (cursor.next()) {
                        ValueMap row = new ValueMap();
                        ValueMap source = cursor.current();
                        DateValue lastUpdate = DateConverter.convert(source.getDate("Zmiana"));
                        // Only profiles changed since the last exchange are imported
                        if (((MultiRoleHandler) reader.state).readSyncDate(SyncStep.t02_OperatorProfiles).compareToDate(lastUpdate) < 0) {
                            row.putString("ExternalId", String.valueOf(source.getInteger("Profilid")));
                            row.putInteger(source.getInteger("Typ"), "type");
                            row.putString("Name", source.getString("Nazwa"));
                            // LastUpdate stores the raw date from the row, not the converted value
                            // used in the comparison.
                            row.putDate("LastUpdate", source.getDate("Zmiana"));
                            // The Konfig table is copied whole as the record's Authorities table.
                            row.putTable(source.getTable("Konfig"), "Authorities");
                            list.add(new ValueHolder4(row));
                        }
                    }
                    buffer.customerIterB = list.iterator();
                } catch (DataException3 importException2) {
                    throw new ImportException(InventApp.app.getString(R.string.error_import_operator_profiles), importException2, 0);
                } finally {
                    cursor.close();
                }
                return;
            }
            case 7:
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_operators, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                // The document reader reads the operator accounts into the buffer it receives
                // (ImportTask saves them after the stores).
                connection2.newDocumentReader().importOperatorAccounts((CustomerImportBuffer) importTask.importData);
                return;
            case 8:
                // Cases 8 to 11 follow the shared cursor pattern kept in the private loaders
                // above.
                loadMeasureUnits(connection2);
                return;
            case 9:
                loadItemGroups(connection2);
                return;
            case 10:
                loadPluCodes(connection2);
                return;
            case 11:
                loadDocumentTypes(connection2);
                return;
            case 12: {
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_product_defaults, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                // All seven fields are reset to null before reading, so any value not read stays
                // null rather than whatever ClientSettings(0) set.
                ClientSettings clientSettings = new ClientSettings(0);
                clientSettings.defaultVatRate = null;
                clientSettings.defaultUnit = null;
                clientSettings.defaultItemGroup = null;
                clientSettings.storesMayAddEanCodes = null;
                clientSettings.storesMayAddWeighedCodes = null;
                clientSettings.storesMayAddOtherCodes = null;
                clientSettings.codesStartingWithZero = null;
                clientSettings.defaultVatRate = connection2.readParam2("Wykazy", "DomyslnaStawka");
                clientSettings.defaultUnit = connection2.readParam2("Wykazy", "DomyslnaJM");
                clientSettings.defaultItemGroup = connection2.readParam2("Wykazy", "DomyslnyAsortyment");
                // Only these three reads may fail: the exception is logged as a warning and the
                // rest of the block is skipped. If the second read throws, storesMayAddEanCodes
                // keeps its value while the weighed and other code flags stay null.
                try {
                    clientSettings.storesMayAddEanCodes = connection2.readParam2("Centrala", "WSklepachWolnoDodawacKodyEAN");
                    clientSettings.storesMayAddWeighedCodes = connection2.readParam2("Centrala", "WSklepachWolnoDodawacKodyWazone");
                    clientSettings.storesMayAddOtherCodes = connection2.readParam2("Centrala", "WSklepachWolnoDodawacKodyInne");
                } catch (Exception exception) {
                    InventApp.logger.log(Level.WARNING, exception.getMessage(), exception);
                }
                // Read after the tolerant block, so it is still attempted when a central-office
                // read failed; a failure here, like the three reads before the block, propagates
                // unwrapped.
                clientSettings.codesStartingWithZero = connection2.readParam2("Wykazy", "KodyZaczynajaceSieOdZera");
                buffer.tempList = clientSettings;
                return;
            }
            default: {
                // Any mode outside 0 to 12 lands here and loads VAT rates with request code 28
                // into customerIterD.
                UiHelpers.logResourceMessage(InventApp.app, R.string.log_downloading_vat_rates, (ImportLogger) importTask.logger, Level.INFO, true);
                connection2.awaitConnection();
                ReceiptImporter reader = connection2.newDocumentReader();
                CustomerImportBuffer buffer = (CustomerImportBuffer) importTask.importData;
                ArrayList<ValueHolder4> list = new ArrayList<>();
                DataExchangeClient repository = reader.binding;
                ResultCursor cursor;
                try {
                    ConnectionInfo info = repository.session;
                    String msg = info.notConnectedMessage;
                    if (info.session == null || !info.isConnected()) {
                        throw new ConnectionException2(msg);
                    }
                    ServerCallTask requestTask = new ServerCallTask(info.session, null, 28, null, 0);
                    requestTask.run();
                    if (requestTask.error != null) {
                        throw requestTask.error;
                    }
                    cursor = (ResultCursor) requestTask.result;
                    if (cursor == null) {
                        throw new ConnectionException2(msg);
                    }
                } catch (ConnectionException2 e) {
                    throw new ImportException(e.getMessage(), e, 0);
                }
                try {
                    while (cursor.next()) {
                        ValueMap row = new ValueMap();
                        ValueMap source = cursor.current();
                        // intValue() on a null Stawka throws NullPointerException outside the
                        // DataException3 catch; BigDecimal.valueOf on a long gives a whole number
                        // with scale 0.
                        BigDecimal rate = BigDecimal.valueOf(source.getInteger("Stawka").intValue());
                        // compareTo returns -1 only for a smaller value, so rates of -3 and above
                        // are kept: -4 is skipped, while -3 and 23 pass.
                        if (rate.compareTo(new BigDecimal(-3)) != -1) {
                            row.putDecimal("Value", rate);
                            // With scale 0 the text has no decimals, e.g. rate 23 gives ExternalId
                            // "23"; two rows with the same rate produce the same ExternalId.
                            row.putString("ExternalId", "" + rate);
                            row.putBoolean("IsActive", Boolean.TRUE);
                            // Name is set only when the column exists and is non-empty; otherwise
                            // the record has no Name key.
                            if (source.fields.containsKey("Nazwa".toUpperCase()) && !source.getString("Nazwa").isEmpty()) {
                                row.putString("Name", source.getString("Nazwa"));
                            }
                            list.add(new ValueHolder4(row));
                        }
                    }
                    // Published after the whole cursor was read; the finally closes the cursor
                    // whether the loop succeeds or throws.
                    buffer.customerIterD = list.iterator();
                } catch (DataException3 exception) {
                    throw new ImportException(InventApp.app.getString(R.string.error_import_vat_rates), exception, 0);
                } finally {
                    cursor.close();
                }
                return;
            }
        }
    }
}
