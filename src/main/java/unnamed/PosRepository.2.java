package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Reads and writes point-of-sale data through one SQLiteDatabase; each query wraps its failure in
 * DataException and closes its cursor before returning.
 */
public final class PosRepository {

    public final SQLiteDatabase database;
    public final AppContext2 settings;
    public PaymentFormList cachedPaymentForms = null;
    public AssortmentRepository storeCache = null;

    public final Integer getDocumentCounter(DocumentType documentType, int variant) throws DataException {
        DbCursor cursor = null;
        try {
            // Рахунок і варіанти зовнішнього випуску мають окремі лічильники
            int docType;
            // Invoice variant 1 and external-release variants 1 to 3 get their own negative
            // counter keys, so they never share a counter with a plain document code. For example,
            // external release variant 2 is stored under -1302.
            if (documentType == DocumentType.dtInvoice && variant == 1) {
                docType = -2;
            } else {
                DocumentType externalRelease = DocumentType.dtReceiptExternalRelease;
                docType = documentType == externalRelease && variant == 1 ? -1301
                        : documentType == externalRelease && variant == 2 ? -1302
                        : documentType == externalRelease && variant == 3 ? -1303 : documentType.code;
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            ArrayList params = new ArrayList<>();
            params.add(ParamFactory.intParam(calendar.get(Calendar.YEAR), "Year"));
            // Calendar.MONTH is zero-based, so March (2) is stored as 3.
            params.add(ParamFactory.intParam(calendar.get(Calendar.MONTH) + 1, "Month"));
            params.add(ParamFactory.intParam(docType, "DocType"));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("Counter", FieldType.INTEGER);
            String query = "SELECT Counter FROM PosDocCounter WHERE Year=:Year AND Month=:Month AND DocType=:DocType";
            cursor = DbQuery.select(this.database, query, params, fieldTypes);
            if (cursor.next()) {
                return cursor.readRow().getInteger("Counter");
            }
            // Null means no counter row exists yet for this document type in the current month.
            return null;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final DocumentCache getGastroTransitions() throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            // LEFT JOIN keeps transitions whose product is absent, so p.Name can be null.
            String query = "SELECT gt.Type, gt.VatRateId, gt.ProductId, p.Name FROM GastroTransition gt LEFT JOIN Product p ON gt.ProductId = p.ProductId";
            cursor = DbQuery.select(this.database, query, params, GastroTransitionMapper.rowMapper());
            CacheSession vatRates = getVatRates(true, false);
            // The cache is built while the cursor is still open; the finally block closes it only
            // after this returns.
            DocumentCache result = new DocumentCache(cursor, vatRates);
            return result;
        } catch (Exception e) {
            String msg = AppContext.app.getApplicationContext().getString(2131952646);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final DocumentCache getOperatorProfiles() {
        try {
            DbCursor cursor = null;
            try {
                String query = "SELECT ProfileId, Type, Name, ExternalId FROM OperatorProfile";
                cursor = DbQuery.select(this.database, query, null, AuthorityProfile.columnTypes());
                // Profile configurations are keyed by ProfileId. A profile with no entry gets no
                // "authorities" table.
                HashMap<Integer, AuthorityInfo> authorities = loadProfileConfigs();
                // Rows are copied out so the cursor can be closed before the profiles are built.
                ArrayList<DbRow> rows = new ArrayList<DbRow>();
                while (cursor.next()) {
                    DbRow row = cursor.readRow();
                    AuthorityInfo authority = authorities.get(row.getInteger("ProfileId"));
                    DbRow newRow = new DbRow();
                    newRow.putInteger(row.getInteger("ProfileId"), "ProfileId");
                    newRow.putInteger(row.getInteger("Type"), "Type");
                    newRow.putString("Name", row.getString("Name"));
                    newRow.putString("ExternalId", row.getString("ExternalId"));
                    if (authority != null) {
                        newRow.putTable(authority, "authorities");
                    }
                    rows.add(newRow);
                }
                cursor.close();
                DocumentCache result = new DocumentCache(29);
                int i = -1;
                while (i + 1 < rows.size()) {
                    i++;
                    if (i < 0 || i >= rows.size()) {
                        throw new ImportException2("Brak wartości");
                    }
                    DbRow dbRow = rows.get(i);
                    AuthorityProfile profile = new AuthorityProfile(dbRow);
                    result.add(profile);
                }
                return result;
            } catch (Exception e) {
                String msg = AppContext.app.getApplicationContext().getString(2131952656);
                throw new DataException(msg, e);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public final DocumentCache getLinkedReceipts(int receiptId, int posId, int type) throws DataException {
        DocumentCache cache = new DocumentCache(29);
        DbCursor cursor = null;
        try {
            HashMap<String, FieldType> fields = new HashMap<>();
            fields.put("ReceiptId2", FieldType.INTEGER);
            fields.put("PosId2", FieldType.INTEGER);
            ArrayList params = new ArrayList<>();
            params.add(ParamFactory.intParam(receiptId, "ReceiptId"));
            params.add(ParamFactory.intParam(posId, "PosId"));
            // The type is converted by toNativeCode before it is bound; the raw argument is not
            // what is stored in ReceiptToReceipt.
            params.add(ParamFactory.intParam(BooleanPreferenceReader.toNativeCode(type), "Type"));
            String query = "Select ReceiptId2, PosId2 from ReceiptToReceipt where ReceiptId=:ReceiptId AND PosId=:PosId AND Type=:Type";
            cursor = DbQuery.select(this.database, query, params, fields);
            while (cursor.next()) {
                DbRow dbRow = cursor.readRow();
                int receipt2Id = dbRow.getInteger("ReceiptId2");
                int pos2Id = dbRow.getInteger("PosId2");
                // Links with a zero receipt or POS id are skipped. Only the receipt id is passed
                // on to load the linked receipt.
                if (receipt2Id != 0 && pos2Id != 0) {
                    Receipt linkedReceipt = loadReceipt2(receipt2Id);
                    cache.add(linkedReceipt);
                }
            }
            return cache;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final String getConfigValue(String group, String name) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ParamFactory.stringParam("ParGroup", group));
            params.add(ParamFactory.stringParam("ParName", name));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("ParamValue", FieldType.STRING);
            String query = "SELECT * FROM Config WHERE ParamGroup=:ParGroup AND ParamName=:ParName";
            cursor = DbQuery.select(this.database, query, params, fieldTypes);
            // Null when no entry matches, and also when the stored value itself is null.
            if (cursor.next()) {
                DbRow row = cursor.readRow();
                return row.getString("ParamValue");
            }
            return null;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final DocumentCache getLotControlProfiles() throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            ArrayList filter = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // Passes true in the position where getOperators passes activeOnly.
            appendFilter(filter, sb, params, true);
            // "WHERE 1=1" lets appendFilter add its clauses, each starting with AND, without
            // checking whether it is the first condition.
            String query = "SELECT * FROM LotControlProfile WHERE 1=1" + sb.toString() + " ";
            cursor = DbQuery.select(this.database, query, params, LotControlProfile.getFieldTypes());
            DocumentCache cache = new DocumentCache(29);
            while (cursor.next()) {
                LotControlProfile profile = new LotControlProfile(cursor.readRow(), false);
                cache.add(profile);
            }
            return cache;
        } catch (Exception e) {
            String msg = AppContext.app.getApplicationContext().getString(2131952652);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final DateValue getReceiptLastUpdate(int receiptId, int posId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ParamFactory.intParam(receiptId, "ReceiptId"));
            params.add(ParamFactory.intParam(posId, "PosId"));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("LastUpdate", FieldType.DATE);
            String query = "SELECT LastUpdate FROM Receipt WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
            cursor = DbQuery.select(this.database, query, params, fieldTypes);
            // Null when no receipt matches both ids.
            if (cursor.next()) {
                return DateConverter.fromTimestamp(cursor.readRow().getDate("LastUpdate"));
            }
            return null;
        } catch (Exception e) {
            String msg = e.getMessage();
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final Operator getOperatorById(int operatorId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            // The constant BillerReceiptCount column fills a field that Operator.defaultFieldTypes
            // expects but the Operator table does not hold.
            String query = "SELECT *, 0 AS BillerReceiptCount FROM Operator WHERE 1=1"
                    .concat(String.format(" AND OperatorId = %d", operatorId));
            cursor = DbQuery.select(this.database, query, params, Operator.defaultFieldTypes());
            // Only the first matching operator is returned; null when none matches.
            if (cursor.next()) {
                DbRow row = cursor.readRow();
                return new Operator(row);
            }
            return null;
        } catch (Exception e) {
            String msg = AppContext.app.getApplicationContext().getString(2131952654);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final ArrayList getAssignedWarehouses(int operatorId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ParamFactory.intParam(operatorId, "OperatorId"));
            // Only rows in this config group whose value is exactly "1" contribute their
            // ParamName.
            params.add(ParamFactory.stringParam("ParGroup", "PrzydzieloneMagazyny"));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("ParamName", FieldType.STRING);
            fieldTypes.put("ParamValue", FieldType.STRING);
            String query = "SELECT * FROM OperatorConfig WHERE OperatorId=:OperatorId AND ParamGroup=:ParGroup";
            cursor = DbQuery.select(this.database, query, params, fieldTypes);
            ArrayList<String> result = new ArrayList<>();
            while (cursor.next()) {
                String paramValue = cursor.readRow().getString("ParamValue");
                if (paramValue != null && paramValue.equals("1")) {
                    result.add(cursor.readRow().getString("ParamName"));
                }
            }
            return result;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final Operator getOperatorByExternalId(int externalId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            String query = "SELECT *, 0 AS BillerReceiptCount FROM Operator WHERE 1=1"
                    .concat(String.format(Locale.getDefault(), " AND ExternalId = %d", externalId));
            cursor = DbQuery.select(this.database, query, params, Operator.defaultFieldTypes());
            if (cursor.next()) {
                DbRow row = cursor.readRow();
                return new Operator(row);
            }
            return null;
        } catch (Exception e) {
            String msg = AppContext.app.getApplicationContext().getString(2131952654);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final String getOperatorConfigValue(String group, int operatorId, String name) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ParamFactory.intParam(operatorId, "OperatorId"));
            params.add(ParamFactory.stringParam("ParGroup", group));
            params.add(ParamFactory.stringParam("ParName", name));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("ParamValue", FieldType.STRING);
            String query = "SELECT * FROM OperatorConfig WHERE OperatorId=:OperatorId AND ParamGroup=:ParGroup AND ParamName=:ParName";
            cursor = DbQuery.select(this.database, query, params, fieldTypes);
            if (cursor.next()) {
                DbRow row = cursor.readRow();
                return row.getString("ParamValue");
            }
            return null;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final DocumentCache getOperators(boolean activeOnly) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            ArrayList filterParams = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            appendFilter(filterParams, sb, params, activeOnly);
            // The inner join leaves out operators whose ProfileId has no OperatorProfile row.
            String query = "SELECT Operator.*, OperatorProfile.Type, 0 AS BillerReceiptCount FROM Operator, OperatorProfile WHERE OperatorProfile.ProfileId = Operator.ProfileId" + sb.toString() + " ORDER BY Number";
            cursor = DbQuery.select(this.database, query, params, Operator.defaultFieldTypes());
            DocumentCache cache = new DocumentCache(29);
            while (cursor.next()) {
                Operator operator = new Operator(cursor.readRow());
                cache.add(operator);
            }
            return cache;
        } catch (Exception e) {
            String msg = AppContext.app.getApplicationContext().getString(2131952655);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final void saveBarcode(Barcode barcode) throws DataException {
        try {
            int productId = barcode.productId;
            String code = barcode.code;
            // A product id of -1 with a non-empty code means delete rather than save. LIKE treats
            // % and _ in the code as wildcards, and default barcodes are kept.
            if (productId == -1 && code != null && !code.isEmpty()) {
                ArrayList params = new ArrayList<>();
                params.add(ParamFactory.stringParam("barcode", code));
                String deleteQuery = "DELETE FROM Barcode WHERE Code LIKE :barcode AND IsDefault = 0";
                DbQuery.execute(this.database, deleteQuery, params, null);
            } else {
                Cursor existing = database.rawQuery("SELECT 1 FROM Barcode WHERE ProductId=:ProductId AND Code=:Code",
                        new String[]{String.valueOf(barcode.productId), code});
                String query;
                // With no row for this product and code, the row is inserted; otherwise the
                // existing row is updated in place.
                if (existing.getCount() == 0) {
                    query = "INSERT OR REPLACE INTO Barcode (ProductId, Code, IsDefault, Multiplier, ProductName, PriceLevel, Price, CodeTango) VALUES (:ProductId, :Code, :IsDefault, :Multiplier, :ProductName, :PriceLevel, :Price, :CodeTango)";
                } else {
                    query = "UPDATE Barcode SET IsDefault=:IsDefault, Multiplier=:Multiplier, ProductName=:ProductName, PriceLevel=:PriceLevel, Price=:Price, CodeTango=:CodeTango WHERE ProductId=:ProductId AND Code=:Code ";
                }
                DbQuery.execute(this.database, query, barcode.toFieldList(), null);
                existing.close();
            }
        } catch (FieldAccessException e) {
            throw new DataException(e.getMessage(), e);
        }
    }

    public final PaymentFormList getPaymentForms() throws DataException {
        // The cached list is reused only while it is both loaded and up to date. Otherwise it is
        // re-read and the field is replaced.
        if (this.cachedPaymentForms != null && this.cachedPaymentForms.loaded && this.cachedPaymentForms.upToDate) {
            return this.cachedPaymentForms;
        }
        ArrayList filterParams = new ArrayList<>();
        ArrayList params = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        appendFilter(filterParams, sb, params, true);
        DbCursor cursor = null;
        try {
            String query = "SELECT * FROM PaymentForm WHERE 1=1" + sb.toString() + " ORDER BY PaymentFormId";
            cursor = DbQuery.select(this.database, query, params, PaymentFormMapper.toFieldTypes());
            this.cachedPaymentForms = new PaymentFormList(cursor, 1);
            return this.cachedPaymentForms;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final void saveProductBarcodes(int productId, BarcodeList barcodeList) {
        try {
            try {
                // Clears the product's non-default barcodes first; the loop below then writes back
                // only the non-default entries of the list.
                String deleteQuery = "DELETE FROM Barcode WHERE ProductId = :ProductId AND IsDefault <> 1";
                DbQuery.execute(this.database, deleteQuery, ParamFactory.intParamList(productId, "ProductId"), null);
                Iterator barcodes = ((ArrayList) barcodeList.barcodes).iterator();
                while (barcodes.hasNext()) {
                    Barcode barcode = (Barcode) barcodes.next();
                    barcode.productId = productId;
                    // Default entries inside the list are skipped; only barcodeList.defaultBarcode
                    // is written as the default, and it is written last.
                    if (!barcode.isDefault) {
                        saveBarcode(barcode);
                    }
                }
                Barcode defaultBarcode = barcodeList.defaultBarcode;
                if (defaultBarcode != null) {
                    defaultBarcode.productId = productId;
                    saveBarcode(defaultBarcode);
                }
                // Stamps the product after all barcode changes, so anything comparing LastUpdate
                // sees the product as changed.
                String updateQuery = "UPDATE Product SET LastUpdate = GETDATE() WHERE ProductId = :ProductId";
                DbQuery.execute(this.database, updateQuery, ParamFactory.intParamList(productId, "ProductId"), null);
            } catch (DataException e) {
                throw e;
            } catch (Exception e) {
                throw new DataException(e.getMessage(), e);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }
}
