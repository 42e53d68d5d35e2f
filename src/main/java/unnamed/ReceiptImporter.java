package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Two roles under one name. As the reader of a data exchange session (built with the repository,
 * the import log, the server client and the session state) it reads documents from the server and
 * saves the reference data that TaskLoader put into a CustomerImportBuffer. As a document builder
 * it opens a stored document for completion: reads it and the documents linked to it from the
 * database, builds the new document of its target type from their lines, makes that the current
 * document (mode 3, the read document as its source) and starts the edit screen.
 */
public final class ReceiptImporter implements DocumentBuilder {
    public Activity activity;
    public Document receipt;
    public DocumentHandle handle;
    /** The list shown for the documents (an adapter); it is refreshed after an import. */
    public Object listener;

    /** Reader role: the local database the imported data is saved to. */
    public PosRepository owner;
    /** Reader role: the import log (printSession is the same log). */
    public ImportLogger context;
    public ImportLogger printSession;
    /** Reader role: the server client. */
    public DataExchangeClient binding;
    /** Reader role: the session state (sync dates, field reader). */
    public Object state;

    /** Documents (or their server ids) to read again from the server; sections picks the purpose. */
    public ArrayList<Document> documents;
    public int[] documentIds;
    public int[] sections;

    public ReceiptImporter() {
    }

    public ReceiptImporter(Activity activity, Document receipt, DocumentHandle handle) {
        this.activity = activity;
        this.receipt = receipt;
        this.handle = handle;
    }

    public ReceiptImporter(Activity activity, ArrayList<Document> documents, int[] sections, DocumentHandle handle) {
        this.activity = activity;
        this.documents = documents;
        this.sections = sections;
        this.handle = handle;
    }

    public ReceiptImporter(PosRepository database, ImportLogger logger, DataExchangeClient client, MultiRoleHandler session) {
        this.owner = database;
        this.context = logger;
        this.printSession = logger;
        this.binding = client;
        this.state = session;
    }

    /** Runs the import on a worker thread; the handle is released at the end. */
    public void execute() {
        new Thread(this::run, "ReceiptImporter").start();
    }

