package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Reads point-of-sale reference data from one writable SQLite database and keeps the results of
 * the unit-name and VAT-rate lookups for reuse. Lookup failures are rethrown as DataException2.
 */
public final class PosRepository {
    public final SQLiteDatabase database;
    public final Logger2 settings;
    public CustomerTracker unitNameCache;
    public CacheSession vatRateCache;
    public CurrencyList currencyCache;
    public CurrencyList cachedCountryInfo;
    public LoadResult storeCache;

    /**
     * All caches start null, so the first getUnitNames or getVatRates call always runs its query.
     * getWritableDatabase may create or upgrade the database file, so building this object can
     * touch disk.
     */
    public PosRepository(InventoryDbHelper dbHelper, Logger2 settings) {
        this.vatRateCache = null;
        this.currencyCache = null;
        this.cachedCountryInfo = null;
        this.storeCache = null;
        this.unitNameCache = null;
        this.settings = settings;
        this.database = dbHelper.getWritableDatabase();
    }

    // Maps a product description type to its product field.
    public static ProductField fieldForIndex(int index) {
        // Any index without a case, such as 1 or 8 to 13, returns null, so callers must handle
        // null.
        switch (index) {
            case 0:
                return ProductField.ifDescription1;
            case 2:
                return ProductField.ifDescription2;
            case 3:
                return ProductField.ifDescription3;
            case 4:
                return ProductField.ifDescription4;
            case 5:
                return ProductField.ifDescription5;
            case 6:
                return ProductField.ifLocation;
            case 7:
                return ProductField.ifGastroAttribs;
            case 14:
                return ProductField.ifZestawJakoReceptura;
            case 21:
                return ProductField.ifUnitNameIdForUnitPrice;
            case 34:
                return ProductField.ifKodSklepu;
            case 37:
                return ProductField.ifCentrTowId;
            case 38:
                return ProductField.ifOriginCountryId;
            case 40:
                return ProductField.ifClosureStatus;
            case 41:
                return ProductField.ifSaleReceivingDeadline;
            case 42:
                return ProductField.ifSaleOrderDeadline;
            default:
                return null;
        }
    }

