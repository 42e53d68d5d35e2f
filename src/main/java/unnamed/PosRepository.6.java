package unnamed;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;

public final class PosRepository {

    public final AppContext2 settings;
    public final SQLiteDatabase database;
    /**
     * These caches start as null and are filled on demand. storeCache is reset to null whenever
     * the product group tree changes.
     */
    public PaymentFormList currencyCache = null;
    public PaymentFormList cachedCountryInfo = null;
    public AssortmentRepository storeCache = null;
    public NameLookup unitNameCache = null;

    public final int countProducts(FieldKey[] fieldKeys, ProductFilter ... filters) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList<ColumnValue> queryValues = new ArrayList<ColumnValue>();
            StringBuilder filterBuilder = new StringBuilder();

            for (ProductFilter filter : filters) {
                filterBuilder.append(filter.buildWhereClause());
                for (ColumnValue value : filter.buildParameters()) {
                    queryValues.add(value);
                }
            }

            boolean hasClickableKind = false;
            for (ProductFilter filter : filters) {
                if (filter.getCode() == 12) {
                    hasClickableKind = true;
                    break;
                }
            }
            // Unless a caller passed a filter with code 12 itself, the ofKindTwo(false) filter is
            // always added, so callers control it only by supplying their own. Its single
            // parameter is taken as element 0.
            if (!hasClickableKind) {
                ProductFilter clickableFilter = ProductFilter.ofKindTwo(false);
                filterBuilder.append(clickableFilter.buildWhereClause());
                queryValues.add(clickableFilter.buildParameters()[0]);
            }

            String selectList = productColumns(fieldKeys, true, false);
            String orderClause = productColumns(new FieldKey[]{FieldKey.ifName}, false, true);
            // Each filter clause is appended straight after "WHERE 1=1", so every clause must
            // start with its own conjunction. The constant condition also keeps the SQL valid when
            // there are no filters.
            String sql = "SELECT Count(*) as TotalCount, Product.ProductId AS "
                    + "_id, "
                    + selectList
                    + " FROM Product"
                    + " WHERE 1=1"
                    + filterBuilder.toString()
                    + " ORDER BY "
                    + orderClause
                    + " ASC";

            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("TotalCount", FieldType.INTEGER);
            cursor = DbQuery.query(database, sql, queryValues, types);

