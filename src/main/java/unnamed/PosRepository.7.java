package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

// Loads and saves profile configs, shop details, stock, stores, unit names, VAT rates, barcodes and receipts.
public final class PosRepository {
    public final SQLiteDatabase database;
    public final Logger2 settings;
    public CurrencyList cachedCountryInfo = null;
    public CustomerTracker unitNameCache = null;
    public LoadResult storeCache = null;
    public CacheSession vatRateCache = null;

    /**
     * Groups ProfileConfig rows by ProfileId, with ParamName read as name and ParamValue as type.
     * Profiles without rows are absent from the returned map.
     */
    public final HashMap loadProfileConfigs() throws DataException3, AppException2 {
        HashMap colTypes = new HashMap();
        colTypes.put("ProfileId", FieldType.INTEGER);
        colTypes.put("name", FieldType.STRING);
        colTypes.put("type", FieldType.STRING);
        QueryResult qr = QueryRunner.query(database,
                "SELECT ProfileId, ParamName as name, ParamValue as type FROM ProfileConfig", null, colTypes);
        HashMap list = new HashMap();
        while (qr.next()) {
            ValueMap vm = qr.readRow();
            Integer profileId = vm.getInteger("ProfileId");
            ArrayList list2 = (ArrayList) list.get(profileId);
            if (list2 == null) {
                list2 = new ArrayList();
                list.put(profileId, list2);
            }
            list2.add(vm);
        }
        qr.close();
        HashMap ret = new HashMap();
        Set<Integer> profileIds = list.keySet();
        for (Integer profileId : profileIds) {
            // Each profile's collected rows are wrapped once they have all been read.
            ret.put(profileId, Rows.create((Collection) list.get(profileId)));
        }
        return ret;
    }

    public final void saveShopDetails(ImportTask op) throws DataException2 {
        saveConfigParam("DaneSklepu", "name", (String) op.context);
        saveConfigParam("DaneSklepu", "city", (String) op.logger);
        saveConfigParam("DaneSklepu", "zipcode", (String) op.executor);
        saveConfigParam("DaneSklepu", "street", (String) op.cleanupExecutor);
        saveConfigParam("DaneSklepu", "house", (String) op.importer);
        saveConfigParam("DaneSklepu", "apartmentno", (String) op.importData);
        saveConfigParam("DaneSklepu", "bankaccount", (String) op.listener);
        saveConfigParam("DaneSklepu", "bankname", (String) op.database);
        saveConfigParam("DaneSklepu", "nip", (String) op.cancelled);
        saveConfigParam("DaneSklepu", "phonenumber", (String) op.types);
        // Every field goes into the same DaneSklepu group. The integer shop number is stored as
        // text, e.g. 3 becomes "3".
        saveConfigParam("DaneSklepu", "shopnumber", Integer.toString(op.mode));
    }