    /**
     * Builds a comma-separated SELECT list. With includeKey, CustomerId is put first unless raw
     * code 1 or 2 is in the list. The switch below matches on StringUtil.toOrdinal(i), not on the
     * raw code. Duplicate codes emit duplicate columns. An empty array with includeKey false
     * yields "".
     */
    public static String customerColumns(int[] columns, boolean includeKey, boolean localized) {
        StringBuilder sb = new StringBuilder();
        if (includeKey) {
            boolean hasAbbrev = false;
            boolean hasId = false;
            for (int i : columns) {
                if (i == 2) {
                    hasAbbrev = true;
                }
                if (i == 1) {
                    hasId = true;
                }
            }
            if (!hasAbbrev && !hasId) {
                sb.append("Customer.CustomerId,");
            }
        }
        for (int i : columns) {
            switch (StringUtil.toOrdinal(i)) {
                case 0:
                    sb.append("Customer.*,");
                    break;
                case 1:
                    sb.append("Customer.CustomerId,");
                    break;
                case 2:
                    if (localized) {
                        // Only queryCustomers passes localized=true, and only when it builds its
                        // ORDER BY list, so the collation affects sorting.
                        sb.append("Customer.Name COLLATE LOCALIZED,");
                    } else {
                        sb.append("Customer.Name,");
                    }
                    break;
                case 3:
                    if (localized) {
                        sb.append("Customer.AbbrevName COLLATE LOCALIZED,");
                    } else {
                        sb.append("Customer.AbbrevName,");
                    }
                    break;
                case 4:
                    sb.append("Customer.Nip,");
                    break;
                case 5:
                    sb.append("Customer.IsActive,");
                    break;
            }
        }
        String result = sb.toString();
        // Fragments end in "," or ", ", so this loop strips any mix of trailing commas and spaces.
        // For example "Customer.Nip,Customer.IsActive," becomes "Customer.Nip,Customer.IsActive".
        // On an empty builder, endsWith is false and the loop does not run.
        while (result.endsWith(",") || result.endsWith(" ")) {
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Same contract as customerColumns, but each case is keyed on ProductField.ordinal().
     * Reordering or inserting enum constants changes which SQL each field emits. The key column is
     * left out when ifProductId or ifAll is present.
     */
    public static String productColumns(ProductField[] fields, boolean includeKey, boolean localized) {
        StringBuilder sb = new StringBuilder();
        if (includeKey) {
            boolean hasProductId = false;
            boolean hasAll = false;
            for (ProductField f : fields) {
                if (f == ProductField.ifProductId) hasProductId = true;
                if (f == ProductField.ifAll) hasAll = true;
            }
            if (!hasProductId && !hasAll) {
                sb.append("Product.ProductId,");
            }
        }
        for (ProductField field : fields) {
            switch (field.ordinal()) {
                case 0:
                    sb.append("Product.*,");
                    break;
                case 1:
                    sb.append("Product.ProductId,");
                    break;
                case 2:
                    if (localized) {
                        sb.append("Product.Name COLLATE LOCALIZED,");
                    } else {
                        sb.append("Product.Name,");
                    }
                    break;
                case 3:
                    if (localized) {
                        sb.append("Product.AbbrevName COLLATE LOCALIZED,");
                    } else {
                        sb.append("Product.AbbrevName,");
                    }
                    break;
                case 4:
                    sb.append("Product.VatRateId, ");
                    break;
                case 5:
                    sb.append("Product.UnitNameId, ");
                    break;
                case 6:
                    sb.append("Product.ProductType, ");
                    break;
                case 13:
                    sb.append("Product.Price1,");
                    break;
                case 14:
                    sb.append("Product.Price2,");
                    break;
                case 15:
                    sb.append("Product.Price3,");
                    break;
                case 16:
                    sb.append("Product.Price4,");
                    break;
                case 17:
                    sb.append("Product.PricePurchaseNetto,");
                    break;
                case 18:
                    sb.append("Product.GroupId,");
                    break;
                case 19:
                    sb.append("Product.PackageId,");
                    break;
                case 20:
                    // The default-barcode subquery is aliased Barcode_DefaultBarcode. Cases 35 to
                    // 37 refer to that alias, so they only resolve when this column is also
                    // selected.
                    sb.append("(SELECT Code from barcode where Barcode.ProductId=Product.ProductId AND Barcode.IsDefault=1) AS Barcode_DefaultBarcode, ");
                    break;
                case 22:
                    sb.append("Product.KitchenPrinterNumber, ");
                    break;
                case 23:
                    sb.append("Product.PriceModifyLevel, ");
                    break;
                case 25:
                    sb.append("Product.ExternalId, ");
                    break;
                case 26:
                    sb.append("Product.IsActive, ");
                    break;
                case 27:
                    sb.append("Product.Favorite, ");
                    break;
                case 28:
                    sb.append("Product.ImageLink, ");
                    break;
                case 29:
                    sb.append("Product.Precission, ");
                    break;
                case 30:
                    sb.append("Product.SoldAmount, ");
                    break;
                case 31:
                    sb.append("Product.SoldValue, ");
                    break;
                case 32:
                    sb.append("Product.StockAmount, ");
                    break;
                case 33:
                    sb.append("Product.HideOnPos, ");
                    break;
                case 35:
                case 36:
                    // These are sort terms, not columns. The CAST orders numeric codes by value,
                    // so "9" comes before "10", and the raw text breaks ties between codes with
                    // the same numeric value.
                    sb.append("CAST(Barcode_DefaultBarcode AS int) ASC, Barcode_DefaultBarcode, ");
                    break;
                case 37:
                    sb.append("CAST(Barcode_DefaultBarcode AS int) DESC, Barcode_DefaultBarcode, ");
                    break;
                case 38:
                    sb.append("(SELECT CodeTango from barcode where Barcode.ProductId=Product.ProductId AND Barcode.IsDefault=1) AS Barcode_TangoBarcode, ");
                    break;
                case 44:
                    sb.append("Product.Pkwiu, ");
                    break;
                case 45:
                    sb.append("Product.Indeks, ");
                    break;
                case 46:
                    // The DescType numbers 34, 37, 38, 40, 41 and 42 match the fieldForIndex
                    // indexes for the same fields, so the two mappings must change together.
                    sb.append("(SELECT Description FROM ProductDescription where ProductDescription.ProductId=Product.ProductId AND DescType = 34) AS KodSklepu, ");
                    break;
                case 49:
                    sb.append("(SELECT Description FROM ProductDescription where ProductDescription.ProductId=Product.ProductId AND DescType = 37) AS CentrTowId, ");
                    break;
                case 50:
                    sb.append("(SELECT Description FROM ProductDescription where ProductDescription.ProductId=Product.ProductId AND DescType = 38) AS KrajIdPochodzenia, ");
                    break;
                case 51:
                    sb.append("(SELECT Description FROM ProductDescription where ProductDescription.ProductId=Product.ProductId AND DescType = 40) AS StatusZam, ");
                    break;
                case 52:
                    sb.append("(SELECT Description FROM ProductDescription where ProductDescription.ProductId=Product.ProductId AND DescType = 41) AS WyprzDoKiedyPrzyjecie, ");
                    break;
                case 53:
                    sb.append("(SELECT Description FROM ProductDescription where ProductDescription.ProductId=Product.ProductId AND DescType = 42) AS WyprzDoKiedyZamowienie, ");
                    break;
                default:
                    break;
            }
        }
        String result = sb.toString();
        while (result.endsWith(",") || result.endsWith(" ")) {
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }

    // Adds the default filter unless a filter of kind 30 is already present.
    public static void appendFilter(ArrayList filters, StringBuilder whereClause, ArrayList values, boolean localized) {
        boolean hasFilter = false;
        for (Object filter : filters) {
            if (((SqlFilter) filter).getKind() == 30) {
                hasFilter = true;
                break;
            }
        }
        // All three arguments are mutated. Only the first parameter of the kind-zero filter is
        // bound, so that filter's WHERE fragment must use exactly one placeholder.
        if (!hasFilter) {
            SqlFilter filter = SqlFilter.ofKindZero(localized);
            filters.add(filter);
            whereClause.append(filter.buildWhereClause());
            values.add(filter.buildParameters()[0]);
        }
    }

    /**
     * Doubling single quotes keeps the text inside the SQL literal. No wildcards are added, so the
     * caller supplies any "%". A null searchText becomes the literal text 'null'.
     */
    public static String buildSearchWhere(String searchText, HashSet fields) {
        String quoted = searchText == null ? null : searchText.replace("'", "''");
        String where = "";
        if (fields.contains(SearchField.NAME)) {
            where = where + " OR Name LIKE '" + quoted + "' ";
        }
        if (fields.contains(SearchField.CODE)) {
            where = where + " OR ProductId IN (SELECT ProductId FROM Barcode WHERE Code LIKE '" + quoted + "' ) ";
        }
        if (fields.contains(SearchField.LOCATION)) {
            where = where + " OR EXISTS ( SELECT 1 FROM ProductDescription WHERE ProductId = Product.ProductId AND  DescType = 6 AND Description LIKE '" + quoted + "' ) ";
        }
        if (fields.contains(SearchField.SWW)) {
            where = where + " OR Indeks LIKE '" + quoted + "' ";
        }
        if (fields.contains(SearchField.SHOP_CODE)) {
            where = where + " OR EXISTS ( SELECT 1 FROM ProductDescription WHERE ProductId = Product.ProductId AND  DescType = 34 AND Description LIKE '" + quoted + "' ) ";
        }
        // Every branch starts with " OR ", so substring(4) drops the first four characters. One
        // selected field gives " WHERE ( Name LIKE 'x' ) ". An empty set returns "", which means
        // no WHERE clause at all.
        if (!where.isEmpty()) {
            where = " WHERE ( " + where.substring(4) + " ) ";
        }
        return where;
    }

    /**
     * Index 0 gives the bare enum name, and any other index gets a suffix, so index 2 yields
     * "NAME_2".
     */
    public static String formatIndexedName(DocumentType docType, int index) {
        return index == 0 ? docType.name() : String.format("%s_%d", docType.name(), index);
    }

    /**
     * Returns an open cursor, and the caller must close it. Each filter fragment is appended
     * straight after the search group, so it must start with its own connector such as " AND ".
     */
    public final Cursor withPassQuantity(String str, int[] iArr, int i, int i2, SqlFilter... sqlFilterArr) throws DataException2 {
        QueryResult qr;
        try {
            ArrayList arrayList = new ArrayList();
            StringBuilder sb2 = new StringBuilder();
            for (SqlFilter sqlFilter : sqlFilterArr) {
                sb2.append(sqlFilter.buildWhereClause());
                for (ColumnValue columnValue : sqlFilter.buildParameters()) {
                    arrayList.add(columnValue);
                }
            }
            String escaped = MathUtil.escape(str);
            String pattern = "%" + (str == null ? null : str.replace("'", "''")) + "%";
            String patternNoDash = "%" + pattern.replace("-", "") + "%";
            // The "_id" alias is the row-id column that Android cursor adapters require. Name and
            // AbbrevName are matched with GLOB, which is case-sensitive. Nip is matched with LIKE
            // both as stored and with dashes removed.
            String query = " SELECT Customer.CustomerId AS _id ," + customerColumns(iArr, true, false)
                    + " FROM Customer  WHERE (Name GLOB '" + escaped + "' OR replace(Nip, '-', '') LIKE '" + patternNoDash
                    + "' OR Nip LIKE '" + pattern + "' OR AbbrevName GLOB '" + escaped + "') " + sb2.toString()
                    + " ORDER BY Name";

            // LIMIT and OFFSET are added only when the page size is positive and the offset is
            // non-negative. Otherwise every matching row is returned.
            if (i > 0 && i2 >= 0) {
                query = query + " LIMIT " + i + " OFFSET " + i2 + " ";
            }

            qr = QueryRunner.query(this.database, query, arrayList, Product.getFieldTypes());
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952660), (Throwable) e);
        }
        return qr.cursor;
    }

    /**
     * Returns -1 when no store has this ExternalId. If several stores share it, the first row
     * returned is used.
     */
    public final int findStoreIdByExternalId(String externalId) throws DataException2 {
        String sql = "SELECT StoreId FROM Store WHERE ExternalId = :ExternalId";
        ArrayList params = new ArrayList();
        params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
        HashMap typeMap = new HashMap();
        typeMap.put("StoreId", FieldType.INTEGER);
        QueryResult qr = null;
        try {
            qr = QueryRunner.query(this.database, sql, params, typeMap);
            if (qr.next()) {
                return qr.readRow().getInt("StoreId");
            }
            return -1;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Returns an open QueryResult, and the caller must close it. The filters are copied into a new
     * list so that appendFilter can add its default filter without changing the caller's array.
     * "WHERE 1=1" lets every fragment begin with its own connector.
     */
    public final QueryResult queryCustomers(int[] iArr, int i, int i2, int i3, SqlFilter... sqlFilterArr) throws DataException2 {
        try {
            ArrayList arrayList = new ArrayList();
            StringBuilder sb = new StringBuilder();
            for (SqlFilter sqlFilter : sqlFilterArr) {
                sb.append(sqlFilter.buildWhereClause());
                for (ColumnValue columnValue : sqlFilter.buildParameters()) {
                    arrayList.add(columnValue);
                }
            }
            ArrayList fields = new ArrayList();
            for (SqlFilter sqlFilter : sqlFilterArr) {
                fields.add(sqlFilter);
            }
            appendFilter(fields, sb, arrayList, false);

            String columnsClause = customerColumns(iArr, true, false);
            // The single code i picks the sort column, built without the key column and with
            // localized collation.
            String groupClause = customerColumns(new int[]{i}, false, true);
            String query = "SELECT Customer.CustomerId AS _id, " + columnsClause
                    + " FROM Customer WHERE 1=1" + sb.toString()
                    + " ORDER BY " + groupClause + " ASC";

            if (i2 > 0 && i3 >= 0) {
                query = query + " LIMIT " + i2 + " OFFSET " + i3 + " ";
            }

            return QueryRunner.query(this.database, query, arrayList, Customer.getFieldTypes());
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952639), (Throwable) e);
        }
    }

    public final NamedElementList getAllStores() throws DataException2 {
        QueryResult qr = null;
        try {
            qr = QueryRunner.query(this.database, "SELECT * FROM Store ORDER BY StoreId", new ArrayList(), StoreInfo.fieldTypes());
            NamedElementList result = new NamedElementList(29);
            while (qr.next()) {
                result.add(new StoreInfo(qr.readRow()));
            }
            return result;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952677), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * The cached list is reused only when forceCache is set, the cache is still valid, and it was
     * built with the same cacheAllLan. In every other case the query runs again and replaces the
     * cache. CustomerTracker is built before the finally block closes qr.
     */
    public final CustomerTracker getUnitNames(boolean forceCache, boolean cacheAllLan) throws DataException2 {
        if (forceCache && this.unitNameCache != null) {
            CustomerTracker cached = this.unitNameCache;
            if (cached.valid && cached.cacheAllLan == cacheAllLan) {
                return cached;
            }
        }
        QueryResult qr = null;
        try {
            ArrayList fields = new ArrayList();
            ArrayList params = new ArrayList();
            StringBuilder whereClause = new StringBuilder();
            appendFilter(fields, whereClause, params, cacheAllLan);

            String query = "SELECT * FROM UnitName WHERE 1=1" + whereClause.toString()
                    + " ORDER BY Name COLLATE LOCALIZED";

            qr = QueryRunner.query(this.database, query, params, UnitNameRecord.defaultFieldTypes());
            this.unitNameCache = new CustomerTracker(qr, cacheAllLan);
            return this.unitNameCache;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952653), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Maps receipt ExternalId to description. If a receipt has several descriptions of this type,
     * the last row read overwrites the earlier ones.
     */
    public final HashMap getReceiptDescriptions(int[] receiptIds) throws DataException2 {
        DocumentDescriptionKey descType = DocumentDescriptionKey.DescComplement;
        HashMap result = new HashMap();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            ArrayList clauses = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(descType.getCode(), "DescType"));
            clauses.add("Receipt.ExternalId IN (" + ThreadUtil.toIdList(receiptIds) + ")");
            clauses.add("RecDes.DescType=:DescType");

            StringBuilder whereSql = new StringBuilder();
            if (clauses.size() > 0) {
                whereSql.append(" WHERE ");
                // Clauses are joined with " AND ", with no trailing connector.
                for (int j = 0; j < clauses.size(); j++) {
                    whereSql.append((String) clauses.get(j));
                    if (j < clauses.size() - 1) {
                        whereSql.append(" AND ");
                    }
                }
            }

            HashMap typeMap = new HashMap();
            typeMap.put("Description", FieldType.STRING);
            typeMap.put("ExternalId", FieldType.INTEGER);

            String query = "SELECT Receipt.ExternalId, RecDes.Description"
                    + " FROM ReceiptDescription RecDes"
                    + " INNER JOIN Receipt ON RecDes.ReceiptId=Receipt.ReceiptId "
                    + whereSql.toString();

            qr = QueryRunner.query(this.database, query, params, typeMap);
            while (qr.next()) {
                int externalId = qr.readRow().getInt("ExternalId");
                String desc = qr.readRow().getString("Description");
                result.put(externalId, desc);
            }
            return result;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Same cache rule as getUnitNames. The rates are copied into a DataArray before the first
     * result is closed, because qr is reassigned for the letter query. The finally block then
     * closes only the second result. The letter table is read unfiltered.
     */
    public final CacheSession getVatRates(boolean forceCache, boolean cacheAllLan) throws DataException2 {
        SQLiteDatabase db = this.database;
        if (forceCache && this.vatRateCache != null) {
            CacheSession cached = this.vatRateCache;
            if (cached.valid && cached.cacheAllLan == cacheAllLan) {
                return cached;
            }
        }
        QueryResult qr = null;
        try {
            ArrayList fields = new ArrayList();
            ArrayList params = new ArrayList();
            StringBuilder whereClause = new StringBuilder();
            appendFilter(fields, whereClause, params, cacheAllLan);

            String rateQuery = "SELECT * FROM VatRate WHERE 1=1" + whereClause.toString() + " ORDER BY Value";
            qr = QueryRunner.query(db, rateQuery, params, ProductValue.getFieldTypes());
            ArrayList rateRows = new ArrayList();
            while (qr.next()) {
                rateRows.add(qr.readRow());
            }
            DataArray rates = Rows.fromList(rateRows);
            qr.close();

            String ltrQuery = "SELECT * FROM VatRateLtr ORDER BY Letter";
            qr = QueryRunner.query(db, ltrQuery, params, ProductValue.getFieldTypes());
            ArrayList ltrRows = new ArrayList();
            while (qr.next()) {
                ltrRows.add(qr.readRow());
            }
            DataArray letters = Rows.fromList(ltrRows);

            this.vatRateCache = new CacheSession(rates, letters, cacheAllLan);
            return this.vatRateCache;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952678), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Fills in customer and store details from the application's database, using the ids on the
     * loaded document.
     */
    public final Document loadProduct(int productId) throws DataException2 {
        Document result = loadReceipt2(productId);
        ErrorWindowHelper messager = TAppInvent.notifier;
        result.customerDetails = ((TAppInvent) InventApp.app).database.getCustomerDetails(result.customerId);
        result.storeDetails = ((TAppInvent) InventApp.app).database.getStoreDetails(result.storeId);
        return result;
    }

    // Returns true only when none of the given tables holds a row.
    public final boolean areTablesEmpty(int... tableIds) throws DataException2 {
        ArrayList params = new ArrayList();
        HashMap typeMap = new HashMap();
        QueryResult qr = null;
        try {
            // Stops at the first table that has a row. An empty argument list returns true. Each
            // result is closed before qr is reassigned, so only the last one is left for the
            // finally block.
            for (int tableId : tableIds) {
                String sql = "select 1 from " + EnumCodeMappers.getEntityTableName(tableId) + " limit 1";
                qr = QueryRunner.query(this.database, sql, params, typeMap);
                if (qr.next()) {
                    return false;
                }
                qr.close();
            }
            return true;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final SlotBuffer getDocFormatNumbers() throws DataException2 {
        try {
            SlotBuffer result = new SlotBuffer(29);
            // For each document type, indexes 0 to 2 are probed, and only the ones with a stored
            // value are kept. A missing index does not stop the probing, so if 0 and 2 are set,
            // both are returned.
            for (DocumentType docType : DocumentType.values()) {
                int i = 0;
                while (i < 3) {
                    String value = getConfigValue("DocFormatNumber", formatIndexedName(docType, i));
                    if (value == null) {
                        i++;
                    } else {
                        result.add(new DocumentNumberFormat(docType, i, value));
                        i++;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952642), (Throwable) e);
        }
    }
}
