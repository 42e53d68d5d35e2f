/*
 * Sends the app's data to the server through DataExchangeClient: products, documents, counted
 * quantities, complement status and repriced goods. The two export entry points first send the
 * products used by the receipt's lines. They then reload the receipt and resolve the customer,
 * store and operator to server ids. buildAndSendDocumentXml then builds the record, rewrites
 * header totals and flags by document kind, sends it and stores the returned DokId. The
 * last-exported date for step t05_ReceiptsExport is read at the start and written in a finally
 * block only when a sent document's lastUpdate is later. The remaining methods each build one
 * request and make at most one service call.
 */
package unnamed;

import android.util.SparseArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentExporter {
    /**
     * Shared sink for progress lines and errors; sendProducts logs a single product's failure here
     * and carries on with the next one.
     */
    public final ImportLogger logger;
    public final PosRepository repository;
    /**
     * The only channel to the server: products, documents, service calls and goods all go through
     * it, and its responses supply the new server ids.
     */
    public final DataExchangeClient connector;
    /**
     * Used here only to read and write the last exported date for step t05_ReceiptsExport.
     */
    public final MultiRoleHandler documentManager;

    public DocumentExporter(PosRepository repo, ImportLogger logger, DataExchangeClient client, MultiRoleHandler transit) {
        this.logger = logger;
        this.repository = repo;
        this.connector = client;
        this.documentManager = transit;
    }

    // Divides each item's base price by (VAT rate + PERCENT) / PERCENT, skipping DRS packages.
    public static void roundItemValues(Document document) {
        // Items are changed in place and nothing is returned, so callers read the new base prices
        // from the same document.
        Iterator<ReceiptItem2> it = document.getItems().iterator();
        while (it.hasNext()) {
            ReceiptItem2 row = it.next();
            Decimal base = row.basePrice;
            Decimal percent = MoneyConstants.HUNDRED;
            Decimal scaledBase = base.multiply(percent);
            Decimal div = row.vatRate.getRate().add2(percent);
            if (row.settings.productType != PackageType.v10_PACKAGE_DRS) {
                // The result keeps 4 decimal places; for a rate value of 23, a base of 123.00
                // becomes 12300 / 123 = 100.0000.
                row.basePrice = scaledBase.divide(div, 4, 5);
            }
        }
    }

    // Same as roundItemValues, but for the price as well, and only for items with a positive VAT rate.
    public static void recalculateLines(Document document) {
        Iterator<ReceiptItem2> it = document.getItems().iterator();
        while (it.hasNext()) {
            ReceiptItem2 row = it.next();
            // Items whose VAT code is zero or negative are left unchanged, price and base price
            // alike.
            if (row.vatRate.getCode() > 0) {
                Decimal val = row.price;
                Decimal percent = MoneyConstants.HUNDRED;
                Decimal scaledPrice = val.multiply(percent);
                Decimal scaledBase = row.basePrice.multiply(percent);
                Decimal div = row.vatRate.getRate().add2(percent);
                // The price keeps 4 decimal places; for a rate value of 23, a price of 24.60
                // becomes 2460 / 123 = 20.0000.
                row.setPrice(scaledPrice.divide(div, 4, 5), false);
                // DRS packages get a net price here but keep their base price.
                if (row.settings.productType != PackageType.v10_PACKAGE_DRS) {
                    row.basePrice = scaledBase.divide(div, 4, 5);
                }
            }
        }
    }

    /**
     * Sends one stored receipt by id. Any exception from product sending, loading, id parsing or
     * the server call propagates to the caller, and the sync date moves only after the document
     * was sent.
     */
    public final void exportReceipt(int receiptId, CalendarDate date) throws Exception {
        UiHelpers.logResourceMessage(InventApp.app, R.string.log_exporting_documents, this.logger, Level.INFO, true);
        // Kept so the finally block can tell whether anything changed; transit starts equal to it.
        CalendarDate lastExported = this.documentManager.readSyncDate(SyncStep.t05_ReceiptsExport);
        CalendarDate transit = lastExported;
        try {
            // The receipt is loaded twice. This copy only supplies the products (all lines but DRS
            // packages) whose new ones are sent first, and a failure there stops the export before
            // the document is sent.
            checkPackageRights(this.repository.loadReceipt2(receiptId).getRegularItems());
            Document document = this.repository.loadReceipt2(receiptId);
            // Only documents without a server id take the supplied date; others keep their own.
            if (document.externalId <= 0 && date != null) {
                document.operationDate = date;
            }
            Operator operator = this.repository.getOperatorById(document.operatorId);
            StoreInfo store = this.repository.getStore(document.storeId);
            try {
                // Main document types carry the customer's server id, a price level and a discount
                // fraction; all other types send customer 0 and no price level or discount.
                if (DocumentUtils.isMainDocumentType(document.documentType)) {
                    Customer customer = this.repository.getCustomer(document.customerId);
                    int priceLevel = DocumentUtils.getParsedCount(document, customer);
                    Decimal discount = DocumentUtils.getPriceFromParams(document, customer);
                    // The discount goes from a percent to a fraction with 4 decimal places, so 15
                    // becomes 0.1500. Each externalId goes through Integer.parseInt, so a
                    // non-numeric id throws NumberFormatException and stops the export.
                    buildAndSendDocumentXml(document, Integer.parseInt(customer.externalId), Integer.parseInt(store.externalId), Integer.parseInt(operator.externalId), Integer.valueOf(priceLevel), discount.divide(new Decimal(100), 4, 5));
                } else {
                    buildAndSendDocumentXml(document, 0, Integer.parseInt(store.externalId), Integer.parseInt(operator.externalId), null, null);
                }
            } catch (ExportException e) {
                // buildAndSendDocumentXml sets code 2 when the response carries
                // OkresZamknietyError. That message is wrapped into the localized period-closed
                // text; every other export error is rethrown unchanged.
                if (e.code == 2) {
                    throw new Exception(InventApp.app.getApplicationContext().getString(R.string.error_period_closed, new Object[]{e.getMessage()}));
                }
                throw e;
            }
            // The sync date only moves forward: an older or equal lastUpdate leaves transit at the
            // stored value.
            if (document.lastUpdate.compareToDate(lastExported) > 0) {
                transit = document.lastUpdate;
            }
            this.logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.log_document_sent, new Object[]{document.docNumber, Integer.valueOf(document.receiptId)}), true);
        } finally {
            // This runs on failure too, but transit only differs from lastExported after a
            // successful send, so a failed export leaves the stored date as it was.
            if (transit.compareToDate(lastExported) != 0) {
                this.documentManager.writeSyncDate(SyncStep.t05_ReceiptsExport, transit);
            }
        }
    }

    /**
     * Same steps, date rule and error handling as exportReceipt.
     */
    public final void exportDocument(Document document, CalendarDate date) throws Exception {
        UiHelpers.logResourceMessage(InventApp.app, R.string.log_exporting_documents, this.logger, Level.INFO, true);
        CalendarDate lastExported = this.documentManager.readSyncDate(SyncStep.t05_ReceiptsExport);
        CalendarDate transit = lastExported;
        try {
            // The new products are taken from the items of the passed document, but the export reloads the
            // document by receiptId. Only the argument's receiptId affects what is sent.
            checkPackageRights(document.getRegularItems());
            Document document2 = this.repository.loadReceipt2(document.receiptId);
            if (document2.externalId <= 0 && date != null) {
                document2.operationDate = date;
            }
            Operator operator = this.repository.getOperatorById(document2.operatorId);
            StoreInfo store = this.repository.getStore(document2.storeId);
            try {
                if (DocumentUtils.isMainDocumentType(document2.documentType)) {
                    Customer customer = this.repository.getCustomer(document2.customerId);
                    int priceLevel = DocumentUtils.getParsedCount(document2, customer);
                    Decimal discount = DocumentUtils.getPriceFromParams(document2, customer);
                    buildAndSendDocumentXml(document2, Integer.parseInt(customer.externalId), Integer.parseInt(store.externalId), Integer.parseInt(operator.externalId), Integer.valueOf(priceLevel), discount.divide(new Decimal(100), 4, 5));
                } else {
                    buildAndSendDocumentXml(document2, 0, Integer.parseInt(store.externalId), Integer.parseInt(operator.externalId), null, null);
                }
            } catch (ExportException e) {
                if (e.code == 2) {
                    throw new Exception(InventApp.app.getApplicationContext().getString(R.string.error_period_closed, new Object[]{e.getMessage()}));
                }
                throw e;
            }
            if (document2.lastUpdate.compareToDate(lastExported) > 0) {
                transit = document2.lastUpdate;
            }
            this.logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.log_document_sent, new Object[]{document2.docNumber, Integer.valueOf(document2.receiptId)}), true);
        } finally {
            // As in exportReceipt, the date is written only when a sent document moved it forward.
            if (transit.compareToDate(lastExported) != 0) {
                this.documentManager.writeSyncDate(SyncStep.t05_ReceiptsExport, transit);
            }
        }
    }

    /**
     * Order matters. Packages (v01_PACKAGE) are sent before articles, services, prepaid, fuel and
     * vignette products, each group in its own sendProducts call. If the first group throws, the
     * second is not sent and the caller's export stops before the document goes out.
     */
    public final void checkPackageRights(ArrayList<ReceiptItem2> receiptItems) throws Exception {
        // Takes the product id of every passed line; duplicates are kept and the whole array is
        // passed on as the id filter.
        int[] productIds = receiptItems.stream().mapToInt(item -> item.settings.productId).toArray();
        sendProducts(new PackageType[]{PackageType.v01_PACKAGE}, R.string.progress_sending_packages, R.string.error_sending_packages, productIds);
        sendProducts(new PackageType[]{PackageType.v00_ARTICLE, PackageType.v02_SERVICE, PackageType.v03_PREPAID, PackageType.v04_FUEL, PackageType.v05_VIGNETTE}, R.string.progress_sending_products, R.string.error_sending_products, productIds);
    }

    /**
     * Sends the products of the given types found among productIds, one server call per product. A
     * failing product is logged and skipped. Only failures outside the per-product loop, such as
     * the query, are rethrown, wrapped in the errorMessageResId text.
     */
    public final void sendProducts(PackageType[] types, int messageResId, int errorMessageResId, final int[] productIds) throws Exception {
        this.logger.log(Level.INFO, InventApp.app.getString(messageResId), true);
        try {
            // The EnumSet drops duplicate types; an empty types array gives an empty set.
            EnumSet<PackageType> typeSet = EnumSet.noneOf(PackageType.class);
            typeSet.addAll(Arrays.asList(types));
            // The four filters are combined in one findProductIds query; productIds reaches the
            // query only through the last one.
            SqlFilter filterActive = new SqlFilter(10, typeSet, 2);
            SqlFilter filterKind2 = SqlFilter.ofKindTwo(true);
            SqlFilter filterLikeExternal = new SqlFilter(16, "", 2);
            SqlFilter filterInIdList = new SqlFilter(4, productIds, 2);
            // Loaded once and scanned again for each product below, instead of being queried per
            // product.
            DocumentCache serviceTypes = this.repository.getGastroTransitions();
            int[] ids = this.repository.findProductIds(filterActive, filterKind2, filterLikeExternal, filterInIdList);
            for (int pi = 0; pi < ids.length; pi++) {
                Product product = null;
                try {
                    // The progress counter is 1-based, so the third of ten ids logs [3/10].
                    this.logger.log(Level.INFO, InventApp.app.getString(messageResId) + String.format(Locale.getDefault(), " [%d/%d]", new Object[]{Integer.valueOf(pi + 1), Integer.valueOf(ids.length)}), true);
                    product = this.repository.loadProductById(ids[pi]);
                    if (product != null) {
                        this.logger.log(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.log_sending_product, new Object[]{product.name, Integer.valueOf(product.productId)}), false);
                    }
                    // A product without a default barcode is not sent; the exception lands in the
                    // catch below, is logged with the product's name, and the loop goes on.
                    if (product.defaultBarcode.isEmpty()) {
                        throw new Exception(InventApp.app.getString(R.string.error_product_has_no_default_barcode));
                    }
                    ValueMap xml = product.toRecord(this.repository);
                    int productId = product.productId;
                    ArrayList<GastroTransitionMapper> list = new ArrayList<>();
                    // Collects every mapping for this product. serviceType 1 sets
                    // UslugaGastronomiczna to 1 and serviceType 2 sets UslugaCateringowa to 1;
                    // other values add nothing, and several mappings can set both flags.
                    for (int i = 0; i < serviceTypes.size(); i++) {
                        GastroTransitionMapper item = (GastroTransitionMapper) serviceTypes.get(i);
                        if (item.productId == productId) {
                            list.add(item);
                        }
                    }
                    Iterator<GastroTransitionMapper> it = list.iterator();
                    while (it.hasNext()) {
                        GastroTransitionMapper item2 = it.next();
                        if (item2.serviceType == 1) {
                            xml.putInteger(1, "UslugaGastronomiczna");
                        } else if (item2.serviceType == 2) {
                            xml.putInteger(1, "UslugaCateringowa");
                        }
                    }
                    xml.putString("ProductCreatedBy", "MobilnyMagazynier");
                    // Description kind 28 is added as Weryfikacja only when present; null leaves
                    // the field out.
                    String checkProductVerification = this.repository.loadDescription(product.productId, 28);
                    if (checkProductVerification != null) {
                        xml.putString("Weryfikacja", checkProductVerification);
                    }
                    ValueMap result = this.connector.sendProduct(xml);
                    // Reading NewId is best effort: a missing ProductTable leaves it null, and an
                    // error while reading is logged without failing the product.
                    Integer newId = null;
                    try {
                        DataArray table = result.getTable("ProductTable");
                        if (table != null) {
                            newId = ((ValueMap) table.get(0)).getInteger("NewId");
                        }
                    } catch (Throwable e) {
                        this.logger.logError(InventApp.app.getApplicationContext().getString(R.string.error_new_product_id_unreadable), e, true);
                    }
                    // The server id is stored only when it is non-zero and differs from the
                    // current externalId, so NewId 512 with externalId "512" writes nothing.
                    if (!(newId == null || newId.intValue() == 0 || String.valueOf(newId).equals(product.externalId))) {
                        this.repository.setProductExternalId(product.productId, String.valueOf(newId));
                    }
                } catch (Exception e2) {
                    // product is still null when loading failed, so only the exception message can
                    // be logged.
                    if (product != null) {
                        this.logger.logError(String.format(InventApp.app.getApplicationContext().getString(R.string.error_product_send_failed), product.name, product.defaultBarcode), e2, false);
                    } else {
                        this.logger.logError(e2.getMessage(), e2, false);
                    }
                }
            }
        } catch (Exception e3) {
            // Wraps query or setup failures and keeps the original exception as the cause.
            throw new Exception(InventApp.app.getString(errorMessageResId), e3);
        }
    }

    /**
     * Builds the server record for one document, adjusts its header by document kind, sends it and
     * stores the returned server id. priceLevel and discountPercent reach the header only in the
     * sales branch, and only when not null.
     */
    public final void buildAndSendDocumentXml(Document document, int customerId, int storeId, int operatorId, Integer priceLevel, Decimal discountPercent) throws Exception {
        DocumentType docType = document.documentType;
        // Inventory documents are sent without loadDetails; all other types load their details
        // from the repository first.
        if (!DocumentUtils.isInventory(docType)) {
            document.loadDetails(this.repository);
        }
        // external document type code, chosen by the document type's ordinal
        int ordinal = docType.ordinal();
        // Ordinals not listed keep 36; for example, ordinal 13 gives 33 and ordinal 21 gives 1010.
        // Because the choice depends on position, reordering DocumentType changes which code a
        // type gets.
        int docTypeId = 36;
        if (ordinal == 13) {
            docTypeId = 33;
        } else if (ordinal == 21) {
            docTypeId = 1010;
        } else if (ordinal == 22) {
            docTypeId = 1012;
        } else if (ordinal == 23) {
            docTypeId = 1015;
        } else if (ordinal == 18) {
            docTypeId = 1001;
        } else if (ordinal == 32) {
            docTypeId = 1029;
        } else if (ordinal == 31) {
            docTypeId = 1028;
        } else if (ordinal == 33) {
            docTypeId = 1031;
        } else if (ordinal == 30) {
            docTypeId = 1020;
        } else if (ordinal == 25) {
            docTypeId = 1021;
        } else if (ordinal == 27) {
            docTypeId = 1023;
        }
        // All pricing edits and the record are made on this clone, and its ids drive the link
        // lookups and the id update below.
        Document clone = document.clone();
        ValueMap xml;
        // Sales and purchase documents read the third ';'-separated field of metadata as a
        // gross-price flag. Sales default to 1 and purchases to 0; fewer than three fields keep
        // the default, and a parse error is logged and also keeps it.
        if (DocumentUtils.isSalesDocument(docType)) {
            int extraCenySpBrutto = 1;
            try {
                String[] extraParamsAsArray = ThreadUtil.split(clone.metadata, ";");
                if (extraParamsAsArray.length >= 3) {
                    extraCenySpBrutto = Integer.parseInt(extraParamsAsArray[2]);
                }
            } catch (Exception ex) {
                InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
            }
            // Flag 0: header totals come from getNetTotal and getGrossTotal, rounded to 2 places
            // before recalculateLines rewrites the line prices, and Podatek is their difference.
            // Net 100.00 and gross 123.00 give Podatek 23.00.
            if (extraCenySpBrutto == 0) {
                Decimal valueSumBr = DocumentUtils.getNetTotal(clone).round(2);
                Decimal grossTotal = DocumentUtils.getGrossTotal(clone).round(2);
                recalculateLines(clone);
                // The record is built after recalculateLines, so its lines carry the converted
                // prices while the header gets the totals computed above.
                xml = clone.buildDocumentRecord(docTypeId, customerId, storeId, operatorId);
                ValueMap diag = xml.getStruct("Header");
                ValueMap headerData = diag.getStruct("HeaderData");
                // Fields are keyed by upper-case names, so the generated totals are removed under
                // those keys before being written again.
                headerData.fields.remove("Netto".toUpperCase());
                headerData.fields.remove("Podatek".toUpperCase());
                headerData.fields.remove("Razem".toUpperCase());
                headerData.putDecimal("Netto", valueSumBr.toBigDecimal());
                headerData.putDecimal("Podatek", grossTotal.subtract(valueSumBr).toBigDecimal());
                headerData.putDecimal("Razem", grossTotal.toBigDecimal());
                if (priceLevel != null) {
                    headerData.putInteger(priceLevel, "PriceLevel");
                }
                if (discountPercent != null) {
                    headerData.putDecimal("RabatProc", discountPercent.toBigDecimal());
                }
                // MW documents always send CenySpBrutto 1. Others send the metadata value, which
                // in this branch parses to 0, or 1 if it is not a number. With fewer than three
                // fields the key is left out.
                if (DocumentUtils.isMW(clone.documentType)) {
                    headerData.putInteger(1, "CenySpBrutto");
                } else {
                    try {
                        String[] extraParamsAsArray3 = ThreadUtil.split(clone.metadata, ";");
                        if (extraParamsAsArray3.length >= 3) {
                            int i = 1;
                            try {
                                i = Integer.parseInt(extraParamsAsArray3[2]);
                            } catch (RuntimeException e) {
                            }
                            headerData.putInteger(i, "CenySpBrutto");
                        }
                    } catch (Exception e2) {
                    }
                }
                // The edited HeaderData is put back into Header, and Header back into the record,
                // each after its old upper-case entry is removed; the later header edits repeat
                // this pattern.
                xml.fields.remove("Header".toUpperCase());
                diag.fields.remove("HeaderData".toUpperCase());
                diag.putStruct(headerData, "HeaderData");
                xml.putStruct(diag, "Header");
            } else {
                recalculateLines(clone);
                xml = clone.buildDocumentRecord(docTypeId, customerId, storeId, operatorId);
                ValueMap diag2 = xml.getStruct("Header");
                ValueMap headerData2 = diag2.getStruct("HeaderData");
                headerData2.fields.remove("Netto".toUpperCase());
                headerData2.fields.remove("Podatek".toUpperCase());
                headerData2.fields.remove("Razem".toUpperCase());
                headerData2.putDecimal("Netto", clone.totalNetto.toBigDecimal());
                headerData2.putDecimal("Podatek", clone.totalBrutto.subtract(clone.totalNetto).toBigDecimal());
                headerData2.putDecimal("Razem", clone.totalBrutto.toBigDecimal());
                if (priceLevel != null) {
                    headerData2.putInteger(priceLevel, "PriceLevel");
                }
                if (discountPercent != null) {
                    headerData2.putDecimal("RabatProc", discountPercent.toBigDecimal());
                }
                // CenySpBrutto is the metadata value, or 1 if it is not a number; the key is
                // absent when metadata has fewer than three fields.
                try {
                    String[] extraParamsAsArray4 = ThreadUtil.split(clone.metadata, ";");
                    if (extraParamsAsArray4.length >= 3) {
                        int i2 = 1;
                        try {
                            i2 = Integer.parseInt(extraParamsAsArray4[2]);
                        } catch (RuntimeException e3) {
                        }
                        headerData2.putInteger(i2, "CenySpBrutto");
                    }
                } catch (Exception e4) {
                }
                xml.fields.remove("Header".toUpperCase());
                diag2.fields.remove("HeaderData".toUpperCase());
                diag2.putStruct(headerData2, "HeaderData");
                xml.putStruct(diag2, "Header");
            }
        } else if (DocumentUtils.isPurchaseType(docType)) {
            int extraCenyZakBrutto2 = 0;
            try {
                String[] extraParamsAsArray5 = ThreadUtil.split(clone.metadata, ";");
                if (extraParamsAsArray5.length >= 3) {
                    extraCenyZakBrutto2 = Integer.parseInt(extraParamsAsArray5[2]);
                }
            } catch (Exception ex3) {
                InventApp.logger.logError(Level.WARNING, ex3.getMessage(), ex3);
            }
            // Flag 1: as in the sales case, totals are taken from getNetTotal and getGrossTotal
            // before roundItemValues changes the base prices; line prices themselves are not
            // converted in the purchase branches.
            if (extraCenyZakBrutto2 == 1) {
                Decimal valueSumBr2 = DocumentUtils.getNetTotal(clone).round(2);
                Decimal grossTotal2 = DocumentUtils.getGrossTotal(clone).round(2);
                roundItemValues(clone);
                xml = clone.buildDocumentRecord(docTypeId, customerId, storeId, operatorId);
                ValueMap diag3 = xml.getStruct("Header");
                ValueMap headerData3 = diag3.getStruct("HeaderData");
                headerData3.fields.remove("Netto".toUpperCase());
                headerData3.fields.remove("Podatek".toUpperCase());
                headerData3.fields.remove("Razem".toUpperCase());
                headerData3.putDecimal("Netto", valueSumBr2.toBigDecimal());
                headerData3.putDecimal("Podatek", grossTotal2.subtract(valueSumBr2).toBigDecimal());
                headerData3.putDecimal("Razem", grossTotal2.toBigDecimal());
                try {
                    String[] extraParamsAsArray6 = ThreadUtil.split(clone.metadata, ";");
                    if (extraParamsAsArray6.length >= 3) {
                        int i3 = 0;
                        try {
                            i3 = Integer.parseInt(extraParamsAsArray6[2]);
                        } catch (RuntimeException e5) {
                        }
                        // In this branch the metadata value parsed to 1 above, so CenyZakBrutto is
                        // 1.
                        headerData3.putInteger(i3, "CenyZakBrutto");
                    }
                } catch (Exception e6) {
                }
                xml.fields.remove("Header".toUpperCase());
                diag3.fields.remove("HeaderData".toUpperCase());
                diag3.putStruct(headerData3, "HeaderData");
                xml.putStruct(diag3, "Header");
            } else {
                // Any other flag: the net total is clone.totalNetto, while the gross total is
                // rebuilt line by line from price, quantity and VAT percent.
                roundItemValues(clone);
                Document document2 = clone;
                ValueMap xml2 = clone.buildDocumentRecord(docTypeId, customerId, storeId, operatorId);
                Decimal valueNetto = document2.totalNetto;
                Decimal valueBrutto = MoneyConstants.ZERO;
                Iterator<ReceiptItem2> it = document2.getItems().iterator();
                while (it.hasNext()) {
                    ReceiptItem2 row = it.next();
                    // percent is shifted two places, so 23 becomes 0.23 and the multiplier vBrutto
                    // becomes 1.23.
                    Decimal rateVat = row.vatRate.percent.movePoint(-2);
                    BigDecimal vBrutto = rateVat.value.add(new BigDecimal(1).add(BigDecimal.ZERO)).add(BigDecimal.ZERO);
                    // Each line is rounded to 2 places twice: once for price times quantity, then
                    // again after the multiplier. Price 10.00 and quantity 3 at 23 percent add
                    // 30.00 * 1.23 = 36.90 to the sum.
                    valueBrutto = valueBrutto.add2(new Decimal(row.price.multiply(row.quantity).round(2).value.multiply(vBrutto.add(BigDecimal.ZERO))).round(2));
                }
                ValueMap diag4 = xml2.getStruct("Header");
                ValueMap headerData4 = diag4.getStruct("HeaderData");
                headerData4.fields.remove("Netto".toUpperCase());
                headerData4.fields.remove("Podatek".toUpperCase());
                headerData4.fields.remove("Razem".toUpperCase());
                headerData4.putDecimal("Netto", valueNetto.toBigDecimal());
                // Podatek is the rebuilt gross sum minus totalNetto.
                headerData4.putDecimal("Podatek", valueBrutto.subtract(valueNetto).toBigDecimal());
                headerData4.putDecimal("Razem", valueBrutto.toBigDecimal());
                try {
                    String[] extraParamsAsArray7 = ThreadUtil.split(clone.metadata, ";");
                    if (extraParamsAsArray7.length >= 3) {
                        int i4 = 0;
                        try {
                            i4 = Integer.parseInt(extraParamsAsArray7[2]);
                        } catch (RuntimeException e7) {
                        }
                        headerData4.putInteger(i4, "CenyZakBrutto");
                    }
                } catch (Exception e8) {
                }
                xml2.fields.remove("Header".toUpperCase());
                diag4.fields.remove("HeaderData".toUpperCase());
                diag4.putStruct(headerData4, "HeaderData");
                xml2.putStruct(diag4, "Header");
                xml = xml2;
            }
        } else {
            // Other document kinds are sent as buildDocumentRecord produces them, with no total or
            // flag changes.
            xml = clone.buildDocumentRecord(docTypeId, customerId, storeId, operatorId);
        }
        // Only transfers with a positive id are linked to an order. The first linked receipt of
        // kind 22 supplies DokIdZamowieniaOdb. A non-positive id there is logged as a warning
        // instead of being sent.
        if (DocumentUtils.isWarehouseTransfer(docType) && clone.receiptId > 0) {
            List<Document> orderReceipts = this.repository.getLinkedReceipts(clone.receiptId, clone.posId, 22).items;
            if (orderReceipts.size() > 0) {
                int dokId = orderReceipts.get(0).receiptId;
                if (dokId > 0) {
                    ValueMap headerStruct = xml.getStruct("Header");
                    ValueMap headerDataStruct = headerStruct.getStruct("HeaderData");
                    headerDataStruct.putInteger(Integer.valueOf(dokId), "DokIdZamowieniaOdb");
                    xml.fields.remove("Header".toUpperCase());
                    headerStruct.fields.remove("HeaderData".toUpperCase());
                    headerStruct.putStruct(headerDataStruct, "HeaderData");
                    xml.putStruct(headerStruct, "Header");
                } else {
                    UiHelpers.logResourceMessage(InventApp.app, R.string.warning_document_missing_server_id, this.logger, Level.WARNING, false);
                }
            }
        }
        // Rezerwacja is true only when stockReservation is exactly "1"; null or any other text
        // gives false. An error while editing the header is swallowed, and the document is sent
        // without the flag.
        if (docType == DocumentType.dtOrderFromCustomer) {
            try {
                boolean reservationFlag = "1".equals(clone.stockReservation);
                ValueMap headerStruct2 = xml.getStruct("Header");
                ValueMap headerDataStruct2 = headerStruct2.getStruct("HeaderData");
                headerDataStruct2.putBoolean("Rezerwacja", reservationFlag);
                xml.fields.remove("Header".toUpperCase());
                headerStruct2.fields.remove("HeaderData".toUpperCase());
                headerStruct2.putStruct(headerDataStruct2, "HeaderData");
                xml.putStruct(headerStruct2, "Header");
            } catch (Exception e9) {
            }
        }
        // Every document goes out as a single packet: packet number 1, marked as the last one.
        ValueMap packetInfo = new ValueMap();
        packetInfo.putInteger(1, "NrPakietu");
        packetInfo.putInteger(1, "CzyOstatniPakiet");
        xml.putStruct(packetInfo, "PacketInfo");
        // dtMMP documents reference the first associated completed document. When there is none, a
        // warning is logged and the document is still sent without AssociatedDocumentId.
        if (docType == DocumentType.dtMMP) {
            List<Document> associatedDocuments = this.repository.findAssociatedCompletedDocument(clone.receiptId, clone.posId);
            if (associatedDocuments.size() > 0) {
                xml.putInteger(associatedDocuments.get(0).receiptId, "AssociatedDocumentId");
            } else {
                UiHelpers.logResourceMessage(InventApp.app, R.string.warning_linked_mmw_document_not_found, this.logger, Level.WARNING, false);
            }
        }
        ValueMap result = this.connector.sendDocument(xml);
        StructPrinter.printStruct(result, "RetUdr: ");
        // A closed period comes back inside the response, not as a transport error. It is thrown
        // with code 2 before any id is stored, and exportReceipt and exportDocument turn it into
        // their period-closed message.
        if (result.fields.containsKey("OkresZamknietyError".toUpperCase())) {
            PeriodClosedException periodClosed = new PeriodClosedException(result.getString("OkresZamknietyError"));
            periodClosed.code = 2;
            throw periodClosed;
        }
        String externalId;
        ValueMap responseHeader;
        // The server id is saved only when the response holds Header.DokId. Otherwise "-" is used
        // just for the log line below, and no id update is made.
        if (result.fields.containsKey("Header".toUpperCase()) && (responseHeader = result.getStruct("Header")).fields.containsKey("DokId".toUpperCase())) {
            externalId = String.valueOf(responseHeader.getInteger("DokId"));
            this.repository.updateReceiptExternalIds(clone.posId, clone.receiptId, externalId, new SparseArray());
        } else {
            externalId = "-";
        }
        this.logger.log(Level.FINE, String.format(Locale.getDefault(), "%s (%s, Id: %d, ExternalId: %s)", InventApp.app.getApplicationContext().getString(R.string.log_sending_document), clone.docNumber, Integer.valueOf(clone.receiptId), externalId), false);
    }

    /**
     * Sends counted quantities for a document already known to the server, in one callService
     * request built by ClientSettings. The request holds detail rows per item, the document
     * header, optional override and completer settings, and a text row with the current user's id.
     */
    public final void sendDocumentRealQuantity(Document document, int overrideRealQuantities, int completerId) throws DataException2, DateParseException, DataAccessException {
        ClientSettings clientSettings = new ClientSettings();
        ArrayList<ReceiptItem2> items = document.getItems();
        ArrayList<ValueMap> detailRows = new ArrayList<>(items.size());
        for (int i3 = 0; i3 < items.size(); i3++) {
            boolean isOrderFromCustomer = DocumentType.dtOrderFromCustomer == document.documentType;
            // Orders from customers send a row for every item, with "0" where no real quantity was
            // entered; other types send only items that have a realQuantity.
            if (items.get(i3).realQuantity != null || isOrderFromCustomer) {
                ValueMap row = new ValueMap();
                row.putInteger(Integer.valueOf(document.externalId), "DokId");
                // Kolejnosc takes the item's externalId, and the document's externalId goes in as
                // DokId.
                row.putInteger(Integer.valueOf(items.get(i3).externalId), "Kolejnosc");
                row.putInteger(51, "Znaczenie");
                if (items.get(i3).realQuantity != null) {
                    row.putString("Tekst", items.get(i3).realQuantity.formatWithScale(3));
                } else {
                    row.putString("Tekst", "0");
                }
                detailRows.add(row);
            }
        }
        clientSettings.detailRows = detailRows;
        ValueMap docInfo = new ValueMap();
        docInfo.putInteger(Integer.valueOf(document.externalId), "DokId");
        if (document.documentType == DocumentType.dtOrderFromCustomer) {
            docInfo.putInteger(Integer.valueOf(document.option), "Opcja1");
        }
        // A negative overrideRealQuantities skips both the override setting and the Zmiana change
        // date.
        if (overrideRealQuantities >= 0) {
            ValueMap param = new ValueMap();
            param.putInteger(Integer.valueOf(overrideRealQuantities), "CzyNadpisacIlosciRzeczywisteDostawy");
            clientSettings.overrideInfo = param;
            // There are two candidate change dates: the repository's value, and the first
            // description row of kind DescLastUpdateFromPCMarket, where the loop stops.
            String changeDate = this.repository.getChangeDate(document.receiptId);
            ValueMap[] descriptionArray = document.toDescriptionRows();
            String lastChangeDateFromPC = null;
            int length = descriptionArray.length;
            int i4 = 0;
            while (true) {
                if (i4 >= length) {
                    break;
                }
                ValueMap row2 = descriptionArray[i4];
                if (row2.getInteger("DescType").intValue() == DocumentDescriptionKey.DescLastUpdateFromPCMarket.getCode()) {
                    lastChangeDateFromPC = row2.getString("Description");
                    break;
                }
                i4++;
            }
            // Without a repository date the description value is used. If both exist, the later
            // one wins, and ties go to the description value. If either fails to parse as
            // yyyy-MM-dd HH:mm:ss.SSS, the date is dropped.
            if (changeDate == null || changeDate.isEmpty()) {
                changeDate = lastChangeDateFromPC;
            } else if (!(lastChangeDateFromPC == null || lastChangeDateFromPC.isEmpty())) {
                try {
                    changeDate = DateConverter.parse("yyyy-MM-dd HH:mm:ss.SSS", changeDate).compareToDate(DateConverter.parse("yyyy-MM-dd HH:mm:ss.SSS", lastChangeDateFromPC)) <= 0 ? lastChangeDateFromPC : changeDate;
                } catch (Exception e) {
                    InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                    changeDate = null;
                }
            }
            // Without a usable date only a severe log entry is written, and the request is still
            // sent without Zmiana.
            if (changeDate == null || changeDate.isEmpty()) {
                InventApp.logger.logMessage(Level.SEVERE, "[updateDocumentRealQuantity] " + InventApp.app.getApplicationContext().getString(R.string.prefix_document_with_id, new Object[]{Integer.valueOf(document.externalId)}) + " brakuje changeDate");
            } else {
                docInfo.putDate("Zmiana", DateConverter.parse("yyyy-MM-dd HH:mm:ss.SSS", changeDate).calendar.getTime());
            }
        }
        // completerId is sent as text, and only when positive.
        if (completerId > 0) {
            ValueMap param2 = new ValueMap();
            param2.putString("ZapisKompletujacego", String.valueOf(completerId));
            clientSettings.complementInfo = param2;
        }
        ArrayList<ValueMap> textRows = new ArrayList<>();
        ValueMap row3 = new ValueMap();
        row3.putInteger(Integer.valueOf(document.externalId), "DokId");
        row3.putInteger(373, "Znaczenie");
        // The current user's externalId is read from the application object cast to TAppInvent and
        // sent in a row with Znaczenie 373.
        row3.putString("Tekst", ((TAppInvent) InventApp.app).currentUser.externalId);
        textRows.add(row3);
        clientSettings.textRows = textRows;
        clientSettings.root = docInfo;
        this.connector.callService(clientSettings.build());
    }

    /**
     * Sends a complement status change for nText 4 to 7 and returns the server's RESULT. Any other
     * nText returns false without contacting the server.
     */
    public final boolean updateComplementStatus(Document document, int nText) throws DateParseException, DataAccessException {
        ClientSettings settings = new ClientSettings();
        DataExchangeClient connector2 = this.connector;
        // Values 4, 5 and 6 send only DokId and the converted option code; 7 also sends Zmiana
        // when lastUpdateFromPc is non-empty.
        if (nText == 4 || nText == 5 || nText == 6) {
            ValueMap docInfo = new ValueMap();
            docInfo.putInteger(Integer.valueOf(document.externalId), "DokId");
            docInfo.putInteger(StringUtil.toOptionCode(nText), "Opcja1");
            settings.root = docInfo;
            ValueMap param = new ValueMap();
            param.putBoolean("IsComplementStatusUpdate", true);
            settings.extras = param;
            ValueMap ret = connector2.callService(settings.build());
            // A response without RESULT counts as failure.
            if (!ret.fields.containsKey("RESULT".toUpperCase())) {
                return false;
            }
            return ret.getBoolean("RESULT");
        } else if (nText != 7) {
            return false;
        } else {
            ValueMap docInfo2 = new ValueMap();
            docInfo2.putInteger(Integer.valueOf(document.externalId), "DokId");
            docInfo2.putInteger(StringUtil.toOptionCode(nText), "Opcja1");
            String changeDate = document.lastUpdateFromPc;
            if (changeDate != null && !changeDate.isEmpty()) {
                docInfo2.putDate("Zmiana", DateConverter.parse("yyyy-MM-dd HH:mm:ss.SSS", changeDate).calendar.getTime());
            }
            settings.root = docInfo2;
            ValueMap param2 = new ValueMap();
            param2.putBoolean("IsComplementStatusUpdate", true);
            settings.extras = param2;
            ValueMap ret2 = connector2.callService(settings.build());
            if (!ret2.fields.containsKey("RESULT".toUpperCase())) {
                return false;
            }
            return ret2.getBoolean("RESULT");
        }
    }

    /**
     * Sends all repriced goods in one call, as a Towary table built from each item's toRecord; an
     * empty list sends an empty table.
     */
    public final void sendGoods(List<OrderItem> orderItems) throws DataAccessException, DataException3 {
        this.logger.log(Level.INFO, InventApp.app.getString(R.string.log_sending_repriced_products), true);
        try {
            this.logger.log(Level.INFO, InventApp.app.getString(R.string.log_sending_repriced_products), true);
            ValueMap goods = new ValueMap();
            // One STRUCT row per order item, in list order.
            DataArray items = new DataArray(FieldType.STRUCT);
            Iterator<OrderItem> it = orderItems.iterator();
            while (it.hasNext()) {
                items.add(it.next().toRecord());
            }
            goods.putTable(items, "Towary");
            this.connector.sendGoods(goods);
        } catch (Exception e) {
            this.logger.logError(e.getMessage(), e, false);
            // Only DataAccessException, DataException3 (a row the table does not take) or unchecked
            // exceptions can be thrown in the try, so rethrowing e fits the narrower throws clause.
            throw e;
        }
    }
}