    public final boolean productAbbrevExists(String abbrevName) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createStringValue("AbbrevName", abbrevName));
            HashMap colTypes = new HashMap();
            qr = QueryRunner.query(database,
                    "SELECT 1 FROM Product WHERE AbbrevName like :AbbrevName", params, colTypes);
            boolean res = qr.next();
            qr.close();
            // Closed and nulled on success, so the finally block closes the result only when an
            // exception left it open.
            qr = null;
            return res;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(2131952616), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final ArrayList loadReceiptCoupons(Document receipt) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
            // Coupons are matched on both ReceiptId and PosId. No rows gives an empty list.
            qr = QueryRunner.query(database,
                    "SELECT * FROM ReceiptCoupon WHERE ReceiptId=:ReceiptId AND PosId=:PosId", params,
                    ReceiptCoupon.fieldTypes());
            ArrayList list2 = new ArrayList();
            while (qr.next()) {
                list2.add(new ReceiptCoupon(qr.readRow()));
            }
            qr.close();
            qr = null;
            return list2;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(2131952669, new Object[]{"ReceiptPayment"}), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final void saveStock(StoreProductStock stock) throws DataException2 {
        SQLiteDatabase database = this.database;
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createNullableInteger(stock.product.productId, "ProductId"));
            params.add(ColumnValueFactory.createNullableInteger(stock.store.storeId, "StoreId"));
            qr = QueryRunner.query(database, "SELECT * FROM Stock WHERE ProductId = :ProductId AND StoreId = :StoreId",
                    params, StoreProductStock.getFieldTypes());
            // Whether a row for this product and store already exists decides between insert and
            // update. Both statements take the same toFields values.
            if (!qr.next()) {
                QueryRunner.execute(database,
                        "INSERT INTO Stock (StoreId, ProductId , Quantity, Blocked, Reserved, Price, LastUpdate) VALUES (:StoreId, :ProductId , :Quantity, :Blocked, :Reserved, :Price, GETDATE())",
                        stock.toFields(), null);
            } else {
                QueryRunner.execute(database,
                        "UPDATE Stock SET Quantity = :Quantity, Blocked = :Blocked, Reserved = :Reserved, Price = :Price, LastUpdate = GETDATE() WHERE StoreId = :StoreId AND ProductId = :ProductId",
                        stock.toFields(), null);
            }
            qr.close();
            qr = null;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final boolean isMenuServiceEnabled() throws DataException2 {
        QueryResult localQueryResult = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createStringValue("ParGroup", "Uprawnienia"));
            params.add(ColumnValueFactory.createStringValue("ParName", "MenuSerwisowe"));
            params.add(ColumnValueFactory.createStringValue("ParValue", "1"));
            HashMap colTypes = new HashMap();
            colTypes.put("ParamValue", FieldType.STRING);
            // True only when a row holds exactly "1" for this group and name. A missing row counts
            // as disabled.
            String sql = "SELECT 1 FROM OperatorConfig WHERE ParamGroup=:ParGroup AND ParamName=:ParName AND ParamValue=:ParValue";
            localQueryResult = QueryRunner.query(this.database, sql, params, colTypes);
            boolean result = localQueryResult.next();
            localQueryResult.close();
            localQueryResult = null;
            return result;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(2131952616), e);
        } finally {
            if (localQueryResult != null) {
                localQueryResult.close();
            }
        }
    }

    public final ArrayList loadReceiptCurrencies(Document receipt) throws DataException2 {
        // Currencies are loaded once, before the query, and the same list is handed to every
        // record.
        CurrencyList currencyList = getCurrencies();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
            qr = QueryRunner.query(database,
                    "SELECT * FROM ReceiptCurrency WHERE ReceiptId=:ReceiptId AND PosId=:PosId", params,
                    PosCurrencyRecord.fieldTypes());
            ArrayList list2 = new ArrayList();
            while (qr.next()) {
                list2.add(new PosCurrencyRecord(receipt, qr.readRow(), currencyList));
            }
            qr.close();
            qr = null;
            return list2;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(2131952669, new Object[]{"ReceiptCurrency"}), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final void saveStore(StoreInfo store) throws DataException2 {
        try {
            int storeId = store.storeId;
            SQLiteDatabase database = this.database;
            // A storeId of zero or less means the store is not saved yet. The value execute
            // returns for the insert becomes the store's id.
            if (storeId <= 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO Store (");
                sb.append("");
                sb.append("Name, Number, ExternalId, Creation, LastUpdate) VALUES (");
                sb.append("");
                sb.append(":Name, :Number, :ExternalId, GETDATE(), GETDATE())");
                String sql = sb.toString();
                store.storeId = QueryRunner.execute(database, sql, store.toProperties(), "");
                return;
            }
            QueryRunner.execute(database,
                    "UPDATE Store SET Name = :Name, Number = :Number, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE StoreId = :StoreId",
                    store.toProperties(), null);
            return;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        }
    }

    public final int findCustomerIdByExternalId(int externalId) {
        try {
            QueryResult qr = null;
            try {
                // -1 is returned when no customer has this external id. With several matches, the
                // first row wins.
                int retRef = -1;
                ArrayList params = new ArrayList();
                params.add(ColumnValueFactory.createIntegerValue(externalId, "ExternalId"));
                HashMap colTypes = new HashMap();
                colTypes.put("CustomerId", FieldType.INTEGER);
                qr = QueryRunner.query(database, "SELECT CustomerId FROM Customer WHERE ExternalId = :ExternalId", params,
                        colTypes);
                if (!qr.next()) {
                    qr.close();
                    qr = null;
                    return retRef;
                }
                retRef = qr.readRow().getInteger("CustomerId");
                qr.close();
                qr = null;
                return retRef;
            } catch (Exception e) {
                throw new DataException2(e.getMessage(), e);
            } finally {
                if (qr != null) {
                    qr.close();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final String loadReceiptDescription(int receiptId) throws DataException2 {
        // Only this one description type is read, and PosId is fixed at 1 below.
        DocumentDescriptionKey key = DocumentDescriptionKey.DescLastUpdateFromPCMarket;
        QueryResult qr = null;
        try {
            ArrayList list = new ArrayList();
            ArrayList list2 = new ArrayList();
            list.add(ColumnValueFactory.createIntegerValue(key.getCode(), "DescType"));
            list.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            list.add(ColumnValueFactory.createIntegerValue(1, "PosId"));
            list2.add("DescType=:DescType");
            list2.add("ReceiptId=:ReceiptId");
            list2.add("PosId=:PosId");
            // Joins the conditions with AND, e.g. " WHERE DescType=:DescType AND
            // ReceiptId=:ReceiptId AND PosId=:PosId".
            StringBuilder sb = new StringBuilder();
            if (list2.size() > 0) {
                sb.append(" WHERE ");
                for (int i = 0; i < list2.size(); i++) {
                    sb.append((String) list2.get(i));
                    if (i < list2.size() - 1) {
                        sb.append(" AND ");
                    }
                }
            }
            HashMap map = new HashMap();
            map.put("Description", FieldType.STRING);
            String str = "SELECT Description FROM ReceiptDescription" + sb.toString();
            qr = QueryRunner.query(database, str, list, map);
            // An empty string is returned when there is no matching description.
            String str2 = qr.next() ? qr.readRow().getString("Description") : "";
            qr.close();
            qr = null;
            return str2;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final void saveReceiptStocks(int externalStoreId, ArrayList stocks) throws DataException2 {
        // An empty list does nothing and opens no transaction.
        if (stocks.size() > 0) {
            SQLiteDatabase database = this.database;
            // All stock rows for the call go in one transaction. endTransaction without
            // setTransactionSuccessful rolls back, so any exception leaves Stock unchanged.
            database.beginTransaction();
            try {
                // The external store id is looked up as a string, e.g. 42 becomes "42".
                int storeId = findStoreIdByExternalId("" + externalStoreId);
                ArrayList params = new ArrayList();
                Iterator iterator = stocks.iterator();
                while (iterator.hasNext()) {
                    TowRecord stock = (TowRecord) iterator.next();
                    int productId = findProductIdByExternalId("" + stock.towId);
                    // Products with no local id for their external id are skipped without error.
                    if (productId > 0) {
                        params.add(ColumnValueFactory.createIntegerValue(storeId, "StoreId"));
                        params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
                        params.add(ColumnValueFactory.createObjectValue("Quantity", stock.standardAmount));
                        params.add(ColumnValueFactory.createObjectValue("Price", stock.priceAmount));
                        QueryRunner.execute(database,
                                "INSERT OR REPLACE INTO Stock (StoreId, ProductId, Quantity, Price, LastUpdate) VALUES (:StoreId, :ProductId, :Quantity, :Price, GETDATE())",
                                params, null);
                        // The same parameter list is reused for every row, so it must be emptied
                        // after each execute.
                        params.clear();
                    }
                }
                database.setTransactionSuccessful();
            } catch (AppException2 e) {
                throw new DataException2(
                        InventApp.app.getApplicationContext().getString(2131952686), e);
            } finally {
                database.endTransaction();
            }
        }
    }

    public final BarcodeSet loadBarcodes(int productId, boolean includeDefault) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = ColumnValueFactory.createIntegerList(productId, "ProductId");
            StringBuilder sb = new StringBuilder();
            // With IsDefault <> 1, rows whose IsDefault is NULL are excluded as well, by SQL
            // comparison rules.
            if (!includeDefault) {
                sb.append(" AND IsDefault <> 1");
            }
            String str = "SELECT * FROM Barcode WHERE ProductId=:ProductId" + sb
                + " ORDER BY Code ASC";
            qr = QueryRunner.query(database, str, params, ProductRow.fieldTypes());
            BarcodeSet barcodeSet = new BarcodeSet(qr);
            qr.close();
            qr = null;
            return barcodeSet;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final ValueMap[] loadReceiptDescriptions(Document receipt) throws DataException2 {
        ArrayList list = new ArrayList();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
            qr = QueryRunner.query(database,
                    "SELECT * FROM ReceiptDescription WHERE ReceiptId=:ReceiptId AND PosId=:PosId ORDER BY Desctype, Ordinal",
                    params, Document.descriptionFieldTypes());
            while (qr.next()) {
                list.add(qr.readRow());
            }
            qr.close();
            qr = null;
            return (ValueMap[]) list.toArray(new ValueMap[list.size()]);
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final void saveUnitName(UnitNameRecord unitName) throws DataException2 {
        try {
            int unitNameId = unitName.unitNameId;
            SQLiteDatabase database = this.database;
            // A unitNameId of zero or less means insert, and the value execute returns becomes the
            // id. Any other value updates the row with that id.
            if (unitNameId <= 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO UnitName (");
                sb.append("");
                sb.append("IsActive, Name, Precission, ExternalId, Creation, LastUpdate) VALUES (");
                sb.append("");
                sb.append(":IsActive, :Name, :Precission, :ExternalId, GETDATE(), GETDATE())");
                String sql = sb.toString();
                unitName.unitNameId = QueryRunner.execute(database, sql, unitName.toParameterList(), "");
            } else {
                QueryRunner.execute(database,
                        "UPDATE UnitName SET IsActive = :IsActive, Name = :Name, Precission = :Precission, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE UnitNameId = :UnitNameId",
                        unitName.toParameterList(), null);
            }
            // Reached only after a successful insert or update, so the next read reloads unit
            // names. On failure the cache is kept.
            unitNameCache = null;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        }
    }

    public final BarcodeFormatList loadBarcodeFormats(boolean activeOnly) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            ArrayList filters = new ArrayList();
            StringBuilder sb = new StringBuilder();
            appendFilter(filters, sb, params, activeOnly);
            // WHERE 1=1 keeps the statement valid whether or not any filter text is appended.
            String str = "SELECT * FROM BarcodeFormat WHERE 1=1" + sb.toString()
                + " ORDER BY Prefix";
            qr = QueryRunner.query(database, str, params, BarcodeFormat.columnTypes());
            BarcodeFormatList barcodeFormatList = new BarcodeFormatList(qr);
            qr.close();
            qr = null;
            return barcodeFormatList;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(2131952632), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final ValueMap[] loadReceiptItemIndexes(Document receipt) throws DataException2 {
        ArrayList list = new ArrayList();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
            qr = QueryRunner.query(database,
                    "SELECT * FROM ReceiptItemIndex WHERE ReceiptId=:ReceiptId AND PosId=:PosId ORDER BY ReceiptItemId, Type, Ordinal",
                    params, ReceiptItem.fieldTypes());
            while (qr.next()) {
                list.add(qr.readRow());
            }
            qr.close();
            qr = null;
            return (ValueMap[]) list.toArray(new ValueMap[list.size()]);
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final void saveVatRate(ProductValue vatRate) {
        try {
            try {
                int vatRateId = vatRate.code;
                SQLiteDatabase database = this.database;
                // A code of zero or less means insert, and the value execute returns becomes the
                // code. Any other value updates by VatRateId.
                if (vatRateId <= 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("INSERT INTO VatRate (");
                    sb.append("");
                    sb.append("IsActive, Value, ExternalId, Creation, LastUpdate) VALUES (");
                    sb.append("");
                    sb.append(":IsActive, :Value, :ExternalId, GETDATE(), GETDATE())");
                    String sql = sb.toString();
                    vatRate.code = QueryRunner.execute(database, sql, vatRate.toFields(), "");
                } else {
                    QueryRunner.execute(database,
                            "UPDATE VatRate SET IsActive = :IsActive, Value = :Value, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE VatRateId = :VatRateId",
                            vatRate.toFields(), null);
                }
                // Reached only after a successful write, so the next read reloads VAT rates.
                vatRateCache = null;
            } catch (Exception e) {
                throw new DataException2(e.getMessage(), e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final Document loadReceipt(int externalId) throws DataException2 {
        SQLiteDatabase database = this.database;
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(externalId, "ExternalId"));
            Cursor c = database.rawQuery("SELECT ReceiptId FROM Receipt WHERE ExternalId=:ExternalId", 
                new String[] {"" + externalId});
            String recIdVal = "";
            if (c.moveToFirst()) {
                recIdVal = c.getString(0);
            }
            c.close();
            params.clear();
            // When no Receipt row matches, recIdVal is still empty here and parsing it throws, so
            // an unknown external id ends in the catch below with the load-failure message.
            params.add(ColumnValueFactory.createNullableInteger(Integer.valueOf(recIdVal), "ReceiptId"));
            qr = QueryRunner.query(database,
                    "SELECT Receipt.*, Pos.Number AS PosNo FROM Receipt, Pos WHERE ReceiptId=:ReceiptId AND Pos.PosId = Receipt.PosId",
                    params, Document.receiptFieldTypes());
            // This throw is inside the try, so the catch below rewraps it with the load-failure
            // message and keeps it as the cause.
            if (!qr.next()) {
                throw new DataException2(
                        InventApp.app.getApplicationContext().getString(2131952626, new Object[]{externalId}));
            }
            Document receipt = new Document(qr.readRow());
            ArrayList items = loadReceiptItems(receipt);
            Iterator itemsIt = items.iterator();
            while (itemsIt.hasNext()) {
                receipt.addItem((ReceiptItem2) itemsIt.next(), false);
            }
            // All items are added first, and prepareItems then runs once over the full list.
            receipt.prepareItems();
            ArrayList loadedPayments = loadPayments(receipt);
            ArrayList loadedCurrencies = loadReceiptCurrencies(receipt);
            // Clearing before addAll replaces whatever the Document constructor put in these lists
            // instead of appending to it.
            ArrayList payments = receipt.payments;
            payments.clear();
            payments.addAll(loadedPayments);
            ArrayList currencies = receipt.currencies;
            currencies.clear();
            currencies.addAll(loadedCurrencies);
            receipt.paymentPlan = findPaymentPlan(receipt);
            receipt.setDescriptions(loadReceiptDescriptions(receipt));
            receipt.setItemIndexes(loadReceiptItemIndexes(receipt));
            ArrayList couponList = loadReceiptCoupons(receipt);
            ArrayList couponLabels = new ArrayList();
            
            Iterator couponsIt = couponList.iterator();
            while (couponsIt.hasNext()) {
                ReceiptCoupon coupon = (ReceiptCoupon) couponsIt.next();
                String str = coupon.couponCode;
                Decimal bigDecimal = MoneyConstants.ZERO;
                couponLabels.add(new Label(str));
            }
            // A receipt with 18 or more coupons fails the whole load: 17 coupons load, 18 do not.
            // The thrown Exception is rewrapped as DataException2 by the catch below.
            if (couponLabels.size() >= 18) {
                throw new Exception("Dozwolona maksymalna ilość kuponów to: 18");
            }
            receipt.coupons = couponLabels;
            receipt.finish();
            // Cleared last, after finish, so a freshly loaded receipt starts out unmodified.
            receipt.modified = false;
            qr.close();
            qr = null;
            return receipt;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(2131952665, new Object[]{externalId}), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

}