    private void run() {
        TAppInvent app = (TAppInvent) InventApp.app;
        try {
            List documents = findDocuments(receipt, handle);
            Document document = copyDocument(receipt, documents);
            if (document != null) {
                // A completion starts with unchanged data, as DocumentWorker starts its completions.
                app.clearCurrentDocument();
                app.dataChanged = false;
                app.setCurrentDocument(document, 3);
                app.documentState.current = receipt;
                activity.runOnUiThread(() -> DocumentEditorLauncher.start(activity));
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if (handle != null) {
                handle.release();
            }
        }
    }

    private static Document load(int receiptId) throws DataException {
        PosRepository database = ((TAppInvent) InventApp.app).database;
        Document document = database.loadReceipt2(receiptId);
        if (document != null) {
            document.items.clear();
            document.items.addAll(database.loadReceiptItems(document));
        }
        return document;
    }

    /** The documents linked to document in the database. */
    @Override
    public List findLinkedDocuments(Document document) {
        ArrayList result = new ArrayList();
        try {
            ArrayList ids = ((TAppInvent) InventApp.app).database.getLinkedReceiptIds(document.receiptId, document.posId);
            for (Object id : ids) {
                Document linked = load(((Number) id).intValue());
                if (linked != null) {
                    result.add(linked);
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return result;
    }

    /** The document itself (read again with its lines) and the documents linked to it. */
    @Override
    public List findDocuments(Document document, DocumentHandle handle) throws Exception {
        ArrayList result = new ArrayList();
        Document loaded = document.receiptId > 0 ? load(document.receiptId) : document;
        result.add(loaded != null ? loaded : document);
        result.addAll(findLinkedDocuments(document));
        return result;
    }

    /**
     * A new document of source's target type (or its own type) with the lines of all documents.
     * A copy of source's own type completes source's server document: it keeps its number, server
     * id and change date, which the completion's status goes to the server with.
     */
    @Override
    public Document copyDocument(Document source, List documents) {
        DocumentType type = source.targetDocType != null ? source.targetDocType : source.documentType;
        Document copy = new Document(source.operatorId, source.storeId, source.customerId, source.discountRoundupMethod, type);
        copy.relatedDocument = source.docNumber;
        copy.sourceId = source.receiptId;
        if (type == source.documentType) {
            copy.docNumber = source.docNumber;
            copy.externalId = source.externalId;
            copy.lastUpdateFromPc = source.lastUpdateFromPc;
        }
        for (Object o : documents) {
            Document document = (Document) o;
            for (Object line : document.getItems()) {
                ReceiptItem2 item = ((ReceiptItem2) line).clone();
                item.receipt = copy;
                copy.addItem(item, false);
            }
        }
        copy.recalculateTotals();
        return copy;
    }
    // ------------------------------------------------------------------ documents from the server

    /** The server ids of documents (or documentIds when no documents are given). */
    private int[] serverIds() {
        if (documents == null) {
            return documentIds != null ? documentIds : new int[0];
        }
        int[] ids = new int[documents.size()];
        for (int i = 0; i < ids.length; i++) {
            // Lists of server headers (DocumentRecord) carry the server id as documentId.
            Object document = ((List) documents).get(i);
            ids[i] = document instanceof DocumentRecord ? ((DocumentRecord) document).documentId : ((Document) document).externalId;
        }
        return ids;
    }

    private static DocumentFilter filterByIds(int[] ids, boolean onlyActive) {
        return new DocumentFilter(false, 0, null, null, null, onlyActive, null, true, -1, -1, -1, ids, -1, -1, false);
    }

    /**
     * Reads the documents again from the server (by their server ids) in a session of its own, for
     * the first of sections (the document purpose).
     */
    public ArrayList<Document> loadDocuments() {
        int section = sections != null && sections.length > 0 ? sections[0] : 0;
        return loadDocumentsForSync(false, true, false, section);
    }

    /**
     * The documents of the list read again from the server for the purpose section (1 templates,
     * 2 completion), in a session of their own, and saved; the handle is released at the end.
     */
    public ArrayList<Document> fetchDocuments(boolean onlyActive, boolean withPositions, boolean unassigned, int section) {
        try {
            ArrayList<Document> documents = loadDocumentsForSync(onlyActive, withPositions, unassigned, section);
            // The chosen documents are kept on the device; one read again replaces its stored copy
            // (fromImportedDocument gives it that copy's id). The lists that follow load them by id.
            for (Document document : documents) {
                document.receiptId = ((TAppInvent) InventApp.app).database.saveReceipt(document, false, false);
                // With its server id, by which fromImportedDocument finds the stored copy.
                ((TAppInvent) InventApp.app).database.updateReceiptExternalIds(document.posId, document.receiptId, String.valueOf(document.externalId), new android.util.SparseArray());
            }
            return documents;
        } catch (DataException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (handle != null) {
                handle.release();
            }
        }
    }

    public ArrayList<Document> importDocuments(boolean onlyActive, boolean withPositions, boolean unassigned, int section) {
        return fetchDocuments(onlyActive, withPositions, unassigned, section);
    }

    /** onlyActive: live documents only; withPositions: with their lines; 'unassigned' keeps completions not assigned to anybody. */
    public ArrayList<Document> loadDocumentsForSync(boolean onlyActive, boolean withPositions, boolean unassigned, int section) {
        int[] ids = serverIds();
        if (ids.length == 0) {
            return new ArrayList<>();
        }
        DocumentFilter filter = new DocumentFilter(false, 0, null, null, null, onlyActive, null, withPositions, -1, -1, -1, ids, -1, -1, unassigned);
        return ((TAppInvent) InventApp.app).fetchDocuments(filter, onlyActive, withPositions, section);
    }

    /** Calls a server function and returns its answer (the session must be connected). */
    private ValueMap call(int function, ValueMap request) throws DataAccessException {
        return binding.callFunction(function, request);
    }

    /** Every struct row of every table of the answer, read as a server document. */
    private ArrayList<InvoiceDocument> readInvoiceDocuments(ValueMap answer) throws Exception {
        ArrayList<InvoiceDocument> result = new ArrayList<>();
        if (answer == null) {
            return result;
        }
        for (FieldEntry field : answer.fields.values()) { Object value = field.value;
            if (!(value instanceof DataArray)) {
                continue;
            }
            DataArray table = (DataArray) value;
            for (int i = 0; i < table.items.size(); i++) {
                Object row = table.get(i);
                if (row instanceof ValueMap && ((ValueMap) row).hasKey("DokId")) {
                    result.add(new InvoiceDocument((MultiRoleHandler) state, (ValueMap) row));
                }
            }
        }
        return result;
    }

    /**
     * Reads the documents the filter selects (function 157, odczytajDokumenty) and turns each into
     * an unsaved Document for the purpose section; documents whose products are not known here are
     * left out.
     */
    public ArrayList importDocuments(DocumentFilter filter, boolean onlyActive, boolean withPositions, int section) throws Exception {
        ValueMap request = filter.toParams();
        request.putBoolean("TylkoAktywne", onlyActive);
        request.putBoolean("PelneDokumenty", withPositions);
        ArrayList result = new ArrayList();
        for (InvoiceDocument invoice : readInvoiceDocuments(call(157, request))) {
            Document document = Document.fromImportedDocument(ImportedDocument.of(invoice), owner, owner, section);
            if (document != null) {
                result.add(document);
            } else {
                context.log(Level.WARNING, invoice.toString(), false);
            }
        }
        return result;
    }

    /** The first document the filter selects, or null. */
    public Document loadFirstDocument(DocumentFilter filter, int section) throws Exception {
        ArrayList documents = importDocuments(filter, filter.onlyActive, true, section);
        return documents.isEmpty() ? null : (Document) documents.get(0);
    }

    /**
     * The headers (DocumentRecord) of the server documents with these ids, read again (the list
     * of documents to complete refreshes its rows with them).
     */
    public ArrayList loadDocumentsByType(int[] documentIds) {
        try {
            DocumentFilter filter = new DocumentFilter(false, 0, null, null, null, false, null, false, -1, -1, -1, documentIds, -1, -1, false);
            return loadHeaders(filter.toParams());
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /** The completions waiting for this operator or for nobody (headers only). */
    public ArrayList loadPendingDocuments() {
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            int operator = app.currentUser != null && app.currentUser.externalId != null ? Integer.parseInt(app.currentUser.externalId) : -1;
            DocumentFilter filter = new DocumentFilter(false, 0, null, null, null, true, null, false, -1, -1, -1, null, -1, operator, true);
            return loadHeaders(filter.toParams());
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Document headers (function 159, readHeadersDocument) created between the dates, of these
     * types, for the completer completerId (-1: the operator operatorId; completerKey is its
     * external key), with the completions not yet assigned to anybody when unassigned is set, and
     * with one of the statuses (null: any).
     */
    public ArrayList loadDocumentList(CalendarDate fromDate, CalendarDate toDate, int[] docTypes, int completerId, String completerKey, int operatorId, boolean unassigned, int[] statuses) {
        try {
            int completing = completerId != -1 ? completerId : operatorId;
            DocumentFilter filter = new DocumentFilter(false, 0, null, fromDate, toDate, true, docTypes, false, -1, -1, -1, null, -1, completing, unassigned);
            ValueMap request = filter.toParams();
            if (statuses != null && statuses.length > 0) {
                DataArray table = new DataArray(FieldType.INTEGER);
                for (int status : statuses) {
                    table.add(status);
                }
                request.putTable(table, "Statusy");
            }
            return loadHeaders(request);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private ArrayList loadHeaders(ValueMap request) throws Exception {
        ArrayList result = new ArrayList();
        ValueMap answer = call(159, request);
        for (FieldEntry field : answer.fields.values()) { Object value = field.value;
            if (!(value instanceof DataArray)) {
                continue;
            }
            DataArray table = (DataArray) value;
            for (int i = 0; i < table.items.size(); i++) {
                Object row = table.get(i);
                if (row instanceof ValueMap && ((ValueMap) row).hasKey("DokId")) {
                    result.add(new DocumentRecord((ValueMap) row));
                }
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ reference data

    /** The customers changed on the server since the last import (read page by page by the buffer). */
    public void importCustomers(CustomerImportBuffer buffer) {
        try {
            int saved = 0;
            while (buffer.ensureLoaded()) {
                ArrayList<Customer> customers = new ArrayList<>();
                ValueHolder4 item;
                while ((item = buffer.nextItem()) != null) {
                    // The buffer already holds the customer under the local names; a customer
                    // imported before is updated, not added again.
                    Customer customer = new Customer(item.map);
                    customer.customerId = existingId("Customer", "CustomerId", customer.externalId);
                    customers.add(customer);
                }
                owner.saveCustomers(customers);
                saved += customers.size();
            }
            context.log(Level.INFO, String.valueOf(saved), false);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The operator accounts, before the rest of the synchronization: reads the server's operators
     * (ReadOperators, the rights of the mPos group) into the buffer (customerIterC) after the
     * profiles TaskLoader read are saved (an operator points to its profile); the operators are
     * saved after the stores (they name their stores): ImportTask's OPERATORS, or importAll.
     */
    public void importOperatorAccounts(CustomerImportBuffer buffer) throws ReceiptSyncException {
        try {
            if (CustomerImportBuffer.hasMore(buffer.customerIterB)) {
                importOperatorProfiles(buffer);
            }
            ResultCursor cursor = binding.session.fetchParameters();
            ArrayList<ValueHolder4> list = new ArrayList<>();
            try {
                while (cursor.next()) {
                    ValueMap source = cursor.current();
                    ValueMap row = new ValueMap();
                    row.putString("ExternalId", String.valueOf(source.getInteger("Uzid")));
                    row.putInteger(existingId("Operator", "OperatorId", String.valueOf(source.getInteger("Uzid"))), "OperatorId");
                    if (source.hasKey("Profilid") && source.getInteger("Profilid") != null) {
                        row.putInteger(existingId("OperatorProfile", "ProfileId", String.valueOf(source.getInteger("Profilid"))), "ProfileId");
                    }
                    row.putBoolean("IsActive", source.getInteger("Aktywny") == 1);
                    row.putInteger(source.getInteger("Numer"), "Number");
                    row.putString("FirstName", source.getString("Imie"));
                    row.putString("FamilyName", source.getString("Nazwisko"));
                    row.putString("LoginName", source.getString("Login"));
                    row.putString("Password", source.getString("Haslo"));
                    row.putTable(source.hasKey("Uprawnienia") ? source.getTable("Uprawnienia") : null, "Uprawnienia");
                    row.putTable(source.hasKey("Magazyny") ? source.getTable("Magazyny") : null, "Magazyny");
                    list.add(new ValueHolder4(row));
                }
            } finally {
                cursor.close();
            }
            buffer.customerIterC = list.iterator();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Everything else the buffer holds: stores, operators, lists and rates (the customers come in
     * their own step, SyncSession.importCustomers, or syncDocumentChanges).
     */
    public void importAll(CustomerImportBuffer buffer) throws ReceiptSyncException {
        try {
            if (buffer.tempList != null) importProductDefaultsParams(buffer);
            if (buffer.tempSet != null) importShopInfoParams(buffer);
            if (buffer.tempCache != null) importDocumentParams(buffer);
            if (CustomerImportBuffer.hasMore(buffer.customerIterI)) importStores(buffer);
            if (CustomerImportBuffer.hasMore(buffer.customerIterC)) importOperators(buffer);
            if (CustomerImportBuffer.hasMore(buffer.customerIterE)) importUnitNames(buffer);
            if (CustomerImportBuffer.hasMore(buffer.customerIterF)) importProductGroups(buffer);
            if (CustomerImportBuffer.hasMore(buffer.customerIterG)) importBarcodeFormats(buffer);
            if (CustomerImportBuffer.hasMore(buffer.customerIterD)) importVarRates(buffer);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private void saveParam(String group, String name, String value) throws DataException {
        if (value != null) {
            owner.saveConfigParam(group, name, value);
        }
    }

    /** Product list defaults (Wykazy, Centrala), read by TaskLoader into tempList. */
    public void importProductDefaultsParams(CustomerImportBuffer buffer) throws DataException {
        ClientSettings settings = (ClientSettings) buffer.tempList;
        saveParam("Wykazy", "DomyslnaStawka", settings.defaultVatRate);
        saveParam("Wykazy", "DomyslnaJM", settings.defaultUnit);
        saveParam("Wykazy", "DomyslnyAsortyment", settings.defaultItemGroup);
        saveParam("Centrala", "WSklepachWolnoDodawacKodyEAN", settings.storesMayAddEanCodes);
        saveParam("Centrala", "WSklepachWolnoDodawacKodyWazone", settings.storesMayAddWeighedCodes);
        saveParam("Centrala", "WSklepachWolnoDodawacKodyInne", settings.storesMayAddOtherCodes);
        saveParam("Wykazy", "KodyZaczynajaceSieOdZera", settings.codesStartingWithZero);
        buffer.tempList = null;
    }

    /** The company data (ShopInfo) that TaskLoader keeps in an ImportTask holder. */
    public void importShopInfoParams(CustomerImportBuffer buffer) throws DataException2 {
        ImportTask info = buffer.tempSet;
        ShopData shop = new ShopData();
        shop.name = String.valueOf(info.context);
        shop.bankAccount = String.valueOf(info.listener);
        shop.bankName = String.valueOf(info.database);
        shop.city = String.valueOf(info.logger);
        shop.nip = String.valueOf(info.cancelled);
        shop.phoneNumber = String.valueOf(info.types);
        shop.street = String.valueOf(info.cleanupExecutor);
        shop.house = String.valueOf(info.importer);
        shop.apartmentNo = String.valueOf(info.importData);
        shop.zipCode = String.valueOf(info.executor);
        shop.shopNumber = info.mode;
        owner.saveShopDetails(shop);
        buffer.tempSet = null;
    }

    /** The sales and purchase parameters, saved under the groups and names they were read with. */
    public void importDocumentParams(CustomerImportBuffer buffer) throws DataException {
        SalesSettings s = buffer.tempCache;
        saveParam("Zakupy", "ZamowieniaEdycjaCeny", s.orderPriceEditing);
        saveParam("Inne", "DodatkowyKomentarzNaDokumentach", s.extraDocumentComment);
        saveParam("Inne", "BlokadaZerowychIlosciICen", s.blockZeroQuantitiesAndPrices);
        saveParam("Zakupy", "ZakupyWprowadzaniePrzezWartosc", s.purchaseEntryByValue);
        saveParam("Zakupy", "ZakupyKwotyBrutto", s.purchaseGrossAmounts);
        saveParam("Sprzedaz", "SprzedazPodatekOdBrutto", s.salesTaxFromGross);
        saveParam("Sprzedaz", "SprzedazEdycjaCenyJednostkowejPoRabacie", s.salesUnitPriceEditAfterDiscount);
        saveParam("Sprzedaz", "SprzedazZamOdbBlokujeStany", s.salesCustomerOrderBlocksStock);
        saveParam("Sprzedaz", "SprzedazPrzyBrakuTowaru", s.salesOnOutOfStock);
        AbbreviationSettings a = s.abbreviation;
        if (a != null) {
            saveParam("NazwaSkrocona", "CzyMaleLitery", a.lowercaseLetters);
            saveParam("NazwaSkrocona", "CzyPolskieZnaki", a.polishCharacters);
            saveParam("NazwaSkrocona", "InneSeparatory", a.otherSeparators);
            saveParam("NazwaSkrocona", "JakTworzycSkrot", a.abbreviationMode);
            saveParam("NazwaSkrocona", "MaxDlugosc", a.maxLength);
            saveParam("NazwaSkrocona", "MinDlugosc", a.minLength);
            saveParam("NazwaSkrocona", "SpacjeZamienicNaZnak", a.spaceReplacement);
            saveParam("NazwaSkrocona", "ZnakiSpecjalne", a.specialCharacters);
            saveParam("NazwaSkrocona", "SpacjeUsunacPrzyPorownaniu", a.ignoreSpacesOnCompare);
        }
        saveParam("Zakupy", "ZakupyAnalizaTowWyprzedazowy", s.purchaseClearanceAnalysis);
        saveParam("Zakupy", "ZakupyAnalizaTowWyprzedazowyMP", s.purchaseClearanceAnalysisMp);
        saveParam("Sprzedaz", "SprzedazMoznaPlacicZaZamOdb", s.salesCanPayForCustomerOrder);
        saveParam("Sprzedaz", "SprzedazZamOdbPrzekroczenieKredytu", s.salesCustomerOrderCreditOverrun);
        saveParam("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneWZki", s.salesCreditIncludesLooseDeliveryNotes);
        saveParam("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneProFormy", s.salesCreditIncludesLooseProForma);
        saveParam("Sprzedaz", "SprzedazDoliczacDoKredytuLuzneZamOdb", s.salesCreditIncludesLooseCustomerOrders);
        buffer.tempCache = null;
    }

    /** Counts what one list import saved; the rest of a list is dropped after a failure. */
    private interface RowSaver {
        void save(ValueMap row) throws Exception;
    }

    private void importRows(Iterator rows, String what, RowSaver saver) {
        int saved = 0;
        try {
            while (CustomerImportBuffer.hasMore(rows)) {
                ValueHolder4 holder = (ValueHolder4) rows.next();
                saver.save(holder.map);
                saved++;
            }
        } catch (Exception e) {
            context.logError(Level.WARNING, what + ": " + e.getMessage(), e, true);
        } finally {
            context.log(Level.INFO, what + ": " + saved, false);
        }
    }

    /**
     * The id of the local row of the table with this external id, or -1 when there is none (the
     * imported row is then inserted).
     */
    private int existingId(String table, String idColumn, String externalId) {
        if (externalId == null || externalId.isEmpty()) {
            return -1;
        }
        QueryResult result = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
            HashMap types = new HashMap();
            types.put("Id", FieldType.INTEGER);
            result = QueryRunner.query(owner.database, "SELECT " + idColumn + " AS Id FROM " + table + " WHERE ExternalId = :ExternalId", params, types);
            if (result.next()) {
                Integer id = result.readRow().getInteger("Id");
                return id != null ? id : -1;
            }
            return -1;
        } catch (Exception e) {
            throw sneakyThrow(e);
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    public void importStores(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterI, "Store", row -> {
            StoreInfo store = new StoreInfo();
            store.name = row.getString("Name");
            store.externalId = row.getString("ExternalId");
            if (row.hasKey("Number") && row.getInteger("Number") != null) {
                store.number = row.getInteger("Number");
            }
            store.storeId = existingId("Store", "StoreId", store.externalId);
            owner.saveStore(store);
        });
        buffer.customerIterI = null;
    }

    public void importOperatorProfiles(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterB, "OperatorProfile", row -> {
            AuthorityProfile profile = new AuthorityProfile(row);
            profile.profileId = existingId("OperatorProfile", "ProfileId", profile.externalId);
            owner.saveOperatorProfile(profile);
        });
        buffer.customerIterB = null;
    }

    public void importOperators(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterC, "Operator", row -> {
            // The rights (Nazwa, Wartosc) and the assigned stores (the server's MagId, saved by
            // their local StoreId) the server gave the operator.
            HashMap rights = new HashMap();
            DataArray granted = row.getTable("Uprawnienia");
            for (int i = 0; granted != null && i < granted.items.size(); i++) {
                ValueMap right = (ValueMap) granted.get(i);
                rights.put(right.getString("Nazwa"), right.getInteger("Wartosc"));
            }
            ArrayList stores = new ArrayList();
            DataArray assigned = row.getTable("Magazyny");
            for (int i = 0; assigned != null && i < assigned.items.size(); i++) {
                int storeId = existingId("Store", "StoreId", String.valueOf(((ValueMap) assigned.get(i)).getInteger("MagId")));
                if (storeId > 0) {
                    stores.add(storeId);
                }
            }
            owner.saveOperator(new Operator(row), rights, stores);
        });
        buffer.customerIterC = null;
    }

    public void importUnitNames(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterE, "UnitName", row -> {
            UnitNameRecord unitName = new UnitNameRecord(row, false);
            if (unitName.unitNameId <= 0) {
                unitName.unitNameId = existingId("UnitName", "UnitNameId", unitName.externalId);
            }
            owner.saveUnitName(unitName);
        });
        buffer.customerIterE = null;
    }

    public void importProductGroups(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterF, "ProductGroup", row -> {
            ProductGroup group = new ProductGroup(row);
            if (group.groupId <= 0) {
                group.groupId = existingId("ProductGroup", "GroupId", group.externalId);
            }
            owner.saveProductGroup(group);
        });
        buffer.customerIterF = null;
    }

    public void importBarcodeFormats(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterG, "BarcodeFormat", row -> {
            BarcodeFormat format = new BarcodeFormat();
            format.barcodeFormatId = row.hasKey("BarcodeFormatId") ? row.getInteger("BarcodeFormatId") : 0;
            format.isActive = !row.hasKey("IsActive") || row.getBoolean("IsActive");
            format.name = row.getString("Name");
            format.prefix = row.getString("Prefix");
            if (row.hasKey("PriceVerifier")) {
                format.priceVerifier = row.getBoolean("PriceVerifier");
            }
            // The row holds the stored form (each setting as its constant's ordinal), as
            // BarcodeFormatList reads it back.
            format.numberLength = formatConstant(row, "NumberLength", 8, 1);
            format.pluGroupIdentifier = formatConstant(row, "PluGroupIdentifier", 3, 1);
            format.weighedInterpretation = formatConstant(row, "WeighedInterpretation", 2, 1);
            format.weighedPrecision = formatConstant(row, "WeighedPrecision", 4, 4);
            format.externalId = row.getString("ExternalId");
            owner.saveEntity(format);
        });
        buffer.customerIterG = null;
    }

    /** The constant (1 to count) whose ordinal the row stores under name, or fallback for none. */
    private static int formatConstant(ValueMap row, String name, int count, int fallback) {
        Integer ordinal = row.hasKey(name) ? row.getInteger(name) : null;
        return ordinal != null && ordinal >= 0 && ordinal < count ? ordinal + 1 : fallback;
    }

    public void importVarRates(CustomerImportBuffer buffer) {
        importRows(buffer.customerIterD, "VatRate", row -> {
            ProductValue rate = new ProductValue(row);
            if (rate.code <= 0) {
                rate.code = existingId("VatRate", "VatRateId", rate.externalId);
            }
            owner.saveVatRate(rate);
        });
        buffer.customerIterD = null;
    }

    /** Passes a checked exception on without declaring it (the callers log and rethrow). */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
