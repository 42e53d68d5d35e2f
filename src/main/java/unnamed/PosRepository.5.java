package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Repository over one SQLiteDatabase for products, operators, profile settings and receipts.
 * Data-layer failures reach callers wrapped in DataException2, except where a method declares
 * otherwise.
 */
public final class PosRepository {
    public CacheSession vatRateCache = null;
    public CurrencyList currencyCache = null;
    public CurrencyList cachedCountryInfo = null;
    /**
     * Set to null by saveProductGroup after every successful group write, so the next reader
     * reloads it.
     */
    public LoadResult storeCache = null;
    public final Logger2 settings;
    public final SQLiteDatabase database;

    /**
     * An empty fields array falls back to a default column set. It is wider than the one in
     * findProductByCode and adds CentrTowId, origin country, closure status and the two sale
     * deadlines.
     */
    public final Product getProductById(int productId, ProductField... fields) throws DataException2 {

        ProductField[] queryFields = fields;
        if (fields.length == 0) {
            queryFields = new ProductField[] {
                    ProductField.ifAll, ProductField.ifDescription1, ProductField.ifDescription2, ProductField.ifDescription3, ProductField.ifDescription4, ProductField.ifDescription5, ProductField.ifLocation, ProductField.ifDefaultBarcode, ProductField.ifTangoBarcode,
                    ProductField.ifGastroAttribs, ProductField.ifGastroSetElements,
                    ProductField.ifCentrTowId, ProductField.ifOriginCountryId, ProductField.ifClosureStatus, ProductField.ifSaleReceivingDeadline, ProductField.ifSaleOrderDeadline
            };
        }

        QueryResult queryResult = null;
        CustomerList products;

        try {
            try {
                // One product is matched by id. Limit and offset are passed as -1, the same values
                // queryProductList uses.
                queryResult = this.queryProductsPage(queryFields, ProductField.ifProductId, false, -1, -1, new SqlFilter(3, Integer.valueOf(productId), 2), SqlFilter.ofKindTwo(true));
                products = new CustomerList(queryResult, this);
            } catch (DataException3 e) {
                throw new DataException2(InventApp.app.getApplicationContext().getString(2131952660), (Throwable) e);
            }
        } catch (Throwable e) {
            if (queryResult != null) {
                queryResult.close();
            }

            throw e;
        }
        // The records are read after this close, so CustomerList must hold its rows apart from the
        // open cursor.
        queryResult.close();

        // No matching row is an error, never a null return. The message carries the requested id.
        if (products.records.size() == 0) {
            String message = InventApp.app.getApplicationContext().getString(2131952625, Integer.valueOf(productId));
            throw new DataException2(message);
        } else {
            ((Product) products.records.get(0)).location = this.loadDescription(productId, 6);
            // Field with ordinal 43 carries a numeric value stored as description type 21
            for (ProductField field : fields) {
                if (field.ordinal() == 43) {
                    String value = this.loadDescription(productId, 21);
                    if (value != null && !value.isEmpty()) {
                        ((Product) products.records.get(0)).numericDescription = Integer.parseInt(value);
                    }
                }
            }

            return (Product) products.records.get(0);
        }
    }

