package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Reads and writes configuration, product, receipt, operator profile and document counter rows.
 * Every public method except loadProductDescriptions wraps failures in DataException.
 */
public final class PosRepository {
    public final SQLiteDatabase database;
    public final DbOpenHelper helper;
    public CacheSession vatRateCache = null;
    public PaymentFormList cachedCountryInfo = null;
    public AssortmentRepository storeCache = null;

    public final void saveConfigParam(String group, String name, String value) throws DataException {
        try {
            ArrayList<ColumnValue> fields = new ArrayList<ColumnValue>();
            // ParGroup, ParName and ParValue are the bind names used in the SQL, not the column
            // names.
            fields.add(ColumnValueFactory.createStringValue("ParGroup", group));
            fields.add(ColumnValueFactory.createStringValue("ParName", name));
            fields.add(ColumnValueFactory.createStringValue("ParValue", value));
            // A null from getConfigValue is taken to mean the row is missing, which leads to an
            // insert with Ordinal 0. Otherwise the existing row is updated in place.
            String current = this.getConfigValue(group, name);
            SQLiteDatabase db = this.database;
            if (current == null) {
                QueryRunner.execute(db, "INSERT INTO Config (ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES (:ParGroup, :ParName, 0, :ParValue, GETDATE())", fields, null);
            } else {
                QueryRunner.execute(db, "UPDATE Config SET ParamValue=:ParValue, LastUpdate=GETDATE() WHERE ParamGroup=:ParGroup AND ParamName=:ParName", fields, null);
            }
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final AssortmentRepository loadProductGroups(boolean onlyOnPos, boolean includeHidden) throws DataException {
        boolean useCache = onlyOnPos;
        // A cached result is reused only while it is marked valid and was loaded with the same
        // includeHidden flag.
        if (useCache && this.storeCache != null && this.storeCache.valid && this.storeCache.includeHidden == includeHidden) {
            return this.storeCache;
        }
        DbCursor groupCursor = null;
        DbCursor treeCursor = null;
        try {
            ArrayList params = new ArrayList();
            ArrayList typeHints = new ArrayList();
            StringBuilder conditionSql = new StringBuilder();
            PosRepository.appendFilter(params, conditionSql, typeHints, includeHidden);
            // the HideOnPos setting is read but not applied here
            Boolean.parseBoolean(this.getConfigValue("AndroBiller", "HideOnPos"));
            SQLiteDatabase db = this.database;
            StringBuilder sql = new StringBuilder("");
            sql.append("SELECT ProductGroup.*, -1 AS ItemCount FROM ProductGroup WHERE 1=1").append(conditionSql.toString()).append(" ORDER BY " + "Name");
            groupCursor = QueryRunner.query(db, sql.toString(), typeHints, Assortment.fieldTypes());
            HashMap<String, FieldType> treeTypes = new HashMap<String, FieldType>();
            FieldType integerString = FieldType.INTEGER;
            treeTypes.put("GroupId", integerString);
            treeTypes.put("ChildGroupId", integerString);
            treeCursor = QueryRunner.query(db, "SELECT * FROM ProductGroupTree", null, treeTypes);
            AssortmentRepository result = new AssortmentRepository(groupCursor, treeCursor, includeHidden);
            // The result is cached even when onlyOnPos is false, although only calls with
            // onlyOnPos true ever read the cache.
            this.storeCache = result;
            return result;
        }
        catch (Exception ex) {
            throw new DataException(AppContext.instance.getApplicationContext().getString(2131952659), ex);
        }
        finally {
            if (groupCursor != null) {
                groupCursor.close();
            }
            if (treeCursor != null) {
                treeCursor.close();
            }
        }
    }

    public final void updateReceiptExternalIds(int posId, int shopReceiptId2, String shopExternalId, SparseArray externalReceiptItemMap) throws DataException {
        SQLiteDatabase db = this.database;
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(shopReceiptId2, "ReceiptId"));
            parameters.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            parameters.add(ColumnValueFactory.createStringValue("ExternalId", shopExternalId));
            QueryRunner.execute(db, "UPDATE Receipt SET ExternalId=:ExternalId WHERE ReceiptId=:ReceiptId AND PosId=:PosId", parameters, null);
            int i = 0;
            // Keys of the map are ReceiptItemIds and the values are their external ids. An empty
            // map updates only the receipt row. The parameter list is rebuilt for each item.
            while (i < externalReceiptItemMap.size()) {
                parameters.clear();
                parameters.add(ColumnValueFactory.createIntegerValue(shopReceiptId2, "ReceiptId"));
                parameters.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
                parameters.add(ColumnValueFactory.createIntegerValue(externalReceiptItemMap.keyAt(i), "ReceiptItemId"));
                parameters.add(ColumnValueFactory.createStringValue("ExternalId", (String)externalReceiptItemMap.valueAt(i)));
                QueryRunner.execute(db, "UPDATE ReceiptItem SET ExternalId=:ExternalId WHERE ReceiptId=:ReceiptId AND PosId=:PosId AND ReceiptItemId=:ReceiptItemId", parameters, null);
                ++i;
            }
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final int findProductIdByExternalId(String externalId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("ProductId", FieldType.INTEGER);
            cursor = QueryRunner.query(this.database, "SELECT ProductId FROM Product WHERE ExternalId = :ExternalId", parameters, types);
            // Returns -1 when no product has this external id. With several matches, the first row
            // returned wins.
            int n = cursor.next() ? cursor.readRow().getInteger("ProductId") : -1;
            return n;
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void updateReceiptExtTypes(ArrayList receipts) throws DataException {
        DbCursor cursor = null;
        try {
            // Every element must be an ItemRecord. Records whose documentId matches no receipt
            // ExternalId are skipped. For a match, ExtType is added to the same parameter list and
            // used for the update.
            for (Object item : receipts) {
                ItemRecord record = (ItemRecord) item;
                ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
                parameters.add(ColumnValueFactory.createIntegerValue(record.documentId, "ExternalId"));
                cursor = QueryRunner.query(this.database, "Select 1 from Receipt where ExternalId=:ExternalId ", parameters, null);
                if (!cursor.next()) continue;
                parameters.add(ColumnValueFactory.createIntegerValue(ProtoHelpers.toRelativeIndex(record.extType), "ExtType"));
                QueryRunner.execute(this.database, "UPDATE Receipt SET ExtType=:ExtType WHERE ExternalId=:ExternalId ", parameters, null);
            }
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final Product findProductByExternalId(String externalId) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList<ColumnValue> params = new ArrayList<ColumnValue>();
            params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
            Product product = null;
            String sql = "SELECT * FROM Product WHERE ExternalId = :ExternalId";
            cursor = QueryRunner.query(this.database, sql, params, Product.getFieldTypes());
            // The method returns null when no product matches.
            if (cursor.next()) {
                DbRow row = cursor.readRow();
                product = new Product(row);
            }
            Product result = product;
            return result;
        }
        catch (Exception ex) {
            throw new DataException(AppContext.instance.getApplicationContext().getString(2131952657), ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final GastroSet loadGastroSet(int setProductId, Product baseProduct) throws DataException {
        DbCursor topCursor = null;
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(setProductId, "GastroSetProductId"));
            topCursor = QueryRunner.query(this.database, "SELECT * FROM GastroElement WHERE GastroSetProductId = :GastroSetProductId ORDER BY Ordinal", parameters, FieldTypeRegistry.getItemFieldTypes());
            ArrayList<DbRow> topRows = new ArrayList<DbRow>();
            while (topCursor.next()) {
                topRows.add(Rows.copy(topCursor.readRow()));
            }
            ArrayList<DbRow> bottomRows = new ArrayList<DbRow>();
            for (DbRow topRow : topRows) {
                DbCursor nestedCursor = null;
                try {
                    nestedCursor = this.loadGastroElements(setProductId, topRow.getInteger("Ordinal"));
                    // The list is cleared for each element, so every element's GastroSetProducts
                    // table holds only its own choices.
                    bottomRows.clear();
                    while (nestedCursor.next()) {
                        bottomRows.add(Rows.copy(nestedCursor.readRow()));
                    }
                    topRow.putTable(Rows.toTable(bottomRows), "GastroSetProducts");
                }
                finally {
                    if (nestedCursor != null) {
                        nestedCursor.close();
                    }
                }
            }
            GastroSetBuilder builder = new GastroSetBuilder();
            builder.selectedIndex = -1;
            builder.elements = topRows;
            GastroSet set = new GastroSet(builder, baseProduct);
            GastroSet result = set;
            return result;
        }
        catch (Exception ex) {
            throw new DataException(AppContext.instance.getApplicationContext().getString(2131952648), ex);
        }
        finally {
            if (topCursor != null) {
                topCursor.close();
            }
        }
    }

    public final void saveDocCounter(int subType, int counterValue, DocType docType) throws DataException {
        try {
            int docTypeCode;
            // Invoices with subtype 1 and external releases with subtypes 1 to 3 get their own
            // negative codes, which keeps their counters apart from the plain document type. Every
            // other combination ignores subType and uses docType.code.
            if (docType == DocType.dtInvoice && subType == 1) {
                docTypeCode = -2;
            } else if (docType == DocType.dtReceiptExternalRelease && subType == 1) {
                docTypeCode = -1301;
            } else if (docType == DocType.dtReceiptExternalRelease && subType == 2) {
                docTypeCode = -1302;
            } else if (docType == DocType.dtReceiptExternalRelease && subType == 3) {
                docTypeCode = -1303;
            } else {
                docTypeCode = docType.code;
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            ArrayList<ColumnValue> fields = new ArrayList<ColumnValue>();
            fields.add(ColumnValueFactory.createIntegerValue(calendar.get(Calendar.YEAR), "Year"));
            // Calendar.MONTH counts from 0, so March is stored as 3. Counters are kept per year
            // and month of the device clock, so the first save in a new month inserts a new row.
            fields.add(ColumnValueFactory.createIntegerValue(calendar.get(Calendar.MONTH) + 1, "Month"));
            fields.add(ColumnValueFactory.createIntegerValue(docTypeCode, "DocType"));
            fields.add(ColumnValueFactory.createIntegerValue(counterValue, "Counter"));
            // The existence check looks up docType and subType, while the derived code above is
            // only used as the key of the write.
            Integer existing = this.getDocCounter(docType, subType);
            if (existing == null) {
                QueryRunner.execute(this.database, "INSERT INTO PosDocCounter (Year, Month, DocType, Counter) VALUES (:Year, :Month, :DocType, :Counter)", fields, null);
            } else {
                QueryRunner.execute(this.database, "UPDATE PosDocCounter SET Counter=:Counter WHERE Year=:Year AND Month=:Month AND DocType=:DocType", fields, null);
            }
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns an open cursor that the caller has to close, as loadGastroSet does for each element.
     */
    public final DbCursor loadGastroElements(int setProductId, int ordinal) throws DataException {
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(setProductId, "GastroSetProductId"));
            parameters.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
            // ProductPrice is price1 of the element's product and is null when no such product
            // exists.
            DbCursor dbCursor = QueryRunner.query(this.database, "SELECT GastroElementList.*, (select price1 from Product where ProductId = GastroElementList.ElementProductId ) as ProductPrice  FROM GastroElementList  WHERE GastroElementList.GastroSetProductId = :GastroSetProductId AND GastroElementList.Ordinal = :Ordinal ORDER BY GastroElementList.ListOrdinal", parameters, FieldTypeRegistry.getElementFieldTypes());
            return dbCursor;
        }
        catch (Exception ex) {
            throw new DataException(AppContext.instance.getApplicationContext().getString(2131952648), ex);
        }
    }

    public final void saveDocFormatNumber(DocFormatRecord record) throws DataException {
        try {
            // The parameter name is built from the document type and subtype. Any failure,
            // including one from saveConfigParam, is rethrown with a fixed message.
            this.saveConfigParam("DocFormatNumber", PosRepository.formatIndexedName(record.docType, record.subType), record.formatNumber);
        }
        catch (Exception ex) {
            throw new DataException(AppContext.instance.getApplicationContext().getString(2131952682), ex);
        }
    }

    public final int[] findProductIds(ProductFilter ... filters) throws DataException {
        DbCursor cursor = null;
        try {
            ArrayList<ColumnValue> params = new ArrayList<ColumnValue>();
            StringBuilder sql = new StringBuilder();
            int i = 0;
            int n = filters.length;
            // Each clause is appended after "WHERE 1=1", so it has to begin with its own AND. Its
            // parameters are added in the same order as the clauses.
            while (i < n) {
                ProductFilter filter = filters[i];
                sql.append(filter.buildWhereClause());
                for (ColumnValue cv : filter.buildParameters()) {
                    params.add(cv);
                }
                ++i;
            }
            // the default filter is only added when no filter has code 12
            boolean hasCode12 = false;
            for (ProductFilter filter : filters) {
                if (filter.getCode() == 12) {
                    hasCode12 = true;
                    break;
                }
            }
            if (!hasCode12) {
                ProductFilter filter = ProductFilter.ofKindTwo(false);
                sql.append(filter.buildWhereClause());
                for (ColumnValue cv : filter.buildParameters()) {
                    params.add(cv);
                }
            }
            // Products with a type 47 description of exactly "1" are always excluded. LIKE with no
            // wildcard matches only that text.
            sql.append(" AND NOT EXISTS (SELECT 1 FROM ProductDescription d WHERE d.ProductId=Product.ProductId AND d.DescType = 47 AND Description LIKE '1' ) ");
            String columns2 = PosRepository.productColumns(new ProductField[]{ProductField.ifProductId}, false, true);
            String query = "SELECT ProductId FROM Product WHERE 1=1" + sql.toString() + " ORDER BY " + columns2;
            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("ProductId", FieldType.INTEGER);
            cursor = QueryRunner.query(this.database, query, params, types);
            ArrayList<Integer> results = new ArrayList<Integer>();
            while (cursor.next()) {
                DbRow row = cursor.readRow();
                Integer productId = row.getInteger("ProductId");
                results.add(productId);
            }
            int[] arrn = new int[results.size()];
            for (int index = 0; index < arrn.length; ++index) {
                arrn[index] = (Integer)results.get(index);
            }
            return arrn;
        }
        catch (Exception ex) {
            throw new DataException(AppContext.instance.getApplicationContext().getString(2131952658), ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void updateReceiptExtType(int receiptId, int posId, int extType) throws DataException {
        try {
            SQLiteDatabase db = this.database;
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            parameters.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            // The stored value is converted with StringUtil.extTypeCode, while
            // updateReceiptExtTypes converts with ProtoHelpers.toRelativeIndex.
            parameters.add(ColumnValueFactory.createIntegerValue(StringUtil.extTypeCode(extType), "ExtType"));
            QueryRunner.execute(db, "UPDATE Receipt SET ExtType=:ExtType WHERE ReceiptId=:ReceiptId AND PosId=:PosId ", parameters, null);
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    public final HashMap loadProductDescriptions(int productId) {
        DbCursor cursor = null;
        try {
            int[] indices = new int[]{0, 2, 3, 4, 5, 7, 14, 37, 38, 40, 41, 42};
            StringBuilder filterBuilder = new StringBuilder("");
            for (int i = 0; i < indices.length; ++i) {
                filterBuilder.append(indices[i]);
                filterBuilder.append(",");
            }
            int removeLen = filterBuilder.length();
            // Removes the trailing comma, so {0, 2, 42} becomes "0,2,42". With an empty array this
            // delete would throw, and the method would then log and return null, so the list must
            // stay non-empty.
            filterBuilder.delete(removeLen - 1, removeLen);
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
            HashMap<String, FieldType> fieldTypes = new HashMap<String, FieldType>();
            fieldTypes.put("DescType", FieldType.INTEGER);
            fieldTypes.put("Description", FieldType.STRING);
            fieldTypes.put("Ordinal", FieldType.INTEGER);
            String sql = "SELECT DescType, Description, Ordinal FROM ProductDescription WHERE ProductId = :ProductId AND DescType IN (" + filterBuilder.toString() + ") ORDER BY DescType, Ordinal";
            cursor = QueryRunner.query(this.database, sql, parameters, fieldTypes);
            HashMap<ProductField, String> descriptions = new HashMap<ProductField, String>();
            StringBuilder aggregated = new StringBuilder();
            int lastType = -1;
            int lastOrdinal = -1;
            // a description may span several rows; an ordinal that does not increase starts the next one
            while (cursor.next()) {
                DbRow row = cursor.readRow();
                int ordinal = row.getInteger("Ordinal");
                // Example: rows (2,"ab",0), (2,"cd",1), (3,"x",0) store "abcd" for type 2 when the
                // ordinal falls back to 0. The "x" for type 3 is stored after the loop.
                if (ordinal <= lastOrdinal) {
                    ProductField field = PosRepository.fieldForIndex(lastType);
                    descriptions.put(field, aggregated.toString());
                    aggregated = new StringBuilder();
                }
                aggregated.append(row.getString("Description"));
                lastType = row.getInteger("DescType");
                lastOrdinal = ordinal;
            }
            // lastType stays -1 only when no row matched, so a product without descriptions yields
            // an empty map, not null.
            if (lastType != -1) {
                ProductField field = PosRepository.fieldForIndex(lastType);
                descriptions.put(field, aggregated.toString());
            }
            HashMap<ProductField, String> result = descriptions;
            return result;
        }
        catch (Exception ex) {
            // Unlike the other methods, a failure here is logged and returns null instead of
            // throwing.
            AppContext.logger.log(Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void saveOperatorProfile(OperatorProfile2 profile) throws DataException {
        try {
            Integer profileId = profile.profileId;
            // A positive profileId updates the existing row. A null, zero or negative id inserts a
            // new one.
            if (profileId != null && profileId.intValue() > 0) {
                QueryRunner.execute(this.database, "UPDATE OperatorProfile SET Name = :Name, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE ProfileId = :ProfileId", profile.getParameters(), null);
            } else {
                boolean bl2 = profile.profileId != null && profile.profileId.intValue() > 0;
                String prefix = bl2 ? "ProfileId, " : "";
                String suffix = bl2 ? ":ProfileId, " : "";
                String sql = "INSERT INTO OperatorProfile (" + prefix + "Type, Name, ExternalId, Creation, LastUpdate) VALUES (" + suffix + ":Type, :Name, :ExternalId, GETDATE(), GETDATE())";
                // The value returned by the insert becomes profileId before saveProfileDetails
                // runs, so the details are saved under the new id.
                profile.profileId = QueryRunner.execute(this.database, sql, profile.getParameters(), "");
            }
            this.saveProfileDetails(profile);
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }
}
