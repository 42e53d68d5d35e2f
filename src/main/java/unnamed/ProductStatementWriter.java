/*
 * Writes imported products into the local SQLite database through precompiled statements held in
 * fields. prepareStatements must run before any save method, and closeStatements after the last
 * one. saveProduct handles one product: upsertProduct finds or inserts the row and sets its id,
 * then the default barcode, descriptions, other barcodes and packaging rows are written against
 * that id, and finally LastUpdate is touched. With insertOnly the ExternalId lookup and every
 * delete are skipped. Packaging rows that cannot be inserted are collected in opakQueue.
 */
package unnamed;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Scheduler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class ProductStatementWriter {
    /**
     * Never below 1; for example, 8 available processors give 7.
     */
    public static final int MAX_THREADS = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);

    public final ImportContext db;
    public final PosRepository dbHolder;
    public final ImportLogger syncSettings;
    /**
     * When true, products are always inserted without an ExternalId lookup, and existing barcodes
     * and packagings are not deleted first.
     */
    public final boolean insertOnly;
    public final MultiRoleHandler options;
    public final CalendarDate taskHandle;
    public final Set savedIds;
    public final Scheduler dispatcher = Schedulers.computation();
    /**
     * Read by scheduleFlush, which reports it in steps of 500 unless forced.
     */
    public final AtomicInteger counter = new AtomicInteger();
    public Scheduler writeExecutor;
    public Scheduler readExecutor;
    public CalendarDate flushState;
    /**
     * Despite the name, holds the active store's externalId parsed as an int, or the default
     * warehouse id when no store is active; it stays 0 if either lookup throws.
     */
    public final int batchLimit;
    public SessionState session;
    public final AtomicBoolean closed;
    /**
     * Receives packaging configs whose insert produced no row, with their productId already set.
     */
    public final CustomerList opakQueue;
    public long lastSyncTime;
    public ArrayList pending;
    public SQLiteStatement insertProductStmt;
    public SQLiteStatement findProductIdStmt;
    public SQLiteStatement updateProductStmt;
    public SQLiteStatement deleteProductBarcodesStmt;
    public SQLiteStatement deleteDescriptionsStmt;
    public SQLiteStatement insertDescriptionStmt;
    public SQLiteStatement insertDefaultBarcodeStmt;
    public SQLiteStatement deleteExtraBarcodesStmt;
    public SQLiteStatement insertBarcodeStmt;
    public SQLiteStatement deleteProdOpakStmt;
    public SQLiteStatement insertProdOpakStmt;
    public SQLiteStatement touchProductStmt;

    /**
     * Statement fields stay null until prepareStatements runs. The read and write services are
     * wrapped as RxJava schedulers.
     */
    public ProductStatementWriter(ImportContext db, PosRepository dbHolder, ImportLogger syncSettings,
                                  boolean insertOnly, ExecutorService writeService, ExecutorService readService,
                                  MultiRoleHandler options, CalendarDate taskHandle) {
        this.flushState = DateConverter.fromLong(0L);
        this.closed = new AtomicBoolean(false);
        this.opakQueue = new CustomerList(29);
        this.db = db;
        this.dbHolder = dbHolder;
        this.syncSettings = syncSettings;
        this.insertOnly = insertOnly;
        this.options = options;
        this.taskHandle = taskHandle;
        this.savedIds = Collections.newSetFromMap(new ConcurrentHashMap());
        this.writeExecutor = Schedulers.from(writeService);
        this.readExecutor = Schedulers.from(readService);

        int wh = 0;
        // Any Throwable is swallowed and leaves the value at 0, including a null app or a
        // non-numeric store externalId (NumberFormatException).
        try {
            if (((TAppInvent) InventApp.app).getActiveStore() == null) {
                Object app = InventApp.app;
                wh = ((TAppInvent) app).getDefaultWarehouseId();
            } else {
                TAppInvent app2 = (TAppInvent) InventApp.app;
                wh = Integer.parseInt(app2.getActiveStore().externalId);
            }
        } catch (Throwable th) {
        }
        this.batchLimit = wh;
    }

    /**
     * Binds one barcode in the order ProductId, Code, IsDefault, Multiplier, ProductName,
     * PriceLevel, Price, CodeTango. Decimals are bound as plain strings, so no exponent notation
     * reaches the database.
     */
    public final void insertBarcode(int productId, ProductRow pkt) {
        insertBarcodeStmt.clearBindings();
        insertBarcodeStmt.bindLong(1, productId);
        insertBarcodeStmt.bindString(2, pkt.code);
        insertBarcodeStmt.bindLong(3, pkt.isDefault ? 1 : 0);
        insertBarcodeStmt.bindString(4, pkt.multiplier.toBigDecimal().toPlainString());
        insertBarcodeStmt.bindString(5, pkt.productName);
        // Price levels outside 1..4 fall back to 1; for example, 0 or 5 is stored as 1.
        insertBarcodeStmt.bindLong(6, pkt.priceLevel >= 1 && pkt.priceLevel <= 4 ? pkt.priceLevel : 1);
        insertBarcodeStmt.bindString(7, pkt.price.toBigDecimal().toPlainString());
        insertBarcodeStmt.bindString(8, pkt.tangoPlus ? EnumCodeMappers.concatTwo(pkt.codeTango, "+") : pkt.codeTango);
        insertBarcodeStmt.executeInsert();
    }

    /**
     * Returns false when no row was inserted. The statement takes PackageId from the Product whose
     * ExternalId equals packId, so an unknown packId selects nothing and executeInsert returns -1.
     * Parameter 10 is that ExternalId condition, not a column value.
     */
    public final boolean insertProdOpak(int productId, ProductConfig config) {
        insertProdOpakStmt.clearBindings();
        insertProdOpakStmt.bindLong(1, productId);
        insertProdOpakStmt.bindLong(2, UiHelpers.getCodeForType(config.kind));
        insertProdOpakStmt.bindLong(3, config.order);
        insertProdOpakStmt.bindLong(4, config.option1);
        insertProdOpakStmt.bindLong(5, config.option2);
        insertProdOpakStmt.bindLong(6, config.option3);
        insertProdOpakStmt.bindDouble(7, config.factor.value.doubleValue());
        insertProdOpakStmt.bindDouble(8, config.minQuantity.value.doubleValue());
        insertProdOpakStmt.bindDouble(9, config.maxQuantity.value.doubleValue());
        insertProdOpakStmt.bindString(10, String.valueOf(config.packId));
        return insertProdOpakStmt.executeInsert() != -1L;
    }

    /**
     * Any Throwable is swallowed and stops the remaining closes. That includes a
     * NullPointerException when prepareStatements never ran.
     */
    public final void closeStatements() {
        try {
            insertProductStmt.close();
            findProductIdStmt.close();
            updateProductStmt.close();
            deleteProductBarcodesStmt.close();
            deleteDescriptionsStmt.close();
            insertDescriptionStmt.close();
            deleteExtraBarcodesStmt.close();
            insertBarcodeStmt.close();
            deleteProdOpakStmt.close();
            insertProdOpakStmt.close();
            touchProductStmt.close();
            insertDefaultBarcodeStmt.close();
        } catch (Throwable th) {
        }
    }

    /**
     * Compiles every statement on dbHolder.database. All save methods use these fields without
     * null checks, so this call must come first. The update text ends with an extra ProductId
     * placeholder, and upsertProduct passes different flags to bindToStatement for insert and
     * update.
     */
    public final void prepareStatements() {
        insertProductStmt = dbHolder.database.compileStatement("INSERT OR REPLACE INTO Product (IsActive, GroupId, PackageId, UnitNameId, FrakId, VatRateId, ManufacturerId, Name, AbbrevName, Price1, Price2, Price3, Price4, PriceForUnit, PricePurchaseNetto, ProductType, Pkwiu, KitchenPrinterNumber, KitchenPrinterNumbers, PriceModifyLevel, IsExisable, Creation, LastUpdate, Favorite, ImageLink, Precission, StockAmount, HideOnPos, ExternalId, IsSplitPayment, GTU, QuantityRequired, WeightRequired, Indeks, LotControl) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        findProductIdStmt = dbHolder.database.compileStatement("SELECT ProductId FROM Product WHERE ExternalId=? LIMIT 1");
        updateProductStmt = dbHolder.database.compileStatement("UPDATE Product SET IsActive=?, GroupId=?, PackageId=?, UnitNameId=?, FrakId=?, VatRateId=?, ManufacturerId=?,Name=?, AbbrevName=?, Price1=?, Price2=?, Price3=?, Price4=?, PriceForUnit=?, PricePurchaseNetto=?, ProductType=?, Pkwiu=?, KitchenPrinterNumber=?, KitchenPrinterNumbers=?, PriceModifyLevel=?, IsExisable=?, LastUpdate=CURRENT_TIMESTAMP, Favorite=?, ImageLink=?, Precission=?, StockAmount=?, HideOnPos=?, ExternalId=?, IsSplitPayment=?, GTU=?, QuantityRequired=?, WeightRequired=?, Indeks=?, LotControl=? WHERE ProductId=?");
        deleteProductBarcodesStmt = dbHolder.database.compileStatement("DELETE FROM Barcode WHERE ProductId=?");
        deleteDescriptionsStmt = dbHolder.database.compileStatement("DELETE FROM ProductDescription WHERE ProductId=?");
        insertDescriptionStmt = dbHolder.database.compileStatement("INSERT OR REPLACE INTO ProductDescription (ProductId, DescType, Ordinal, Description) VALUES (?,?,?,?)");
        // Default barcodes always get IsDefault 1, Multiplier 1.0000, an empty ProductName and
        // PriceLevel 1; only the code, product id and CodeTango vary.
        insertDefaultBarcodeStmt = dbHolder.database.compileStatement("INSERT OR REPLACE INTO Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel, CodeTango) VALUES (?, ?, 1, 1.0000, '', 1, ?)");
        // Touches non-default rows only, so it keeps the row written by insertDefaultBarcode
        // earlier in saveProduct.
        deleteExtraBarcodesStmt = dbHolder.database.compileStatement("DELETE FROM Barcode WHERE ProductId=? AND IsDefault<>1");
        insertBarcodeStmt = dbHolder.database.compileStatement("INSERT OR REPLACE INTO Barcode (ProductId, Code, IsDefault, Multiplier, ProductName, PriceLevel, Price, CodeTango) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
        deleteProdOpakStmt = dbHolder.database.compileStatement("DELETE FROM ProdOpak WHERE ProductId=?");
        insertProdOpakStmt = dbHolder.database.compileStatement("INSERT OR REPLACE INTO ProdOpak (ProductId, Znaczenie, Kolejnosc, PackageId, Opcja1, Opcja2, Opcja3, Przelicznik, MinIlosc, MaxIlosc) SELECT ?, ?, ?, p.ProductId, ?, ?, ?, ?, ?, ? FROM Product p WHERE p.ExternalId = ?");
        touchProductStmt = dbHolder.database.compileStatement("UPDATE Product SET LastUpdate=CURRENT_TIMESTAMP WHERE ProductId=?");
    }

    /**
     * Null or empty text writes nothing. Each part is stored with its index as Ordinal; for
     * example, three parts get ordinals 0, 1 and 2 under the same DescType.
     */
    public final void insertDescriptions(int descType, long productId, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // the text is stored in parts of at most 255 characters
        String[] parts = ThreadUtil.splitChunks(255, text);
        for (int i = 0; i < parts.length; i++) {
            insertDescriptionStmt.clearBindings();
            insertDescriptionStmt.bindLong(1, productId);
            insertDescriptionStmt.bindLong(2, descType);
            insertDescriptionStmt.bindLong(3, i);
            insertDescriptionStmt.bindString(4, parts[i]);
            insertDescriptionStmt.executeInsert();
        }
    }

    /**
     * Maps each manufacturer's Externalid to its CustomerId, with both read as ints. When two rows
     * share an Externalid, the later row wins. The returned map cannot be modified.
     */
    public final Map loadManufacturerIds() {
        HashMap map = new HashMap();
        Cursor cur = dbHolder.database.rawQuery("SELECT CustomerId, Externalid FROM Customer WHERE IsManufacturer=1 AND Externalid IS NOT NULL", null);
        try {
            int colIdx = cur.getColumnIndexOrThrow("CustomerId");
            int colExt = cur.getColumnIndexOrThrow("Externalid");
            while (cur.moveToNext()) {
                map.put(cur.getInt(colExt), cur.getInt(colIdx));
            }
        } catch (Throwable th) {
            if (cur != null) {
                try {
                    cur.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        cur.close();
        return Collections.unmodifiableMap(map);
    }

    /**
     * Unless insertOnly is set, first deletes the product's non-default barcodes. It then inserts
     * every non-default item and writes the set's defaultRow last. Items flagged default inside
     * items are skipped. A null set leaves only the deletion. Any exception is wrapped in
     * DataException2.
     */
    public final void saveBarcodes(int productId, BarcodeSet barcodeSet) throws DataException2 {
        try {
            if (!insertOnly) {
                deleteExtraBarcodesStmt.clearBindings();
                deleteExtraBarcodesStmt.bindLong(1, productId);
                deleteExtraBarcodesStmt.executeUpdateDelete();
            }
            if (barcodeSet != null) {
                Iterator it = barcodeSet.items.iterator();
                while (it.hasNext()) {
                    ProductRow pkt = (ProductRow) it.next();
                    if (!pkt.isDefault) {
                        insertBarcode(productId, pkt);
                    }
                }
                ProductRow pkt2 = barcodeSet.defaultRow;
                if (pkt2 != null) {
                    insertBarcode(productId, pkt2);
                }
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Unless insertOnly is set, first deletes the product's packaging rows. A config whose insert
     * yields no row does not abort the loop: it is stamped with productId and queued in opakQueue.
     * Other exceptions are wrapped in DataException2.
     */
    public final void saveProdOpaks(int productId, CustomerList customerList) throws DataException2 {
        try {
            if (!insertOnly) {
                deleteProdOpakStmt.clearBindings();
                deleteProdOpakStmt.bindLong(1, productId);
                deleteProdOpakStmt.executeUpdateDelete();
            }
            if (customerList != null) {
                Iterator it = customerList.items.iterator();
                while (it.hasNext()) {
                    ProductConfig config = (ProductConfig) it.next();
                    if (!insertProdOpak(productId, config)) {
                        config.productId = productId;
                        opakQueue.add(config);
                    }
                }
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Null or empty codes are skipped. product.productId must already be set, so this runs after
     * upsertProduct.
     */
    public final void insertDefaultBarcode(Product product) {
        if (product.defaultBarcode == null || product.defaultBarcode.isEmpty()) {
            return;
        }
        insertDefaultBarcodeStmt.clearBindings();
        insertDefaultBarcodeStmt.bindString(1, product.defaultBarcode);
        insertDefaultBarcodeStmt.bindLong(2, product.productId.intValue());
        insertDefaultBarcodeStmt.bindString(3, product.tangoBarcode);
        insertDefaultBarcodeStmt.executeInsert();
    }

    public final void upsertProduct(Product product) {
        int existingId = -1;
        if (insertOnly) {
            insertProductStmt.clearBindings();
            product.bindToStatement(insertProductStmt, false, false);
            // In insertOnly mode there is no lookup: INSERT OR REPLACE stores the row and its
            // rowid becomes the product's id.
            product.productId = (int) insertProductStmt.executeInsert();
            return;
        }
        findProductIdStmt.bindString(1, product.externalId);
        try {
            // simpleQueryForLong throws SQLiteDoneException when no row matches. That leaves
            // existingId at -1 and takes the insert path.
            existingId = (int) findProductIdStmt.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
        }
        if (existingId == -1) {
            insertProductStmt.clearBindings();
            product.bindToStatement(insertProductStmt, false, false);
            product.productId = (int) insertProductStmt.executeInsert();
            return;
        }
        // On update, all the product's barcodes (the default one too) and its descriptions are
        // deleted, so saveProduct's later steps rewrite them from scratch. Packaging rows are
        // removed separately in saveProdOpaks.
        product.productId = existingId;
        updateProductStmt.clearBindings();
        product.bindToStatement(updateProductStmt, true, true);
        updateProductStmt.executeUpdateDelete();
        int productId = product.productId.intValue();
        deleteProductBarcodesStmt.bindLong(1, productId);
        deleteProductBarcodesStmt.executeUpdateDelete();
        deleteDescriptionsStmt.bindLong(1, productId);
        deleteDescriptionsStmt.executeUpdateDelete();
    }

    /**
     * Without force, the count is rounded down to a multiple of 500; for example, 1234 becomes
     * 1000 and 499 becomes 0. A positive snapshot, or any forced call (even with 0), posts
     * DispatchRunnable6 carrying it. Otherwise UiTaskRunnable2 is posted.
     */
    public final void scheduleFlush(boolean force) {
        int snapshot = counter.get();
        if (!force) {
            snapshot = (snapshot / 500) * 500;
        }
        if (snapshot > 0 || force) {
            EventBus.getInstance().post(new DispatchRunnable6(this, snapshot, 13));
        } else {
            EventBus.getInstance().post(new UiTaskRunnable2(5, this));
        }
    }

    /**
     * Each text goes under a fixed DescType code. Nullable non-string fields are written through
     * toString only when non-null. String fields rely on insertDescriptions to skip null or empty
     * values. On the update path, upsertProduct has already deleted the old descriptions.
     */
    public final void saveDescriptions(Product product) {
        insertDescriptions(0, product.productId.intValue(), product.description1);
        insertDescriptions(2, product.productId.intValue(), product.description2);
        insertDescriptions(3, product.productId.intValue(), product.description3);
        insertDescriptions(4, product.productId.intValue(), product.description4);
        insertDescriptions(5, product.productId.intValue(), product.description5);
        insertDescriptions(6, product.productId.intValue(), product.location);
        insertDescriptions(34, product.productId.intValue(), product.shopCode);
        insertDescriptions(35, product.productId.intValue(), product.oldPrices);
        insertDescriptions(36, product.productId.intValue(), product.oldPurchasePrice);
        if (product.purchaseNetPrice != null) {
            insertDescriptions(21, product.productId.intValue(), product.purchaseNetPrice.toString());
        }
        if (product.centralProductId != null) {
            insertDescriptions(37, product.productId.intValue(), product.centralProductId.toString());
        }
        if (product.originCountryId != null) {
            insertDescriptions(38, product.productId.intValue(), product.originCountryId.toString());
        }
        if (product.closureStatus != null) {
            insertDescriptions(40, product.productId.intValue(), product.closureStatus.toString());
        }
        insertDescriptions(41, product.productId.intValue(), product.receivingDeadline);
        insertDescriptions(42, product.productId.intValue(), product.orderDeadline);
        insertDescriptions(48, product.productId.intValue(), product.labelCode);
    }

    /**
     * Order matters: upsertProduct assigns the productId that every later step binds, and the
     * final touch sets LastUpdate after all child rows are written. Any exception, including a
     * DataException2 from the inner steps, is rewrapped in a new DataException2 with the same
     * message.
     */
    public final void saveProduct(Product product) throws DataException2 {
        try {
            upsertProduct(product);
            insertDefaultBarcode(product);
            saveDescriptions(product);
            saveBarcodes(product.productId, product.barcodes);
            saveProdOpaks(product.productId, product.packagings);
            touchProductStmt.clearBindings();
            touchProductStmt.bindLong(1, product.productId.intValue());
            touchProductStmt.executeUpdateDelete();
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }
}