    /**
     * Replaces the profile's settings. All rows for the profile are deleted, then every
     * ProfileParam gets one row in the "authorities" group. A param missing from authorityTypes is
     * stored as AVAILABLE, so the table always ends with one row per enum constant.
     */
    public final void saveProfileConfig(AuthorityProfile profile) throws DataException2 {

        SQLiteDatabase db = this.database;

        try {
            DbQuery.execute(db, "DELETE FROM ProfileConfig WHERE ProfileId = :ProfileId", ColumnValueFactory.createIntegerList(profile.profileId, "ProfileId"), null);
            ProfileParam[] params = ProfileParam.values();
            int count = params.length;

            for (int index = 0; index < count; ++index) {
                ProfileParam param = params[index];
                ArrayList values = new ArrayList();
                values.add(ColumnValueFactory.createNullableInteger(profile.profileId, "ProfileId"));
                values.add(ColumnValueFactory.createStringValue("ParamGroup", "authorities"));
                values.add(ColumnValueFactory.createStringValue("ParamName", param.name()));
                values.add(ColumnValueFactory.createIntegerValue(0, "Ordinal"));
                AvailabilityStatus status = profile.authorityTypes.containsKey(param) ? (AvailabilityStatus) profile.authorityTypes.get(param) : AvailabilityStatus.AVAILABLE;
                values.add(ColumnValueFactory.createStringValue("ParamValue", status.name()));
                DbQuery.execute(db, "INSERT INTO ProfileConfig (ProfileId, ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES (:ProfileId, :ParamGroup, :ParamName, :Ordinal, :ParamValue, GETDATE())", values, null);
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Only the first match is used if several products share the code. No match throws
     * NotFoundException naming the code.
     */
    public final Product findProductByCode(String code, boolean kindFlag, ProductField... fields) throws NotFoundException {
        ProductField[] queryFields = fields;
        if (fields.length == 0) {
            queryFields = new ProductField[] {
                    ProductField.ifAll, ProductField.ifDescription1, ProductField.ifDescription2, ProductField.ifDescription3, ProductField.ifDescription4, ProductField.ifDescription5, ProductField.ifLocation, ProductField.ifDefaultBarcode, ProductField.ifTangoBarcode,
                    ProductField.ifGastroAttribs, ProductField.ifGastroSetElements
            };
        }

        CustomerList products = this.queryProductList(queryFields, new SqlFilter(5, code, 2), SqlFilter.ofKindTwo(kindFlag));
        if (products.records.size() == 0) {
            throw new NotFoundException(InventApp.app.getApplicationContext().getString(2131952708) + " " + code + ".");
        } else {
            int productId = ((Product) products.records.get(0)).productId;
            ((Product) products.records.get(0)).location = this.loadDescription(productId, 6);
            return (Product) products.records.get(0);
        }
    }

    /**
     * An operatorId of 0 or less means a new operator. The insert's returned id is written back to
     * the object. The update leaves operator.operatorId unchanged and uses the id found by
     * ExternalId. IsOffline is always stored as 0.
     */
    public final void saveOperator(Operator operator, HashMap hashMap, ArrayList arrayList) throws DataException2 {

        try {
            int operatorId;
            if (operator.operatorId <= 0) {
                operatorId = DbQuery.execute(this.database,

                        new StringBuilder().append("")
                                .append("INSERT INTO Operator (")

                                .append("ProfileId, IsActive, Number, FirstName, FamilyName, LoginName, IsOffline, Password, IdCardCode, Description, ExternalId, Creation, LastUpdate) VALUES (")
                                .append(":ProfileId, :IsActive, :Number, :FirstName, :FamilyName, :LoginName, 0, :Password, :IdCardCode, :Description, :ExternalId, GETDATE(), GETDATE())")
                                .toString()

                        , operator.toFieldList(), "");
                operator.operatorId = operatorId;
            } else {
                operatorId = DbQuery.execute(this.database, "UPDATE Operator SET ProfileId = :ProfileId, IsActive = :IsActive, Number = :Number, FirstName = :FirstName, FamilyName = :FamilyName, LoginName = :LoginName, IsOffline = 0, Password = :Password, IdCardCode = :IdCardCode, Description = :Description, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE OperatorId = :OperatorId", operator.toFieldList(), "SELECT OperatorId AS LastId FROM Operator"
                        + " WHERE "

                        + " ExternalId = " + operator.externalId);
            }

            // Active operators get their permissions upserted before deleteOperatorConfig runs.
            // Their warehouse rows are written after it. Keep this order when changing what that
            // call removes.
            if (operator.isActive) {
                Iterator permissions = hashMap.entrySet().iterator();

                while (permissions.hasNext()) {
                    Map.Entry entry = (Map.Entry) permissions.next();
                    // Keys must be Strings and values Integers, or the casts throw.
                    this.setOperatorConfig(operatorId, "Uprawnienia", (String) entry.getKey(), ((Integer) entry.getValue()).toString());
                }
                this.deleteOperatorConfig(operatorId);
                Iterator warehouses = arrayList.iterator();

                while (warehouses.hasNext()) {
                    Integer warehouseId = (Integer) warehouses.next();
                    this.setOperatorConfig(operatorId, "PrzydzieloneMagazyny", warehouseId.toString(), String.valueOf(1));
                }
            } else {
                try {
                    ArrayList params = new ArrayList();
                    params.add(ColumnValueFactory.createIntegerValue(operatorId, "OperatorId"));
                    DbQuery.execute(this.database, "DELETE FROM OperatorConfig WHERE OperatorId=:OperatorId", params, null);
                } catch (FieldAccessException e) {
                    throw new DataException2(e.getMessage(), (Throwable) e);
                }
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Every Throwable, checked ones included, goes through rethrow$. That is why this method
     * declares no exceptions even though the inner code throws DataException2.
     */
    public final CustomerList queryProductList(ProductField[] fields, SqlFilter... filters) {
        try {
            QueryResult queryResult = null;
            CustomerList products;

            try {
                try {
                    queryResult = this.queryProductsPage(fields, ProductField.ifProductId, false, -1, -1, filters);
                    products = new CustomerList(queryResult, this);
                } catch (DataException3 e) {
                    throw new DataException2(InventApp.app.getApplicationContext().getString(2131952660), (Throwable) e);
                }
            } catch (Throwable e) {
                if (queryResult != null) {
                    queryResult.close();
                }

                throw e;
            }
            queryResult.close();

            return products;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    /**
     * Upsert keyed by operator, group and name. It reads the current value first and inserts only
     * when none is found. The same four parameters serve both statements.
     */
    public final void setOperatorConfig(int operatorId, String group, String name, String value) throws DataException2 {

        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(operatorId, "OperatorId"));
            params.add(ColumnValueFactory.createStringValue("ParGroup", group));
            params.add(ColumnValueFactory.createStringValue("ParName", name));
            params.add(ColumnValueFactory.createStringValue("ParValue", value));
            // Argument order here is group, operator id, name.
            String currentValue = this.getOperatorConfigValue(group, operatorId, name);
            if (currentValue == null) {
                DbQuery.execute(this.database, "INSERT INTO OperatorConfig (OperatorId, ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES (:OperatorId, :ParGroup, :ParName, 0, :ParValue, GETDATE())", params, null);
            } else {
                DbQuery.execute(this.database, "UPDATE OperatorConfig SET ParamValue=:ParValue, LastUpdate=GETDATE() WHERE OperatorId=:OperatorId AND ParamGroup=:ParGroup AND ParamName=:ParName", params, null);
            }

        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * The page query and the total count run inside one transaction. The count is taken before the
     * rows are read. The transaction is marked successful only after every row is read, and it is
     * always ended in the finally block.
     */
    public final PageResult searchProductsPage(String text, ProductField[] fields, int limit, int offset, HashSet searchFlags, SqlFilter... filters) throws DataException2 {
        ArrayList resultList = new ArrayList();
        SQLiteDatabase db = this.database; // Używamy instancji z repozytorium
        db.beginTransactionNonExclusive();
        PageResult pageResult;
        try {

            QueryResult queryResult = this.queryProducts(text, fields, limit, offset, searchFlags, filters);
            Cursor cursor = queryResult.cursor;

            try {
                int totalCount = this.countSearchProducts(text, fields, searchFlags, filters);
                while (cursor.moveToNext()) {
                    resultList.add(new ProductRow2(cursor));
                }
                db.setTransactionSuccessful();
                pageResult = new PageResult(totalCount, resultList, 6);
            } catch (Throwable throwable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        throwable.addSuppressed(closeError);
                    }
                }

                throw throwable;
            }

            cursor.close();
        } finally {
            db.endTransaction();
        }

        return pageResult;
    }

    /**
     * Null or empty text writes nothing. Existing rows for this product and type are not removed
     * first.
     */
    public final void insertProductDescription(int productId, int descType, String text) throws FieldAccessException {
        if (text != null && !text.isEmpty()) {
            ArrayList params = new ArrayList();
            String sql = "INSERT INTO ProductDescription (ProductId, DescType, Ordinal, Description)VALUES(:ProductId, :DescType, :Ordinal, :Description)";
            String[] chunks = ThreadUtil.splitIntoChunks(255, text);

            // Each chunk from splitIntoChunks(255, ...) becomes its own row, numbered by Ordinal
            // from 0 in order. Three chunks give Ordinal 0, 1 and 2, so readers must join them by
            // Ordinal.
            for (int ordinal = 0; ordinal < chunks.length; ++ordinal) {
                // One list is reused across rows, so it is cleared before each row's four values
                // are added.
                params.clear();
                params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
                params.add(ColumnValueFactory.createIntegerValue(descType, "DescType"));
                params.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
                params.add(ColumnValueFactory.createStringValue("Description", chunks[ordinal]));
                DbQuery.execute(this.database, sql, params, null);
            }

        }
    }

    /**
     * Rows are ordered by name. The page and the total from countProducts are read in one
     * transaction, as in searchProductsPage.
     */
    public final PageResult getProductsPage(ProductField[] fields, int limit, int offset, SqlFilter... filters) throws DataException2 {
        ProductField sortField = ProductField.ifName;
        ArrayList productList = new ArrayList();
        SQLiteDatabase db = this.database;
        db.beginTransactionNonExclusive(); // Rozpoczynamy transakcję w jednym wywołaniu

        PageResult pageResult;
        try {
            QueryResult queryResult = this.queryProductsPage(fields, sortField, true, limit, offset, filters);
            Cursor cursor = queryResult.cursor;
            try {
                int totalCount = this.countProducts(fields, filters);
                while (cursor.moveToNext()) {
                    productList.add(new ProductRow2(cursor));
                }
                db.setTransactionSuccessful();
                pageResult = new PageResult(totalCount, productList, 6);
            } catch (Throwable throwable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        throwable.addSuppressed(closeError);
                    }
                }

                throw throwable;
            }
            cursor.close();
        } finally {
            db.endTransaction();
        }

        return pageResult;
    }

    /**
     * Null or empty text writes nothing.
     */
    public final void insertProductFieldDescription(int productId, ProductField field, String text) throws FieldAccessException {
        if (text != null && !text.isEmpty()) {
            int descType;
            String sql = "INSERT INTO ProductDescription (ProductId, DescType, Ordinal, Description)VALUES(:ProductId, :DescType, :Ordinal, :Description)";
            // Maps the field to its description type; fields without one are not stored
            switch (field.ordinal()) {
                case 7:
                    descType = 0;
                    break;
                case 8:
                    descType = 2;
                    break;
                case 9:
                    descType = 3;
                    break;
                case 10:
                    descType = 4;
                    break;
                case 11:
                    descType = 5;
                    break;
                case 12:
                    descType = 6;
                    break;
                case 43:
                    descType = 21;
                    break;
                case 46:
                    descType = 34;
                    break;
                case 47:
                    descType = 35;
                    break;
                case 48:
                    descType = 36;
                    break;
                case 49:
                    descType = 37;
                    break;
                case 50:
                    descType = 38;
                    break;
                case 51:
                    descType = 40;
                    break;
                case 52:
                    descType = 41;
                    break;
                case 53:
                    descType = 42;
                    break;
                case 55:
                    descType = 48;
                    break;
                default:
                    return;
            }

            ArrayList params = new ArrayList();
            String[] chunks = ThreadUtil.splitIntoChunks(255, text);
            int count = chunks.length;

            // Stored in chunks with ascending Ordinal, the same as insertProductDescription.
            for (int ordinal = 0; ordinal < count; ++ordinal) {
                String chunk = chunks[ordinal];
                params.clear();
                params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
                params.add(ColumnValueFactory.createIntegerValue(descType, "DescType"));
                params.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
                params.add(ColumnValueFactory.createStringValue("Description", chunk));
                DbQuery.execute(this.database, sql, params, null);
            }

        }
    }

    /**
     * The cutoff is a receipt id, not a date. It is the largest ReceiptId dated before the given
     * date. Every row with an id up to it is removed, whatever its own date.
     */
    public final void deleteReceiptsBefore(CalendarDate date, ProgressListener listener) throws DataException2 {

        SQLiteDatabase db = this.database;
        try {
            ArrayList argList = new ArrayList();
            argList.add(ColumnValueFactory.createTimestampValue("dateTo", date));
            HashMap schemaSpec = new HashMap();
            schemaSpec.put("ReceiptId", FieldType.INTEGER);
            String sql = "SELECT max(ReceiptId) AS ReceiptId FROM Receipt WHERE OperationDate < :dateTo";
            QueryResult result = DbQuery.query(db, sql, argList, schemaSpec);
            // Stays 0 if the query yields no row. The filter "ReceiptId <= 0" then removes only
            // ids of 0 or less.
            int receiptId = 0;
            if (result.next()) {
                ProductRow row = result.readRow();
                receiptId = row.getInt("ReceiptId");
            }
            result.close();
            // LinkedHashMap keeps insertion order. Dependent tables are cleared first and Receipt
            // last, so receipt rows outlive the rows that refer to them until the final step.
            LinkedHashMap toClear = new LinkedHashMap();

            String rw = "ReceiptItemRule";
            String fk = "ReceiptId <= ?";
            String whereValue = fk;
            String whereArgs = Integer.toString(receiptId);
            Pair itemRulePair = new Pair(whereValue, whereArgs);
            toClear.put(rw, itemRulePair);
            Pair itemIndexPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptItemIndex", itemIndexPair);
            Pair docItemExtPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("DocItemExt", docItemExtPair);
            Pair itemPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptItem", itemPair);
            Pair rateLogPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptRateLog", rateLogPair);
            Pair paymentPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptPayment", paymentPair);
            Pair currencyPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptCurrency", currencyPair);
            Pair couponPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptCoupon", couponPair);
            Pair billPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptBill", billPair);
            Pair vatPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptVat", vatPair);
            Pair pointsPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptPoints", pointsPair);
            Pair descriptionPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptDescription", descriptionPair);
            Pair addOperatorPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("AddReceiptOperator", addOperatorPair);
            Pair receiptToReceiptPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("ReceiptToReceipt", receiptToReceiptPair);
            Pair paymentPlanPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("PaymentPlan", paymentPlanPair);
            Pair docExtPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("DocExt", docExtPair);
            Pair receiptPair = new Pair("ReceiptId <= ?", Integer.toString(receiptId));
            toClear.put("Receipt", receiptPair);
            int step = 0;

            for (Iterator iterator = toClear.entrySet().iterator(); iterator.hasNext(); ++step) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Progress counts from 1. With the 17 tables listed, steps run 1 to 17.
                String progressMessage = String.format(InventApp.app.getApplicationContext().getString(2131952613), step + 1, toClear.size());
                listener.onMessage(progressMessage);
                listener.onProgress(step + 1);
                Pair where = (Pair) entry.getValue();
                db.delete((String) entry.getKey(), (String) where.first, new String[]{(String) where.second});
            }

            String message = String.format(InventApp.app.getApplicationContext().getString(2131952697), date.format2("dd.MM.yyyy"));
            settings.logMessage(Level.INFO, message);
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }


    /**
     * Returns -1 if the count query yields no row.
     */
    public final int countSearchProducts(String text, ProductField[] fields, HashSet searchFlags, SqlFilter... filters) throws DataException2 {
        QueryResult result = null;

        try {
            ArrayList params = new ArrayList();
            StringBuilder where = new StringBuilder();
            SqlFilter[] filterArray = filters;
            int count = filters.length;

            for (int index = 0; index < count; ++index) {
                SqlFilter filter = filterArray[index];
                where.append(filter.buildWhereClause());
                params.addAll(Arrays.asList(filter.buildParameters()));
            }

            String columns = productColumns(fields, true, false);
            String searchWhere = buildSearchWhere(text, searchFlags);
            // COUNT(*) collapses the rows to one, so only TotalCount is read. The schema maps no
            // other column.
            String select = " SELECT COUNT(*) as TotalCount, Product.ProductId AS _id ," + columns + " FROM Product ";
            String sql = select + searchWhere + where;
            HashMap schema = new HashMap();
            schema.put("TotalCount", FieldType.INTEGER);
            result = DbQuery.query(this.database, sql, params, schema);
            if (result.next()) {
                ProductRow row = result.readRow();
                return row.getInt("TotalCount");
            }
            return -1;
        } catch (Exception e) {
            if (result != null) {
                result.close();
            }

            throw new DataException2(InventApp.app.getApplicationContext().getString(2131952660), (Throwable) e);
        }
    }

    public final void saveProductGroup(Assortment assortment) throws DataException2 {
        try {
            String prefix;
            // A groupId of 0 or less inserts, and the new id is stored back on the assortment.
            if (assortment.groupId <= 0) {
                prefix = "INSERT INTO ProductGroup (";

                assortment.groupId = DbQuery.execute(this.database, prefix + ""
                        + "IsActive, Name, ExternalId, HiddenOnPanels, HiddenOnBiller, QuantityRequired, WeightRequired, SerialNumberRequired, IsExisable, CustomerAge, Creation, LastUpdate) VALUES ("
                        + ""
                        + ":IsActive, :Name, :ExternalId, :HiddenOnPanels, :HiddenOnBiller, :QuantityRequired, :WeightRequired, :SerialNumberRequired, :IsExisable, :CustomerAge, GETDATE(), GETDATE())", assortment.toParameters(), "");
            } else {
                prefix = "UPDATE ProductGroup SET ";

                DbQuery.execute(this.database, prefix + "IsActive = :IsActive, Name = :Name, ExternalId = :ExternalId, HiddenOnPanels = :HiddenOnPanels, "
                        + "HiddenOnBiller = :HiddenOnBiller, QuantityRequired = :QuantityRequired, WeightRequired = :WeightRequired, SerialNumberRequired = :SerialNumberRequired, IsExisable = :IsExisable, "
                        + "CustomerAge = :CustomerAge, LastUpdate = GETDATE() WHERE GroupId = :GroupId", assortment.toParameters(), null);
            }

            // Reached only after a successful write. A failed save leaves storeCache as it was.
            this.storeCache = null;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    public final void clearTable(int entityType) throws DataException2 {

        SQLiteDatabase db = this.database;
        // Removes every row of the table mapped to entityType.
        String sql = "DELETE FROM ".concat(EnumCodeMappers.getEntityTableName(entityType));

        try {
            DbQuery.execSql(db, sql);
        } catch (FieldAccessException e) {
            String message = InventApp.app.getApplicationContext().getString(2131952619, EnumCodeMappers.getEntityTableName(entityType));
            throw new DataException2(message);
        }

        // Resetting seq to 0 makes the next AUTOINCREMENT id 1 again. A table with no
        // sqlite_sequence row is left unaffected.
        sql = EnumCodeMappers.joinThree("UPDATE sqlite_sequence SET seq = 0 WHERE name = '", EnumCodeMappers.getEntityTableName(entityType), "'");

        try {
            DbQuery.execSql(db, sql);
        } catch (FieldAccessException e) {
            String message = "Błąd podczas czyszczenia indeksu sqlite_sequence tabeli ".concat(EnumCodeMappers.getEntityTableName(entityType));
            throw new DataException2(message);
        }
    }



}