            // Stays -1 only when the query yields no row, which lets callers tell "no result"
            // apart from a real count of 0.
            int result = -1;
            if (cursor.next()) {
                result = cursor.readRow().getInteger("TotalCount");
            }
            return result;
        } catch (Exception ex) {
            // On success the cursor is not closed in this method.
            if (cursor != null) {
                cursor.close();
            }

            String message = AppContext.app.getApplicationContext().getString(R.string.db_ex_custom);
            throw new DataException(message, ex);
        }
    }

    public final void saveProductGroupTree(SparseIntArray hashMap) throws DataException {
        // The access check runs before anything is written.
        checkAccess(29);

        ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();

        try {
            for (int i = 0; i < hashMap.size(); i ++) {
                columnValues.clear();
                // The key of each entry is the child group and its value is the parent, so each
                // child can have only one parent per call.
                columnValues.add(ParamFactory.createIntegerValue(hashMap.keyAt(i), "ChildGroupId"));
                columnValues.add(ParamFactory.createIntegerValue(hashMap.valueAt(i), "GroupId"));
                DbQuery.execute(database,
                        "INSERT INTO ProductGroupTree (GroupId, ChildGroupId) VALUES (:GroupId, :ChildGroupId)",
                        columnValues,
                        null);
            }

            // The cached store data is dropped only after every insert has succeeded, so the next
            // read rebuilds it with the new tree.
            storeCache = null;
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns an open cursor, and the caller is responsible for closing it.
     */
    public final DbCursor queryProducts(String query, FieldKey[] keys, int limit, int offset, HashSet<Integer> exceptionList, ProductFilter... filters) throws DataException {
        try {
            ArrayList<ColumnValue> valueList = new ArrayList<ColumnValue>();
            StringBuilder filterString = new StringBuilder();

            // build where clause
            for (ProductFilter filter : filters) {
                filterString.append(filter.buildWhereClause());
                valueList.addAll(Arrays.asList(filter.buildParameters()));
            }

            String list = productColumns(keys, true, false);
            // buildSearchWhere must produce the WHERE keyword, because the filter clauses that
            // follow are appended without one.
            String where = buildSearchWhere(query, exceptionList);
            String sql = " SELECT Product.ProductId AS _id ,"
                    + list
                    + " FROM Product "
                    + where
                    + filterString.toString()
                    + " ORDER BY Name LIMIT " + limit + " OFFSET " + offset + " ";

            HashMap<String, FieldType> types = Product.getFieldTypes();
            return DbQuery.query(database, sql, valueList, types);
        } catch (Exception ex) {
            String message = AppContext.app.getApplicationContext().getString(R.string.db_ex_custom);
            throw new DataException(message, ex);
        }
    }

    public final void saveProduct(Product product) throws DataException {
        // None of these statements run inside a transaction of their own, so a caller that needs
        // the whole product saved atomically must open one.
        try {
            // A productId of 0 or less marks a product that has not been saved yet. The id
            // returned by the insert is written back before any child rows below use it.
            if (product.productId <= 0) {
                StringBuilder stringBuilder = new StringBuilder("INSERT INTO Product (IsActive, ");
                // The insert sets Creation and LastUpdate to the current time and starts
                // SoldAmount, SoldValue and StockBlocked at 0. The update below never touches
                // these columns, so it preserves them.
                stringBuilder.append("GroupId, PackageId, UnitNameId, ManufacturerId, FrakId, VatRateId, Name, AbbrevName, Price1, Price2, Price3, Price4, PriceForUnit, PricePurchaseNetto, ProductType, Pkwiu, KitchenPrinterNumber, KitchenPrinterNumbers, PriceModifyLevel, IsExisable, Creation, LastUpdate, Favorite, ImageLink, Precission, SoldAmount, SoldValue, StockAmount, StockBlocked, HideOnPos, ExternalId, IsSplitPayment, GTU, QuantityRequired, WeightRequired, Indeks, LotControl ) VALUES (:IsActive, ");
                stringBuilder.append(":GroupId, :PackageId, :UnitNameId, :ManufacturerId, :FrakId, :VatRateId, :Name, :AbbrevName, :Price1, :Price2, :Price3, :Price4, :PriceForUnit, :PricePurchaseNetto, :ProductType, :Pkwiu, :KitchenPrinterNumber, :KitchenPrinterNumbers, :PriceModifyLevel, :IsExisable, GETDATE(), GETDATE(), :Favorite, :ImageLink, :Precission, 0, 0, :StockAmount, 0, :HideOnPos, :ExternalId, :IsSplitPayment, :GTU, :QuantityRequired, :WeightRequired, :Indeks, :LotControl )");

                product.productId = DbQuery.execute(database, stringBuilder.toString(), product.toValueList(), "");
            } else {
                ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
                DbQuery.execute(database,
                        "UPDATE Product SET "
                                + "IsActive = :IsActive, "
                                + "GroupId = :GroupId, "
                                + "PackageId = :PackageId, "
                                + "UnitNameId = :UnitNameId, "
                                + "ManufacturerId = :ManufacturerId, "
                                + "FrakId = :FrakId, "
                                + "VatRateId = :VatRateId, "
                                + "Name = :Name, "
                                + "AbbrevName = :AbbrevName, "
                                + "Price1 = :Price1, "
                                + "Price2 = :Price2, "
                                + "Price3 = :Price3, "
                                + "Price4 = :Price4, "
                                + "PriceForUnit = :PriceForUnit, "
                                + "PricePurchaseNetto = :PricePurchaseNetto, "
                                + "ProductType = :ProductType, "
                                + "Pkwiu = :Pkwiu, "
                                + "KitchenPrinterNumber = :KitchenPrinterNumber, "
                                + "KitchenPrinterNumbers = :KitchenPrinterNumbers, "
                                + "PriceModifyLevel = :PriceModifyLevel, "
                                + "IsExisable = :IsExisable, "
                                + "LastUpdate = GETDATE(), "
                                + "Favorite = :Favorite, "
                                + "ImageLink = :ImageLink, "
                                + "Precission = :Precission, "
                                + "StockAmount = :StockAmount, "
                                + "HideOnPos = :HideOnPos, "
                                + "ExternalId = :ExternalId, "
                                + "IsSplitPayment = :IsSplitPayment, "
                                + "GTU = :GTU, "
                                + "QuantityRequired = :QuantityRequired, "
                                + "WeightRequired = :WeightRequired, "
                                + "Indeks = :Indeks, "
                                + "LotControl = :LotControl "
                                + "WHERE ProductId = :ProductId",
                        product.toValueList(),
                        null);

                // The barcodes, descriptions and gastro set rows of an existing product are
                // deleted here and rewritten further down. These deletes must stay ahead of the
                // inserts, or the old and new rows would pile up.
                columnValues.clear();
                columnValues.add(ParamFactory.createNullableInteger(product.productId, "ProductId"));
                DbQuery.execute(database, "DELETE FROM Barcode WHERE ProductId=:ProductId", columnValues, null);
                columnValues.clear();
                columnValues.add(ParamFactory.createNullableInteger(product.productId, "ProductId"));
                DbQuery.execute(database, "DELETE FROM ProductDescription WHERE ProductId=:ProductId", columnValues, null);
                columnValues.clear();
                columnValues.add(ParamFactory.createNullableInteger(product.productId, "ProductId"));
                DbQuery.execute(database, "DELETE FROM GastroElement WHERE GastroSetProductId=:ProductId", columnValues, null);
                columnValues.clear();
                columnValues.add(ParamFactory.createNullableInteger(product.productId, "ProductId"));
                DbQuery.execute(database, "DELETE FROM GastroElementList WHERE GastroSetProductId=:ProductId", columnValues, null);
            }

            // The default barcode is stored with IsDefault 1, Multiplier 1 and PriceLevel 1. An
            // empty string is treated the same as null and adds no row.
            if (product.defaultBarcode != null && !product.defaultBarcode.isEmpty()) {
                ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
                columnValues.add(ParamFactory.createNullableInteger(product.productId, "ProductId"));
                columnValues.add(ParamFactory.createStringValue("Code", product.defaultBarcode));
                columnValues.add(ParamFactory.createStringValue("CodeTango", product.tangoBarcode));
                DbQuery.execute(database,
                        "INSERT INTO Barcode(Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel, CodeTango)"
                                + " VALUES (:Code, :ProductId, 1, 1.0000, '', 1, :CodeTango)",
                        columnValues,
                        null);
            }

            // attribs saving
            saveProductField(product.productId, FieldKey.ifDescription1, product.description1);
            saveProductField(product.productId, FieldKey.ifDescription2, product.description2);
            saveProductField(product.productId, FieldKey.ifDescription3, product.description3);
            saveProductField(product.productId, FieldKey.ifDescription4, product.description4);
            saveProductField(product.productId, FieldKey.ifDescription5, product.description5);
            saveProductField(product.productId, FieldKey.ifLocation, product.location);
            saveProductField(product.productId, FieldKey.ifKodSklepu, product.shopCode);
            saveProductField(product.productId, FieldKey.ifNotatka2, product.oldPrices);
            saveProductField(product.productId, FieldKey.ifNotatka4, product.oldPurchasePrice);
            // These nullable ids are written only when set, so a null keeps no attribute row for
            // them.
            if (product.unitNameId != null) {
                saveProductField(product.productId, FieldKey.ifUnitNameIdForUnitPrice, product.unitNameId.toString());
            }
            if (product.centralProductId != null) {
                saveProductField(product.productId, FieldKey.ifCentrTowId, product.centralProductId.toString());
            }
            if (product.originCountryId != null) {
                saveProductField(product.productId, FieldKey.ifOriginCountryId, product.originCountryId.toString());
            }
            if (product.closureStatus != null) {
                saveProductField(product.productId, FieldKey.ifClosureStatus, product.closureStatus.toString());
            }
            saveProductField(product.productId, FieldKey.ifSaleReceivingDeadline, product.receivingDeadline);
            saveProductField(product.productId, FieldKey.ifSaleOrderDeadline, product.orderDeadline);
            saveProductField(product.productId, FieldKey.ifAdditionalCodePrintedOnLabels, product.labelCode);

            // save barcodes
            BarcodeList barcodeList = product.getBarcodes(this);
            saveProductBarcodes(product.productId, barcodeList);
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final ArrayList<String> collectIds(ArrayList<PaymentType> paymentTypes) throws DataException{
        GastroSetProductList gastroSetProductList = getPaymentForms();
        ArrayList<String> list = new ArrayList<String>();
        // The ids come out grouped in the order of paymentTypes, so a type listed twice yields its
        // ids twice.
        for (PaymentType paymentType : paymentTypes) {
            for (Object item : (ArrayList) gastroSetProductList.items) {
                PaymentFormMapper paymentFormMapper = (PaymentFormMapper) item;
                if (paymentFormMapper.paymentType == paymentType) {
                    list.add(String.valueOf(paymentFormMapper.paymentFormId));
                }
            }
        }
        return list;
    }

    /**
     * Returns an open cursor, and the caller is responsible for closing it.
     */
    public final DbCursor queryProductsPage(FieldKey[] fieldKeys, FieldKey orderKey, boolean lightVersion, int limit, int offset, ProductFilter ... filters) throws DataException {
        try {
            ArrayList<ColumnValue> queryValues = new ArrayList<ColumnValue>();
            StringBuilder filterBuilder = new StringBuilder();

            for (ProductFilter filter : filters) {
                filterBuilder.append(filter.buildWhereClause());
                for (ColumnValue value : filter.buildParameters()) {
                    queryValues.add(value);
                }
            }

            boolean hasClickableKind = false;
            for (ProductFilter filter : filters) {
                if (filter.getCode() == 12) {
                    hasClickableKind = true;
                    break;
                }
            }
            // Same default as in countProducts: the ofKindTwo(false) filter is added unless a
            // filter with code 12 was passed, keeping the count and the page consistent.
            if (!hasClickableKind) {
                ProductFilter clickableFilter = ProductFilter.ofKindTwo(false);
                filterBuilder.append(clickableFilter.buildWhereClause());
                queryValues.add(clickableFilter.buildParameters()[0]);
            }

            String selectList = productColumns(fieldKeys, true, false);
            String orderClause = productColumns(new FieldKey[]{orderKey}, false, true);
            String sql;
            if (lightVersion) {
                sql = "SELECT Product.ProductId AS _id, "
                        + selectList
                        + " FROM Product"
                        + " WHERE 1=1"
                        + filterBuilder.toString()
                        + " ORDER BY "
                        + orderClause
                        + " ASC";
            } else {
                // The full version inner-joins VatRate, so a product whose VatRateId has no
                // VatRate row is left out here but still appears in the light version. It also
                // adds per-product counts of descriptions and gastro set elements.
                sql = "SELECT Product.ProductId AS _id, "
                        + selectList
                        + ", (SELECT COUNT(*) FROM ProductDescription where ProductDescription.ProductId = Product.ProductId) AS DescCount"
                        + ", (SELECT COUNT(*) FROM GastroElement where GastroElement.GastroSetProductId = Product.ProductId) AS GastroSetCount"
                        + " FROM Product, VatRate"
                        + " WHERE Product.VatRateId=VatRate.VatRateId"
                        + filterBuilder.toString()
                        + " ORDER BY "
                        + orderClause
                        + " ASC";
            }
            // Paging is applied only when both values are non-negative. Passing -1 for either
            // returns every matching row.
            if (limit >= 0 && offset >= 0) {
                sql = sql
                        + " LIMIT "
                        + limit
                        + " OFFSET "
                        + offset
                        + " ";
            }
            HashMap<String, FieldType> types = Product.getFieldTypes();
            return DbQuery.query(database, sql, queryValues, types);
        } catch (Exception ex) {
            String message = AppContext.app.getApplicationContext().getString(R.string.db_ex_custom);
            throw new DataException(message, ex);
        }
    }

    public final void updateStockAmounts(HashMap<Integer, Money> hashMap) throws DataException {
        // An empty map returns before any transaction is opened.
        if (hashMap.size() <= 0) {
            return;
        }

        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            for (Map.Entry<Integer, Money> entry : hashMap.entrySet()) {
                // Rows are matched by ExternalId, not ProductId. An id that matches no row updates
                // nothing and raises no error.
                columnValues.add(ParamFactory.createNullableInteger(entry.getKey(), "ExternalId"));
                columnValues.add(ParamFactory.createObjectValue("StockAmount", entry.getValue()));
                DbQuery.execute(db,
                        "UPDATE Product SET StockAmount = :StockAmount, LastUpdate = GETDATE() WHERE ExternalId = :ExternalId",
                        columnValues,
                        null);
                // The list is cleared after each statement so that every update receives exactly
                // its own two values.
                columnValues.clear();
            }
            db.setTransactionSuccessful();
        } catch (FieldAccessException ex) {
            String message = AppContext.app.getApplicationContext().getString(R.string.db_ex_update_stock_amounts);
            throw new DataException(message, ex);
        } finally {
            db.endTransaction();
        }
    }

    public final void deleteCustomerDescriptions(Customer customer) throws DataException {
        // A customer that has not been saved yet has no rows to delete.
        if (customer.customerId <= 0) {
            return;
        }

        try {
            // The id is an int, so concatenating it cannot break the statement. Rows with DescType
            // 46 are kept, and every other description is removed.
            String sql = "DELETE FROM CustomerDescription WHERE CustomerId=" + customer.customerId + " AND DescType!=46";
            DbQuery.executeRaw(database, sql);
        } catch (Exception ex) {
            String message = AppContext.app.getApplicationContext().getString(R.string.db_ex_delete_customer_descs);
            throw new DataException(message, ex);
        }
    }

    public final DocumentCache requireProductFields(String barcode, FieldKey... fieldKeys) throws ProductNotFoundException {
        // Calling this with no keys loads the full product, including descriptions, barcodes and
        // gastro data.
        if (fieldKeys.length == 0) {
            fieldKeys = new FieldKey[]{
                    FieldKey.ifAll, FieldKey.ifDescription1, FieldKey.ifDescription2, FieldKey.ifDescription3,
                    FieldKey.ifDescription4, FieldKey.ifDescription5, FieldKey.ifDefaultBarcode, FieldKey.ifTangoBarcode,
                    FieldKey.ifGastroAttribs, FieldKey.ifGastroSetElements
            };
        }

        DocumentCache documentCache = queryProductCache(
                fieldKeys,
                new ProductFilter(9, barcode, 2),
                ProductFilter.ofKindTwo(false));

        // An empty result becomes ProductNotFoundException with the barcode in the message, so
        // callers never get an empty cache back.
        if (((ArrayList) documentCache.items).size() == 0) {
            throw new ProductNotFoundException(AppContext.app.getApplicationContext().getString(R.string.db_ve_product_not_found) + " " + barcode + ".");
        }
        return documentCache;
    }

    public final void insertReceiptLink(int receiptId, int posId, int receiptId2, int posId2, int type) throws DataException {
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            columnValues.add(ParamFactory.createIntegerValue(receiptId, "ReceiptId"));
            columnValues.add(ParamFactory.createIntegerValue(posId, "PosId"));
            columnValues.add(ParamFactory.createIntegerValue(receiptId2, "ReceiptId2"));
            columnValues.add(ParamFactory.createIntegerValue(posId2, "PosId2"));
            // The type is stored in the form returned by BooleanPreferenceReader.toNativeCode, so
            // deleteReceiptLink converts its type the same way when matching.
            columnValues.add(ParamFactory.createIntegerValue(BooleanPreferenceReader.toNativeCode(type), "Type"));
            DbQuery.execute(database,
                    "INSERT INTO ReceiptToReceipt (ReceiptId, PosId, ReceiptId2, PosId2, Type) VALUES (:ReceiptId, :PosId, :ReceiptId2, :PosId2, :Type)",
                    columnValues,
                    null);
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final void deleteOperatorConfig(int operator) throws DataException {
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            columnValues.add(ParamFactory.createIntegerValue(operator, "OperatorId"));
            // Only the "PrzydzieloneMagazyny" parameter group of this operator is deleted.
            columnValues.add(ParamFactory.createStringValue("ParGroup", "PrzydzieloneMagazyny"));
            DbQuery.execute(database,
                    "DELETE FROM OperatorConfig WHERE ParamGroup=:ParGroup AND OperatorId=:OperatorId",
                    columnValues,
                    null);
        } catch (FieldAccessException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final Customer loadManufacturer(Integer productId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            columnValues.add(ParamFactory.createNullableInteger(productId, "ProductId"));
            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("ManufacturerId", FieldType.INTEGER);
            cursor = DbQuery.query(database,
                    "SELECT ManufacturerId FROM Product WHERE ProductId=:ProductId",
                    columnValues,
                    types);
            if (cursor.next()) {
                // The manufacturer id is resolved through getCustomer. If the product does not
                // exist, the method returns null.
                return getCustomer(cursor.readRow().getInteger("ManufacturerId"));
            }
            return null;
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final int saveEntity(Persistable persistable) throws DataException {
        try {
           // An id of 0 or less means insert. The insert passes "" as the last argument and uses
           // the returned value as the new id, while the update passes null and ignores the
           // result.
           if (persistable.getId() <= 0) {
               int rowId = DbQuery.execute(database, persistable.insertQuery(false), persistable.columnValues(), "");
               persistable.setId(rowId);
           } else {
               DbQuery.execute(database, persistable.updateQuery(), persistable.columnValues(), null);
           }
           return persistable.getId();
        } catch (Exception ex) {
           throw new DataException(ex.getMessage(), ex);
        }
    }

    public final void deleteReceiptLink(int receiptId, int posId) throws DataException {
        ArrayList<ColumnValue> link = new ArrayList<ColumnValue>();
        link.add(ParamFactory.createIntegerValue(receiptId, "ReceiptId"));
        link.add(ParamFactory.createIntegerValue(posId, "PosId"));
        link.add(ParamFactory.createIntegerValue(BooleanPreferenceReader.toNativeCode(22), "Type"));
        try {
            // The given receipt is matched against the second side of the link (ReceiptId2,
            // PosId2), and only links of type 22 are removed.
            DbQuery.execute(database, "DELETE FROM ReceiptToReceipt where ReceiptId2=:ReceiptId AND PosId2=:PosId AND Type=:Type", link, null);
        } catch (FieldAccessException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final Money getStockPrice(int assortmentId, int productId) throws DataException {
        DbCursor cursor = null;
        try {
            // build query parameters
            ArrayList<ColumnValue> queryParams = new ArrayList<ColumnValue>();
            queryParams.add(ParamFactory.createIntegerValue(assortmentId, "StoreId"));
            queryParams.add(ParamFactory.createIntegerValue(productId, "ProductId"));

            // execute
            HashMap<String, FieldType> typeHashMap = new HashMap<String, FieldType>();
            typeHashMap.put("Price", FieldType.BIGDECIMAL);
            cursor = DbQuery.query(database,
                    "SELECT Price FROM Stock WHERE StoreId = :StoreId AND ProductId = :ProductId",
                    queryParams,
                    typeHashMap);

            Money price;
            if (cursor.next()) {
                DbRow dbRow = cursor.readRow();
                if (dbRow.getDecimal("Price") != null) {
                    price = new Money(dbRow.getDecimal("Price"));
                    return price;
                }
            }
            // A missing Stock row and a null Price both give 0, so callers cannot tell them apart.
            price = new Money(0);
            return price;
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void saveCustomers(ArrayList<Customer> customers) throws DataException {
        if (customers.size() <= 0) {
            return;
        }

        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            long now = System.currentTimeMillis();
            for (Customer customer : customers) {
                // For a new customer the generated id is stored before buildDetailRows runs, so
                // the detail rows carry the right CustomerId.
                if (customer.customerId <= 0) {
                    int customerId = saveEntity(customer);
                    customer.customerId = customerId;
                } else {
                    saveEntity(customer);
                    // delete old attribs
                    deleteCustomerDescriptions(customer);
                }

                // add customer attribs
                for (CustomerChild customerChild : customer.buildDetailRows()) {
                    saveEntity(customerChild);
                }
            }

            db.setTransactionSuccessful();
            String msg = AppContext.app.getApplicationContext().getString(
                    R.string.db_mi_import_stats,
                    Long.valueOf(System.currentTimeMillis() - now));
            settings.logMessage(Level.INFO, msg);

        } finally {
            db.endTransaction();
        }
    }


    public final GastroSet loadFrakcjaDrs() throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList<ColumnValue> values = new ArrayList<ColumnValue>();
            cursor = DbQuery.query(database, "SELECT * FROM FrakcjaDRS WHERE 1=1 ORDER BY FrakId", values, FractionRecord.fieldTypes());
            // The cursor is closed in the finally block as soon as this returns, so GastroSet has
            // to read every row it needs inside its constructor.
            return new GastroSet(cursor);
        } catch (Exception ex) {
            String message = AppContext.app.getApplicationContext().getString(R.string.db_ex_fractions);
            throw new DataException(message, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
