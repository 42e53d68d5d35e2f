package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class PosRepository implements OperatorRepository {
    /**
     * The one connection every method uses, taken from the helper once in the constructor. The
     * transactions opened by saveReceipt, the page readers and the batch writers all run on it,
     * and an Android SQLiteDatabase transaction belongs to its thread, so a call made on that
     * thread while one is open runs inside it.
     */
    public final SQLiteDatabase database;
    /**
     * Receives the INFO lines written when deleteReceiptsBefore and saveCustomers finish; no other
     * method here writes to it.
     */
    public final Logger2 settings;
    /**
     * The last result of getUnitNames. It is handed back again only when the caller asks for the
     * cached copy, the tracker is still valid and its cacheAllLan flag matches. saveUnitName sets
     * it to null so the next read goes to the database.
     */
    public CustomerTracker unitNameCache;
    /**
     * The last result of getVatRates, reused under the same rule as unitNameCache. saveVatRate and
     * replaceVatRates set it to null, replaceVatRates doing so before it deletes anything, so even
     * a failed replace forces the next read to query again.
     */
    public CacheSession vatRateCache;
    /**
     * The currency list from getCurrencies, reused while it reports both loaded and complete; no
     * method of this class sets it back to null.
     */
    public CurrencyList currencyCache;
    public CurrencyList cachedCountryInfo;
    /**
     * The product-group repository from loadProductGroups(boolean, boolean). It is reused when
     * onlyOnPos is true, it is valid and its includeHidden matches. saveProductGroup and
     * saveProductGroupTree set it to null.
     */
    public AssortmentRepository storeCache;
    /**
     * The payment-form list from getPaymentForms, reused under the same loaded-and-complete rule
     * as currencyCache; loadReceiptPayments and collectIds both read through it.
     */
    public CurrencyList cachedPaymentForms;
    public final InventoryDbHelper helper;

    /**
     * The cache fields are set to null explicitly, which is also their default, so every cached
     * lookup reads the database the first time it is called. getWritableDatabase opens the
     * database, creating or upgrading it on first use, so building a repository can touch the
     * disk, and it throws if the file cannot be opened for writing.
     */
    public PosRepository(InventoryDbHelper dbHelper, Logger2 settings) {
        this.vatRateCache = null;
        this.currencyCache = null;
        this.cachedCountryInfo = null;
        this.storeCache = null;
        this.unitNameCache = null;
        this.cachedPaymentForms = null;
        this.settings = settings;
        this.helper = dbHelper;
        this.database = dbHelper.getWritableDatabase();
    }

    // Maps a product description type to its product field.
    public static ProductField fieldForIndex(int index) {
        // The cases match the DescType values that loadProductDescriptions asks for. Type 1, like
        // any other type without a case, gives null, and loadProductDescriptions would store such
        // a description under a null key, so a type added to its IN list needs a case here too.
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
     * Builds the Customer part of a SELECT or ORDER BY list. Each code goes through
     * StringUtil.toOrdinal, and its case appends one column followed by a comma; codes without a
     * case add nothing. With includeKey the key column goes first unless one of the raw codes,
     * before that mapping, is 1 or 2. With localized the two name columns get COLLATE LOCALIZED
     * for locale-aware sorting, which is why queryCustomers calls this once for the select list
     * and once, localized, for the sort.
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
        // Duplicate codes are not merged, so a column asked for twice, or 0 asked for together
        // with a single column, puts that column into the list twice.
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
        // Removes trailing commas and spaces one character at a time until neither is left, so
        // "Customer.Name,Customer.Nip," becomes "Customer.Name,Customer.Nip". An empty builder
        // stays "".
        while (result.endsWith(",") || result.endsWith(" ")) {
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Same scheme as customerColumns, but keyed on the ProductField ordinal itself. For fields
     * with ordinals 2 and 13, with includeKey set and neither ifProductId nor ifAll among them,
     * the builder holds "Product.ProductId,Product.Name,Product.Price1," and the result is
     * "Product.ProductId,Product.Name,Product.Price1"; with localized the name becomes
     * "Product.Name COLLATE LOCALIZED". Some entries end in ", " and others in ",", and the
     * trimming loop removes either. Ordinals without a case, such as 7 to 12, which only
     * insertProductFieldDescription handles, are skipped silently.
     */
    public static String productColumns(ProductField[] fields, boolean includeKey, boolean localized) {
        StringBuilder sb = new StringBuilder();
        if (includeKey) {
            boolean hasProductId = false;
            boolean hasAll = false;
            // The key is looked for by enum constant rather than by ordinal, which keeps
            // Product.ProductId from being listed twice when the caller already asks for it or for
            // Product.*.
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
                    // A scalar subquery like this one gives a single value per product row. When
                    // several rows match, SQLite takes the first row it finds. The alias
                    // Barcode_DefaultBarcode defined here is what the sort entries for ordinals 35
                    // to 37 refer to.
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
                    // These entries are sort keys, not columns. Passed as orderKey to
                    // queryProductsPage, which appends " ASC", ordinal 35 yields
                    // "CAST(Barcode_DefaultBarcode AS int) ASC, Barcode_DefaultBarcode ASC":
                    // numeric order first, with text order breaking ties. They only work when the
                    // select list of the same query also contains the default-barcode column that
                    // defines the alias.
                    sb.append("CAST(Barcode_DefaultBarcode AS int) ASC, Barcode_DefaultBarcode, ");
                    break;
                case 37:
                    sb.append("CAST(Barcode_DefaultBarcode AS int) DESC, Barcode_DefaultBarcode, ");
                    break;
                case 38:
                    // Same pattern, for the CodeTango of the default barcode.
                    sb.append("(SELECT CodeTango from barcode where Barcode.ProductId=Product.ProductId AND Barcode.IsDefault=1) AS Barcode_TangoBarcode, ");
                    break;
                case 44:
                    sb.append("Product.Pkwiu, ");
                    break;
                case 45:
                    sb.append("Product.Indeks, ");
                    break;
                case 46:
                    // Descriptions written by insertProductFieldDescription are read back here
                    // under the same DescType numbers. Ordinal 46 is written as type 34 and read
                    // here as KodSklepu, and ordinals 49 to 53 are written as types 37, 38, 40, 41
                    // and 42 and read by the five cases that follow, so the two switches have to
                    // change together. The subquery yields one row, so a description stored over
                    // several rows shows only one of its chunks here.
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
        // As in customerColumns, trailing commas and spaces are removed until neither is left, so
        // "Product.Name, " ends as "Product.Name".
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
            // Only the codes of filters already in the list are checked. Most callers pass a fresh
            // empty list, and for them the default filter is always added; queryCustomers passes
            // its own filters, so there it is added only when none of them has code 30.
            if (((SqlFilter) filter).getCode() == 30) {
                hasFilter = true;
                break;
            }
        }
        if (!hasFilter) {
            // localized goes straight to SqlFilter.ofKindZero, so its meaning is whatever that
            // filter gives it; callers pass cacheAllLan, activeOnly, includeHidden or a constant.
            // Only the first parameter the filter returns is added to values, so any further
            // parameter it returned would not be bound.
            SqlFilter filter = SqlFilter.ofKindZero(localized);
            filters.add(filter);
            // The clause is appended directly after whatever the builder already holds, so it has
            // to start with its own connective. Every caller places it after a complete condition
            // such as WHERE 1=1.
            whereClause.append(filter.buildWhereClause());
            values.add(filter.buildParameters()[0]);
        }
    }

    /**
     * Builds a WHERE clause that ORs together one LIKE test for each selected SearchField. The
     * text is inserted as a literal with its single quotes doubled, and no % is added, so the
     * caller's text carries its own wildcards: "ab%" with NAME and CODE gives " WHERE ( Name LIKE
     * 'ab%'  OR ProductId IN (SELECT ... Code LIKE 'ab%' ) ) ". A null text is concatenated as the
     * word null. An empty field set gives "", which queryProducts and countSearchProducts replace
     * with " WHERE 1=1 ".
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
        // LOCATION and SHOP_CODE test the ProductDescription rows of types 6 and 34, the same
        // types that the location and KodSklepu readers use. Each stored row is tested on its own,
        // so text that spans the boundary between two chunks of a split description does not
        // match.
        if (fields.contains(SearchField.LOCATION)) {
            where = where + " OR EXISTS ( SELECT 1 FROM ProductDescription WHERE ProductId = Product.ProductId AND  DescType = 6 AND Description LIKE '" + quoted + "' ) ";
        }
        if (fields.contains(SearchField.SWW)) {
            where = where + " OR Indeks LIKE '" + quoted + "' ";
        }
        if (fields.contains(SearchField.SHOP_CODE)) {
            where = where + " OR EXISTS ( SELECT 1 FROM ProductDescription WHERE ProductId = Product.ProductId AND  DescType = 34 AND Description LIKE '" + quoted + "' ) ";
        }
        // Every piece starts with " OR ", four characters long, so substring(4) drops the first
        // connective and leaves the rest joined by OR.
        if (!where.isEmpty()) {
            where = " WHERE ( " + where.substring(4) + " ) ";
        }
        return where;
    }

    /**
     * The GLOB pattern that matches the text anywhere: GLOB's own wildcards in the text are put in
     * brackets and quotes are doubled, because the pattern goes into the SQL as a literal.
     */
    /** Throws t as it is, checked or not; the return type lets callers write "throw". */
    public static RuntimeException rethrowUnchecked(Throwable t) {
        // The call fixes T as RuntimeException, so the compiler treats the throw as unchecked,
        // while at run time the same Throwable, checked or not, leaves unchanged. The return
        // statement is never reached; it exists so callers can write "throw rethrowUnchecked(e)"
        // and the compiler sees that branch end.
        PosRepository.<RuntimeException>throwAs(t);
        return null;
    }

    /**
     * Another entry point to rethrowUnchecked. findCustomerIdByExternalId and saveVatRate use it
     * to pass the exceptions they catch out of methods that declare none.
     */
    public static RuntimeException rethrow(Throwable t) {
        return rethrowUnchecked(t);
    }

    /**
     * The same again, under the name queryProductList uses.
     */
    public static RuntimeException rethrow$(Throwable t) {
        return rethrowUnchecked(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwAs(Throwable t) throws T {
        // The cast is unchecked because T is erased, so it never fails at run time and any
        // Throwable is thrown as it is.
        throw (T) t;
    }

    /**
     * For example, "a*b'c" becomes "*a[*]b''c*", which GLOB then matches only against values
     * containing the literal text a*b'c. A null text gives "**", which matches every non-null
     * value. GLOB compares letter case exactly, unlike LIKE, so the name search in
     * withPassQuantity is case-sensitive.
     */
    public static String globPattern(String text) {
        StringBuilder sb = new StringBuilder("*");
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (c == '*' || c == '?' || c == '[') {
                    sb.append('[').append(c).append(']');
                } else if (c == '\'') {
                    sb.append("''");
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('*').toString();
    }

    public static String formatIndexedName(DocumentType docType, int index) {
        // Builds the Config ParamName used under group DocFormatNumber. Index 0 uses the bare type
        // name and other indices add a suffix, so dtInvoice with 0 gives "dtInvoice" and with 2
        // gives "dtInvoice_2". getDocFormatNumbers reads and saveDocFormatNumber writes through
        // this same helper, which keeps their keys in step.
        return index == 0 ? docType.name() : String.format("%s_%d", docType.name(), index);
    }

    /**
     * Searches customers by one text. Name and AbbrevName are tested by GLOB against the escaped
     * pattern, and Nip by LIKE both as stored and with its dashes removed. The filters' clauses
     * come after the closing parenthesis, so they narrow the whole OR group. The open cursor is
     * returned and the caller has to close it; the QueryResult that wraps it is not closed here.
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
            String escaped = globPattern(str);
            // For "12-34" the Nip pattern is "%12-34%" and the dash-free one is "%%1234%%";
            // doubled percent signs match the same as single ones. The dash-free pattern is tested
            // against replace(Nip, '-', ''), so searching "1234" also finds a Nip stored as
            // "12-34". A null text becomes "%null%".
            String pattern = "%" + (str == null ? null : str.replace("'", "''")) + "%";
            String patternNoDash = "%" + pattern.replace("-", "") + "%";
            String query = " SELECT Customer.CustomerId AS _id ," + customerColumns(iArr, true, false)
                    + " FROM Customer  WHERE (Name GLOB '" + escaped + "' OR replace(Nip, '-', '') LIKE '" + patternNoDash
                    + "' OR Nip LIKE '" + pattern + "' OR AbbrevName GLOB '" + escaped + "') " + sb2.toString()
                    + " ORDER BY Name";

            // Paging is added only when a positive limit and a non-negative offset are both given,
            // so -1 in either place disables it. Rows come ordered by Name.
            if (i > 0 && i2 >= 0) {
                query = query + " LIMIT " + i + " OFFSET " + i2 + " ";
            }

            qr = QueryRunner.query(this.database, query, arrayList, Product.getFieldTypes());
        } catch (Exception e) {
            // Any failure, including one raised while a filter builds its clause, surfaces as
            // DataException2 with the customer-search message and the cause attached.
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_search_failed), (Throwable) e);
        }
        return qr.cursor;
    }

    /**
     * Looks up the local StoreId for an external id. Only the first matching row counts, and -1
     * means no store has that id.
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
     * Pages through customers. The given filters are applied, then appendFilter's default filter
     * unless one of them already has code 30, and rows are sorted ascending by the column picked
     * with the sort code that follows the column array. The second customerColumns call leaves out
     * the key and adds COLLATE LOCALIZED, so the sort follows locale rules. The returned
     * QueryResult is still open; findCustomers closes it after reading.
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
            // The filters are copied into a list because appendFilter checks and extends a list.
            // Its clause goes into the same builder, after the caller's clauses.
            ArrayList fields = new ArrayList();
            for (SqlFilter sqlFilter : sqlFilterArr) {
                fields.add(sqlFilter);
            }
            appendFilter(fields, sb, arrayList, false);

            String columnsClause = customerColumns(iArr, true, false);
            String groupClause = customerColumns(new int[]{i}, false, true);
            String query = "SELECT Customer.CustomerId AS _id, " + columnsClause
                    + " FROM Customer WHERE 1=1" + sb.toString()
                    + " ORDER BY " + groupClause + " ASC";

            // As in withPassQuantity, a positive count and a non-negative offset add LIMIT and
            // OFFSET; findCustomers passes -1 for both and reads every row.
            if (i2 > 0 && i3 >= 0) {
                query = query + " LIMIT " + i2 + " OFFSET " + i3 + " ";
            }

            return QueryRunner.query(this.database, query, arrayList, Customer.getFieldTypes());
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_list_load_failed), (Throwable) e);
        }
    }

    /**
     * All stores in StoreId order, read fully before the cursor closes. getStocks scans this list
     * to attach a StoreInfo to each stock row.
     */
    public final NamedElementList getAllStores() throws DataException2 {
        QueryResult qr = null;
        try {
            qr = QueryRunner.query(this.database, "SELECT * FROM Store ORDER BY StoreId", new ArrayList(), StoreInfo.fieldTypes());
            NamedElementList result = new NamedElementList(29);
            while (qr.next()) {
                result.addItem(new StoreInfo(qr.readRow()));
            }
            return result;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_warehouse_list_load_failed), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Reuse needs all of these: forceCache true, a cached tracker, its valid flag set, and the
     * same cacheAllLan. Otherwise the table is queried again, and the new tracker replaces the
     * cached one even when forceCache is false.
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
            // With an empty filter list appendFilter always adds its default filter, flagged by
            // cacheAllLan, so the two cached variants differ only in that filter.
            appendFilter(fields, whereClause, params, cacheAllLan);

            String query = "SELECT * FROM UnitName WHERE 1=1" + whereClause.toString()
                    + " ORDER BY Name COLLATE LOCALIZED";

            qr = QueryRunner.query(this.database, query, params, UnitNameRecord.defaultFieldTypes());
            // The tracker is built while the cursor is open, and the finally block closes the
            // cursor right after, so the constructor has to take every row it needs.
            this.unitNameCache = new CustomerTracker(qr, cacheAllLan);
            return this.unitNameCache;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_units_load_failed), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Maps each receipt's ExternalId to its description of the DescComplement type, for the given
     * external ids. The join uses ReceiptId alone. When two rows share an ExternalId, the later
     * one overwrites the earlier in the map, and ids without such a description are simply absent.
     */
    public final HashMap getReceiptDescriptions(int[] receiptIds) throws DataException2 {
        DocumentDescriptionKey descType = DocumentDescriptionKey.DescComplement;
        HashMap result = new HashMap();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            ArrayList clauses = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(descType.getCode(), "DescType"));
            // The id list is written into the SQL text by ThreadUtil.joinInts, while the type is
            // bound as a parameter. The clauses are then joined with AND after a single WHERE.
            clauses.add("Receipt.ExternalId IN (" + ThreadUtil.joinInts(receiptIds) + ")");
            clauses.add("RecDes.DescType=:DescType");

            StringBuilder whereSql = new StringBuilder();
            if (clauses.size() > 0) {
                whereSql.append(" WHERE ");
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
     * Loads both VAT tables into one CacheSession: the VatRate rows under the default filter
     * sorted by Value, then every VatRateLtr row sorted by Letter. The rows of each query are
     * copied into a DataArray, and the first QueryResult is closed before the second query reuses
     * the variable.
     */
    public final CacheSession getVatRates(boolean forceCache, boolean cacheAllLan) throws DataException2 {
        SQLiteDatabase db = this.database;
        if (forceCache && this.vatRateCache != null) {
            CacheSession cached = this.vatRateCache;
            // Same reuse rule as getUnitNames. getGastroTransitions asks for the cached copy with
            // cacheAllLan false.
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
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_vat_rates_load_failed), (Throwable) e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Loads the receipt with all its rows through loadReceipt2, then fills customer and store
     * through the application's database object, using the customerId and storeId that the header
     * row set.
     */
    public final Document loadDocumentDetails(int receiptId) throws DataException2 {
        Document result = loadReceipt2(receiptId);
        result.customer = ((TAppInvent) InventApp.app).database.getCustomerDetails(result.customerId);
        result.store = ((TAppInvent) InventApp.app).database.getStoreDetails(result.storeId);
        return result;
    }

    // Returns true only when none of the given tables holds a row.
    public final boolean areTablesEmpty(int... tableIds) throws DataException2 {
        ArrayList params = new ArrayList();
        HashMap typeMap = new HashMap();
        QueryResult qr = null;
        try {
            // Each table is probed with its own "select 1 ... limit 1", so the cost does not grow
            // with the size of the table. The first non-empty table ends the loop with false, and
            // passing no table ids at all gives true.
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

    /**
     * Collects the stored number formats. For every DocumentType, indices 0, 1 and 2 are looked up
     * under Config group DocFormatNumber, and only indices with a stored value produce a
     * DocumentNumberFormat. A value stored only as "dtInvoice_1", for example, yields one entry
     * for dtInvoice with index 1. Each lookup is a query of its own, three per document type.
     */
    public final SlotBuffer getDocFormatNumbers() throws DataException2 {
        try {
            SlotBuffer result = new SlotBuffer(29);
            for (DocumentType docType : DocumentType.values()) {
                int i = 0;
                while (i < 3) {
                    String value = getConfigValue("DocFormatNumber", formatIndexedName(docType, i));
                    if (value == null) {
                        i++;
                    } else {
                        result.addItem(new DocumentNumberFormat(docType, i, value));
                        i++;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_document_number_formats_load_failed), (Throwable) e);
        }
    }

    // * Reads and writes point-of-sale data through one SQLiteDatabase; each query wraps its failure in
    // * DataException and closes its cursor before returning.
    public final Integer getDocumentCounter(DocumentType documentType, int variant) throws DataException {
        QueryResult cursor = null;
        try {
            // Рахунок і варіанти зовнішнього випуску мають окремі лічильники
            int docType;
            // Counters are kept per year, month and type code. The type code is the DocumentType
            // code, except that four variants get negative codes of their own: invoice variant 1
            // uses -2, and external-release variants 1, 2 and 3 use -1301, -1302 and -1303.
            // saveDocCounter repeats this mapping, and the two must agree for a saved counter to
            // be found again.
            if (documentType == DocumentType.dtInvoice && variant == 1) {
                docType = -2;
            } else {
                DocumentType externalRelease = DocumentType.dtReceiptExternalRelease;
                docType = documentType == externalRelease && variant == 1 ? -1301
                        : documentType == externalRelease && variant == 2 ? -1302
                        : documentType == externalRelease && variant == 3 ? -1303 : documentType.code;
            }
            // The current date picks the row, so each new month starts without one and the method
            // returns null. In March the lookup uses Month=3, since Calendar.MONTH counts from 0.
            // setFirstDayOfWeek does not change the year or month read here.
            Calendar calendar = new GregorianCalendar();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createIntegerValue(calendar.get(Calendar.YEAR), "Year"));
            params.add(ColumnValueFactory.createIntegerValue(calendar.get(Calendar.MONTH) + 1, "Month"));
            params.add(ColumnValueFactory.createIntegerValue(docType, "DocType"));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("Counter", FieldType.INTEGER);
            String query = "SELECT Counter FROM PosDocCounter WHERE Year=:Year AND Month=:Month AND DocType=:DocType";
            cursor = QueryRunner.select(this.database, query, params, fieldTypes);
            if (cursor.next()) {
                return cursor.readRow().getInteger("Counter");
            }
            // null means no counter has been stored yet this month; saveDocCounter relies on the
            // same null to choose INSERT over UPDATE.
            return null;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Reads each gastro transition with its product name through a left join, so a transition
     * whose product row is gone still comes back, with a null Name. The VAT rates come from the
     * cache where possible and are handed to DocumentCache together with the open cursor, which
     * the finally block closes as soon as the cache is built.
     */
    public final DocumentCache getGastroTransitions() throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            String query = "SELECT gt.Type, gt.VatRateId, gt.ProductId, p.Name FROM GastroTransition gt LEFT JOIN Product p ON gt.ProductId = p.ProductId";
            cursor = QueryRunner.select(this.database, query, params, GastroTransitionMapper.rowMapper());
            CacheSession vatRates = getVatRates(true, false);
            return new DocumentCache(cursor, vatRates);
        } catch (Exception e) {
            String msg = InventApp.app.getApplicationContext().getString(R.string.error_catering_services_load_failed);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Builds one AuthorityProfile per OperatorProfile row. loadProfileConfigs reads the
     * ProfileConfig rows first, grouped by profile, and they are attached to each row as the
     * "authorities" table; profiles without stored settings get no such table. Each row is copied
     * into a new ValueMap holding only the four columns plus that table, and all rows are read
     * before any profile is constructed.
     */
    public final DocumentCache getOperatorProfiles() {
        try {
            QueryResult cursor = null;
            try {
                String query = "SELECT ProfileId, Type, Name, ExternalId FROM OperatorProfile";
                cursor = QueryRunner.select(this.database, query, null, AuthorityProfile.columnTypes());
                HashMap<Integer, DataArray> authorities = loadProfileConfigs();
                ArrayList<ValueMap> rows = new ArrayList<ValueMap>();
                while (cursor.next()) {
                    ValueMap row = cursor.readRow();
                    DataArray authority = authorities.get(row.getInteger("ProfileId"));
                    ValueMap newRow = new ValueMap();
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
                        throw new DataException3("Brak wartości");
                    }
                    ValueMap dbRow = rows.get(i);
                    AuthorityProfile profile = new AuthorityProfile(dbRow);
                    result.add(profile);
                }
                return result;
            } catch (Exception e) {
                String msg = InventApp.app.getApplicationContext().getString(R.string.error_operator_profiles_load_failed);
                throw new DataException(msg, e);
            }
        } catch (Throwable e) {
            // Failures become DataException and leave through rethrowUnchecked, since the method
            // declares no checked exception.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Follows this receipt's links of one type to the receipts they point at, and loads each
     * target fully with loadReceipt2 by its ReceiptId alone, one at a time while the link cursor
     * is still open. Link rows whose target id or target PosId is 0 are skipped. The type goes
     * through EnumCodeMappers.toNativeCode before it is bound, as it does in insertReceiptLink.
     */
    public final DocumentCache getLinkedReceipts(int receiptId, int posId, int type) throws DataException {
        DocumentCache cache = new DocumentCache(29);
        QueryResult cursor = null;
        try {
            HashMap<String, FieldType> fields = new HashMap<>();
            fields.put("ReceiptId2", FieldType.INTEGER);
            fields.put("PosId2", FieldType.INTEGER);
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            params.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toNativeCode(type), "Type"));
            String query = "Select ReceiptId2, PosId2 from ReceiptToReceipt where ReceiptId=:ReceiptId AND PosId=:PosId AND Type=:Type";
            cursor = QueryRunner.select(this.database, query, params, fields);
            while (cursor.next()) {
                ValueMap dbRow = cursor.readRow();
                int receipt2Id = dbRow.getInteger("ReceiptId2");
                int pos2Id = dbRow.getInteger("PosId2");
                if (receipt2Id != 0 && pos2Id != 0) {
                    Document linkedReceipt = loadReceipt2(receipt2Id);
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

    /**
     * Reads one Config value. It returns null both when no row exists and when the stored value is
     * NULL. saveConfigParam calls it to choose between INSERT and UPDATE, and many readers below
     * turn a null into a default.
     */
    public final String getConfigValue(String group, String name) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createStringValue("ParGroup", group));
            params.add(ColumnValueFactory.createStringValue("ParName", name));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("ParamValue", FieldType.STRING);
            String query = "SELECT * FROM Config WHERE ParamGroup=:ParGroup AND ParamName=:ParName";
            cursor = QueryRunner.select(this.database, query, params, fieldTypes);
            if (cursor.next()) {
                ValueMap row = cursor.readRow();
                return row.getString("ParamValue");
            }
            return null;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * All lot-control profiles that pass the default filter, which appendFilter always adds here
     * because its list starts empty; the flag passed is true.
     */
    public final DocumentCache getLotControlProfiles() throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            ArrayList filter = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            appendFilter(filter, sb, params, true);
            String query = "SELECT * FROM LotControlProfile WHERE 1=1" + sb.toString() + " ";
            cursor = QueryRunner.select(this.database, query, params, LotControlProfile.getFieldTypes());
            DocumentCache cache = new DocumentCache(29);
            while (cursor.next()) {
                LotControlProfile profile = new LotControlProfile(cursor.readRow(), false);
                cache.add(profile);
            }
            return cache;
        } catch (Exception e) {
            String msg = InventApp.app.getApplicationContext().getString(R.string.error_lot_profiles_load_failed);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The stored LastUpdate of one receipt, or null when the receipt row does not exist.
     * saveReceipt compares it with the in-memory receipt before a posting update.
     */
    public final DateValue getReceiptLastUpdate(int receiptId, int posId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("LastUpdate", FieldType.DATE);
            String query = "SELECT LastUpdate FROM Receipt WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
            cursor = QueryRunner.select(this.database, query, params, fieldTypes);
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

    /**
     * The id is formatted into the SQL text rather than bound. The select adds a
     * BillerReceiptCount column, always 0 here, next to the Operator columns, and only the first
     * matching row is used.
     */
    public final Operator getOperatorById(int operatorId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            String query = "SELECT *, 0 AS BillerReceiptCount FROM Operator WHERE 1=1"
                    .concat(String.format(" AND OperatorId = %d", operatorId));
            cursor = QueryRunner.select(this.database, query, params, Operator.getColumnTypes());
            if (cursor.next()) {
                ValueMap row = cursor.readRow();
                return new Operator(row);
            }
            return null;
        } catch (Exception e) {
            String msg = InventApp.app.getApplicationContext().getString(R.string.error_operator_load_failed);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns the warehouse ids assigned to an operator, as strings: the ParamName of each
     * OperatorConfig row in group PrzydzieloneMagazyny whose value is "1". saveOperator writes
     * these rows with the warehouse id as name and "1" as value, so any other value counts as not
     * assigned.
     */
    public final ArrayList getAssignedWarehouses(int operatorId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createIntegerValue(operatorId, "OperatorId"));
            params.add(ColumnValueFactory.createStringValue("ParGroup", "PrzydzieloneMagazyny"));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("ParamName", FieldType.STRING);
            fieldTypes.put("ParamValue", FieldType.STRING);
            String query = "SELECT * FROM OperatorConfig WHERE OperatorId=:OperatorId AND ParamGroup=:ParGroup";
            cursor = QueryRunner.select(this.database, query, params, fieldTypes);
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

    /**
     * Same as getOperatorById but matched on ExternalId, which is formatted with the default
     * locale; only the first matching operator is returned.
     */
    public final Operator getOperatorByExternalId(int externalId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            String query = "SELECT *, 0 AS BillerReceiptCount FROM Operator WHERE 1=1"
                    .concat(String.format(Locale.getDefault(), " AND ExternalId = %d", externalId));
            cursor = QueryRunner.select(this.database, query, params, Operator.getColumnTypes());
            if (cursor.next()) {
                ValueMap row = cursor.readRow();
                return new Operator(row);
            }
            return null;
        } catch (Exception e) {
            String msg = InventApp.app.getApplicationContext().getString(R.string.error_operator_load_failed);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * One per-operator setting, or null when it is not stored or is NULL; setOperatorConfig uses
     * that null to choose INSERT over UPDATE.
     */
    public final String getOperatorConfigValue(String group, int operatorId, String name) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createIntegerValue(operatorId, "OperatorId"));
            params.add(ColumnValueFactory.createStringValue("ParGroup", group));
            params.add(ColumnValueFactory.createStringValue("ParName", name));
            HashMap<String, FieldType> fieldTypes = new HashMap<>();
            fieldTypes.put("ParamValue", FieldType.STRING);
            String query = "SELECT * FROM OperatorConfig WHERE OperatorId=:OperatorId AND ParamGroup=:ParGroup AND ParamName=:ParName";
            cursor = QueryRunner.select(this.database, query, params, fieldTypes);
            if (cursor.next()) {
                ValueMap row = cursor.readRow();
                return row.getString("ParamValue");
            }
            return null;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Operators are joined with their profile to pick up the profile Type, so an operator whose
     * ProfileId has no OperatorProfile row is not returned. The default filter, flagged by
     * activeOnly, follows the join condition, and rows come ordered by Number.
     */
    public final DocumentCache getOperators(boolean activeOnly) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList params = new ArrayList<>();
            ArrayList filterParams = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            appendFilter(filterParams, sb, params, activeOnly);
            String query = "SELECT Operator.*, OperatorProfile.Type, 0 AS BillerReceiptCount FROM Operator, OperatorProfile WHERE OperatorProfile.ProfileId = Operator.ProfileId" + sb.toString() + " ORDER BY Number";
            cursor = QueryRunner.select(this.database, query, params, Operator.getColumnTypes());
            DocumentCache cache = new DocumentCache(29);
            while (cursor.next()) {
                Operator operator = new Operator(cursor.readRow());
                cache.add(operator);
            }
            return cache;
        } catch (Exception e) {
            String msg = InventApp.app.getApplicationContext().getString(R.string.error_operator_list_load_failed);
            throw new DataException(msg, e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Writes one barcode row. A product id of -1 with a non-empty code is a removal request:
     * non-default rows whose code matches by LIKE are deleted for every product, so % or _ in the
     * code act as wildcards. Otherwise the row for (ProductId, Code) is updated when it exists and
     * inserted when it does not, both from barcode.toFieldList().
     */
    public final void saveBarcode(ProductRow barcode) throws DataException {
        try {
            int productId = barcode.productId;
            String code = barcode.code;
            if (productId == -1 && code != null && !code.isEmpty()) {
                ArrayList params = new ArrayList<>();
                params.add(ColumnValueFactory.createStringValue("barcode", code));
                String deleteQuery = "DELETE FROM Barcode WHERE Code LIKE :barcode AND IsDefault = 0";
                QueryRunner.execute(this.database, deleteQuery, params, null);
            } else {
                // The product id and code are bound as strings, by position, to the two named
                // placeholders of this existence check.
                Cursor existing = database.rawQuery("SELECT 1 FROM Barcode WHERE ProductId=:ProductId AND Code=:Code",
                        new String[]{String.valueOf(barcode.productId), code});
                String query;
                if (existing.getCount() == 0) {
                    query = "INSERT OR REPLACE INTO Barcode (ProductId, Code, IsDefault, Multiplier, ProductName, PriceLevel, Price, CodeTango) VALUES (:ProductId, :Code, :IsDefault, :Multiplier, :ProductName, :PriceLevel, :Price, :CodeTango)";
                } else {
                    query = "UPDATE Barcode SET IsDefault=:IsDefault, Multiplier=:Multiplier, ProductName=:ProductName, PriceLevel=:PriceLevel, Price=:Price, CodeTango=:CodeTango WHERE ProductId=:ProductId AND Code=:Code ";
                }
                QueryRunner.execute(this.database, query, barcode.toFieldList(), null);
                existing.close();
            }
        } catch (RuntimeException e) {
            throw new DataException(e.getMessage(), e);
        }
    }

    /**
     * The cached list is reused while it reports loaded and complete. A reload reads every payment
     * form that passes the default filter (flag true), in PaymentFormId order, into a new
     * CurrencyList, which has to take its rows while the cursor is open.
     */
    public final CurrencyList getPaymentForms() throws DataException {
        if (this.cachedPaymentForms != null && this.cachedPaymentForms.loaded && this.cachedPaymentForms.complete) {
            return this.cachedPaymentForms;
        }
        ArrayList filterParams = new ArrayList<>();
        ArrayList params = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        appendFilter(filterParams, sb, params, true);
        QueryResult cursor = null;
        try {
            String query = "SELECT * FROM PaymentForm WHERE 1=1" + sb.toString() + " ORDER BY PaymentFormId";
            cursor = QueryRunner.select(this.database, query, params, PaymentForm.toFieldTypes());
            this.cachedPaymentForms = new CurrencyList(cursor, 1);
            return this.cachedPaymentForms;
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Replaces a product's extra barcodes. Non-default rows are deleted first, then each
     * non-default entry of the list is written through saveBarcode, and the default row is written
     * last. LastUpdate is touched at the end so the product counts as changed. There is no
     * transaction here; saveProduct calls this as its final step.
     */
    public final void saveProductBarcodes(int productId, BarcodeSet barcodeList) {
        try {
            try {
                String deleteQuery = "DELETE FROM Barcode WHERE ProductId = :ProductId AND IsDefault <> 1";
                QueryRunner.execute(this.database, deleteQuery, ColumnValueFactory.createIntegerList(productId, "ProductId"), null);
                Iterator barcodes = barcodeList.items.iterator();
                while (barcodes.hasNext()) {
                    ProductRow barcode = (ProductRow) barcodes.next();
                    // Each entry is stamped with the given id before it is saved. With an id of
                    // -1, saveBarcode would treat every entry that has a code as a removal request
                    // instead.
                    barcode.productId = productId;
                    // Default entries inside the list are skipped; only barcodeList.defaultRow
                    // is written as the default, and it is written last.
                    if (!barcode.isDefault) {
                        saveBarcode(barcode);
                    }
                }
                ProductRow defaultBarcode = barcodeList.defaultRow;
                if (defaultBarcode != null) {
                    defaultBarcode.productId = productId;
                    saveBarcode(defaultBarcode);
                }
                // Runs only after every barcode write has succeeded, because any earlier failure
                // leaves through the catch blocks.
                String updateQuery = "UPDATE Product SET LastUpdate = GETDATE() WHERE ProductId = :ProductId";
                QueryRunner.execute(this.database, updateQuery, ColumnValueFactory.createIntegerList(productId, "ProductId"), null);
            } catch (DataException e) {
                throw e;
            } catch (Exception e) {
                throw new DataException(e.getMessage(), e);
            }
        } catch (Throwable e) {
            // A DataException from saveBarcode passes through unchanged, other exceptions are
            // wrapped, and the result leaves unchecked.
            throw rethrowUnchecked(e);
        }
    }

    // * Reads and writes receipts and related data in the given SQLiteDatabase; receipt rows are keyed
    // * by ReceiptId together with PosId.
    /**
     * 读取产品描述（Ordinal固定为0）
     * sql：SELECT Description FROM ProductDescription WHERE ProductId = p1 AND DescType = p2 AND Ordinal = 0;
     * 出错时记录日志并返回null
     */
    public final String loadDescription(int productId, int descType) {
        QueryResult cursor = null;
        try {
            ArrayList<Object> paramArrayList = new ArrayList<>();
            paramArrayList.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
            paramArrayList.add(ColumnValueFactory.createIntegerValue(descType, "DescType"));
            paramArrayList.add(ColumnValueFactory.createIntegerValue(0, "Ordinal"));
            HashMap<String, FieldType> metaDescription = new HashMap<>();
            metaDescription.put("Description", FieldType.STRING);
            // Only the row with Ordinal 0 is read. For a description that insertProductDescription
            // or setProductDescription split with a chunk size of 255, that is its first chunk
            // only. getProductById and findProductByCode use this to read the location, type 6.
            cursor = QueryRunner.query(this.database,
                    "SELECT Description FROM ProductDescription WHERE ProductId = :ProductId AND DescType = :DescType AND Ordinal = :Ordinal",
                    paramArrayList, metaDescription);
            if (cursor.next()) {
                return cursor.readRow().getString("Description");
            }
            return null;
        } catch (Exception e) {
            // Unlike the other readers, this one only logs failures at SEVERE and returns null, so
            // callers cannot tell a failed read from a description that is not stored.
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 一、开启database事务
     * 二、如果receiptId=0则插入有关Receipt内容，若不为0则更新Receipt并且删除ReceiptItem等相关信息；
     * isPost时若数据库中的收据比当前收据更新，则抛出ReceiptAbortException
     * 三、拼凑sql插入ReceiptItem、ReceiptItemIndex、ReceiptDescription、ReceiptPayment、ReceiptCurrency、ReceiptVat、ReceiptCoupon、PaymentPlan
     * 四、提交并结束事务，标记收据已保存后返回ReceiptId；若有Exception抛出，则恢复原来的ReceiptId并抛出带提示内容的DataException，
     * ReceiptAbortException则原样抛出
     */
    public final int saveReceipt(Document receipt, boolean isReturnRec, boolean isPost) {
        // Kept so a failed save can restore the receipt's id. A new receipt gets its id from the
        // insert before the later statements run, and after a rollback that id would name a row
        // that no longer exists.
        int originalReceiptId = receipt.getReceiptId();
        try {
            // 开启事务
            this.database.beginTransaction();
            // 从receipt中获取ReceiptId，第一个提交为0，则保存
            if (receipt.getReceiptId() == 0) {
                if (isReturnRec) {
                    // The new id comes from the query passed as the last argument, SELECT
                    // MAX(ReceiptId), run inside the same transaction right after the insert.
                    // Return receipts use Document's static insert SQL and other receipts the SQL
                    // they build themselves; both take columnValues().
                    receipt.receiptId = QueryRunner
                            .execute(this.database, Document.insertSql(), receipt.columnValues(), "SELECT MAX(ReceiptId) AS LastId FROM Receipt");
                } else {
                    receipt.receiptId = QueryRunner
                            .execute(this.database, receipt.buildInsertSql(), receipt.columnValues(), "SELECT MAX(ReceiptId) AS LastId FROM Receipt");
                }
            } else {
                if (isPost) {
                    // For a posting update the stored LastUpdate is compared with the one in
                    // memory. A stored date later than the receipt's means the row changed after
                    // this copy was read, so ReceiptAbortException leaves before anything is
                    // written and the finally block rolls the transaction back. A receipt with no
                    // stored row passes the check.
                    CalendarDate modifiedTime = this.getReceiptLastUpdate(receipt.getReceiptId(), receipt.getPosId());
                    if (modifiedTime != null && receipt.lastUpdate.compareToDate(modifiedTime) < 0) {
                        throw new ReceiptAbortException();
                    }
                }
                // Return receipts use the static Receipt SQL and updateColumnValues(true); other receipts
                // use their own SQL and updateColumnValues(false).
                if (isReturnRec) {
                    QueryRunner.execute(this.database, Document.updateSql(), receipt.updateColumnValues(true), null);
                } else {
                    QueryRunner.execute(this.database, receipt.buildUpdateSql(), receipt.updateColumnValues(false), null);
                }
                // StoreId is written by a statement of its own after the main update, and only
                // when it is set; a StoreId of 0 keeps the stored value.
                if (receipt.storeId != 0) {
                    ArrayList<Object> paramArrayList = new ArrayList<>();
                    paramArrayList.add(ColumnValueFactory.createIntegerValue(receipt.storeId, "StoreId"));
                    paramArrayList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                    paramArrayList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                    QueryRunner.execute(this.database,
                            "UPDATE Receipt SET StoreId=:StoreId WHERE ReceiptId=:ReceiptId AND PosId=:PosId",
                            paramArrayList, null);
                }
                // 删除该收据下已保存的明细数据
                ArrayList<Object> paramList = new ArrayList<>();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                // Every child table is cleared for this (ReceiptId, PosId) before the items and
                // other rows are inserted again below, so the saved receipt replaces its earlier
                // children instead of adding to them. The parameter list is cleared and refilled
                // with the same two values before each delete. ReceiptItemRule and ReceiptPoints
                // are cleared here, and nothing below inserts into them.
                QueryRunner.execute(this.database, "DELETE FROM ReceiptItemRule WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptPoints WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptItemIndex WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptItem WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptDescription WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptPayment WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptPaymentBon WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptCurrency WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptVat WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM PaymentPlan WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ColumnValueFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                QueryRunner.execute(this.database, "DELETE FROM ReceiptCoupon WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
            }
            // j walks the receipt items in order. Each saved item gets its ReceiptItemId from
            // MAX(ReceiptItemId) right after its own insert.
            int j = 0;
            // 获取有关ReceiptItem的数据
            ArrayList<ReceiptItem> arrayList1 = new ArrayList<>();
            HashMap<String, Integer> hashMap = new HashMap<>();
            while (j < receipt.itemCount()) {
                ReceiptItem2 item = (ReceiptItem2) receipt.items.get(j);
                // 这些单据类型中的套餐只保存其组成项，不单独保存套餐本身
                int saveItem = 0;
                // An item is saved itself unless it is a gastro set on one of the five listed
                // document types; for those, only its components are written below. Items of any
                // other product type are always saved.
                if (item.productType != PackageType.v06_GASTROSET) {
                    saveItem = 1;
                } else if (!(receipt.documentType == DocumentType.dtReceipt || receipt.documentType == DocumentType.dtInvoice ||
                        receipt.documentType == DocumentType.dtInvoiceCorrection ||
                        receipt.documentType == DocumentType.dtReturnToReceipt ||
                        receipt.documentType == DocumentType.dtInvoiceFromReceipt)) {
                    saveItem = 1;
                }
                if (saveItem != 0) {
                    // setReceiptItemId runs before the item's extra infos are collected, so those
                    // infos are taken only once the item carries its new id.
                    int currentItemId = QueryRunner.execute(this.database, ReceiptItem2.getInsertSql(), item.getColumnValues(), "SELECT MAX(ReceiptItemId) as LastId FROM ReceiptItem");
                    item.setReceiptItemId(currentItemId);
                    arrayList1.addAll(item.getExtraInfos());
                    hashMap.put(item.itemUuid, currentItemId);
                }
                int m = 0;
                // The components of a gastro set are written as items of their own whatever the
                // document type, each built from the set item and one visible entry of its group.
                if (item.productType == PackageType.v06_GASTROSET) {
                    RowTree itemGroup = item.getGastroSet();
                    ArrayList<CartItemState> entries = itemGroup.getVisibleEntries();
                    while (m < entries.size()) {
                        CartItemState entry = entries.get(m);
                        ReceiptItem2 item2 = new ReceiptItem2(receipt, item, entry);
                        // A cancelled set marks each of its components as cancelled and as changed
                        // for the kitchen, and marks the receipt dirty.
                        if (item.isStorno()) {
                            item2.receipt.dirty = true;
                            item2.modifiedForKitchen = true;
                            item2.storno = true;
                        }
                        item2.setSentToKitchen(item.isSentToKitchen());
                        if (itemGroup.getSource().isLinked()) {
                            item2.setComponentProductUuid(item.itemUuid);
                        }
                        // When the set itself is not stored and has a non-zero quantity, the
                        // component's quantity becomes the set quantity minus its own: a set
                        // quantity of 3 with a component at 1 stores 2.
                        if (saveItem == 0 && item.quantity.compareTo(MoneyConstants.ZERO) != 0) {
                            item2.setQuantity(item.quantity.subtract(item2.quantity));
                        }
                        int currentItemId = QueryRunner.execute(this.database, ReceiptItem2.getInsertSql(), item2.getColumnValues(), "SELECT MAX(ReceiptItemId) as LastId FROM ReceiptItem");
                        // The new row id is also passed to the entry through setQuantityStep and
                        // recorded for the component, just as for the set item.
                        entry.setQuantityStep(currentItemId);
                        hashMap.put(item2.itemUuid, currentItemId);
                        item2.setReceiptItemId(currentItemId);
                        arrayList1.addAll(item2.getExtraInfos());
                        m += 1;
                    }
                }
                j += 1;
            }
            // Index rows are inserted only after every item has its id; each extra info can give
            // several rows through toRecords.
            int i3 = 0;
            while (i3 < arrayList1.size()) {
                ArrayList indexRows = arrayList1.get(i3).toRecords();
                for (int i4 = 0; i4 < indexRows.size(); i4 += 1) {
                    QueryRunner.execute(this.database, "INSERT INTO ReceiptItemIndex (PosId, ReceiptId, ReceiptItemId, Type, Ordinal, ItemIndex) VALUES (:PosId, :ReceiptId, :ReceiptItemId, :Type, :Ordinal, :ItemIndex)",
                            ColumnValueFactory.toValueList((ValueMap) indexRows.get(i4)), null);
                }
                i3 += 1;
            }
            // Header descriptions, payments, currencies, VAT summary rows, coupons and the payment
            // plan follow. Each insert takes its parameters from the record's own conversion
            // method, so ReceiptId and PosId come from those records and not from this method.
            ValueMap[] descriptions = receipt.toDescriptionRows();
            for (i3 = 0; i3 < descriptions.length; i3 += 1) {
                QueryRunner.execute(this.database, "INSERT INTO ReceiptDescription (ReceiptId, PosId, DescType, Ordinal, Description) VALUES (:ReceiptId, :PosId, :DescType, :Ordinal, :Description)", ColumnValueFactory.toValueList(descriptions[i3]), null);
            }
            ArrayList<PaymentRecord> payments = receipt.getPayments();
            int i5 = 0;
            // 插入支付数据
            while (i5 < payments.size()) {
                PaymentRecord paymentRecord = payments.get(i5);
                QueryRunner.execute(this.database, "INSERT INTO ReceiptPayment (PaymentFormId, CurrencyId, PosId, ReceiptId, Value, ValueInCurrency, Change, ChangeInCurrency, Description) VALUES(:PaymentFormId, :CurrencyId, :PosId, :ReceiptId, :Value, :ValueInCurrency, :Change, :ChangeInCurrency, :Description)", paymentRecord.toFieldList(), null);
                i5 += 1;
            }
            Iterator paymentBons = receipt.getBons().iterator();
            if (paymentBons.hasNext()) {
                java.util.Objects.requireNonNull(paymentBons.next());
                throw null;
            }
            // 获取发票的币种数据
            ArrayList<PosCurrencyRecord> currencies = receipt.getCurrencies();
            for (int  i6 = 0; i6 < currencies.size(); i6 += 1) {
                PosCurrencyRecord currencyRecord = currencies.get(i6);
                QueryRunner.execute(this.database, "INSERT INTO ReceiptCurrency (CurrencyId, PosId, ReceiptId, CurrencyRate, Total, TotalInCurrency) VALUES(:CurrencyId, :PosId, :ReceiptId, :CurrencyRate, :Total, :TotalInCurrency)", currencyRecord.getParameters(), null);
            }
            // 获取vat概述相关数据，并插入到数据库中
            ArrayList<VatSummaryRow> vatSummaries = receipt.getDefaultVatSummary();
            for (int  i7 = 0; i7 < vatSummaries.size(); i7 += 1) {
                VatSummaryRow vatSummaryRow = vatSummaries.get(i7);
                QueryRunner.execute(this.database, "INSERT INTO ReceiptVat (ReceiptId, PosId, VatRate, Type, Netto, Vat, Brutto) VALUES(:ReceiptId, :PosId, :VatRate, :Type, :Netto, :Vat, :Brutto)", vatSummaryRow.toColumnValues(), null);
            }
            // 获取优惠券插入数据
            ArrayList<ReceiptCoupon> coupons = receipt.getCoupons();
            for (int i8 = 0; i8 < coupons.size(); ++i8) {
                ReceiptCoupon coupon = coupons.get(i8);
                QueryRunner.execute(this.database, "INSERT INTO ReceiptCoupon (ReceiptId, PosId, CouponType, CouponNumber ) VALUES(:ReceiptId, :PosId, :CouponType, :CouponNumber)", coupon.toParams(), null);
            }
            // 保存PaymentPlan数据
            PaymentPlan paymentPlan = receipt.getPaymentPlan();
            if (paymentPlan != null) {
                QueryRunner.execute(this.database, "INSERT INTO PaymentPlan (PosId, ReceiptId, Ordinal, Type, PaymentDate, PaymentFormType, Completed) VALUES(:PosId, :ReceiptId, :Ordinal, :Type, :PaymentDate, :PaymentFormType, :Completed)", paymentPlan.toParams(), null);
            }
            new HashMap<>();
            Iterator receiptCardRecords = receipt.getCardRecords().iterator();
            if (receiptCardRecords.hasNext()) {
                java.util.Objects.requireNonNull(receiptCardRecords.next());
                Iterator identifiers = receipt.getIdentifiers().iterator();
                if (identifiers.hasNext()) {
                    Identifier identifier = (Identifier) identifiers.next();
                }
                throw null;
            }
            // Marking the transaction successful is the last step, so any exception before it
            // makes endTransaction in the finally block roll back every statement of this save.
            this.database.setTransactionSuccessful();
        } catch (ReceiptAbortException receiptAbortException) {
            // ReceiptAbortException goes out unchanged. Any other exception restores the receipt's
            // id and is wrapped in DataException with the fiscal-printing error message.
            throw rethrowUnchecked(receiptAbortException);
        } catch (Exception exception) {
            receipt.receiptId = originalReceiptId;
            throw rethrowUnchecked(new DataException(InventApp.app.getApplicationContext().getString(R.string.msg_error_printing_fiscalisation), exception));
        } finally {
            this.database.endTransaction();
        }
        // Dirty flags are cleared only after a committed save.
        receipt.clearDirty();
        return receipt.getReceiptId();
    }

    /**
     * 获取产品组列表：
     */
    public final ArrayList<ProductGroup> loadProductGroups(ArrayList<Integer> numbers) throws DataException {
        ProductGroup assortment;
        ArrayList<ProductGroup> assortments;
        QueryResult cursor = null;
        try {
            // An empty id list would leave "IN" without a list, so "(NULL)" is used instead; it
            // matches no GroupId and the result is an empty list.
            String idList = ThreadUtil.toIdList(numbers);
            String sql = "SELECT GroupId, ExternalId, Name FROM ProductGroup WHERE GroupId IN " +
                    (idList.length() > 0 ? idList : idList + "(NULL)");
            // 对应sql语句： SELECT GroupId, ExternalId, Name FROM ProductGroup WHERE GroupId IN ({id列表} || (NULL));
            assortments = new ArrayList<>();
            cursor = QueryRunner.query(this.database, sql, new ArrayList<>(), ProductGroup.fieldTypes());
            // 遍历
            while (cursor.next()) {
                assortment = new ProductGroup();
                ValueMap row = cursor.readRow();
                assortment.groupId = row.getInteger("GroupId");
                assortment.externalId = row.getString("ExternalId");
                assortment.name = row.getString("Name");
                assortments.add(assortment);
            }
        } catch (Exception e) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.msg_error_import_articles), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assortments;
    }
    /**
     * sql：Select 1 from ReceiptDescription where DescType=p1 AND ReceiptId=p2 AND PosId=p3;
     * 或者： UPDATE ReceiptDescription SET Description=p4 WHERE DescType=p1 AND ReceiptId=p2 AND PosId=p3;
     * 或者： INSERT INTO ReceiptDescription (ReceiptId, PosId, DescType, Ordinal, Description) VALUES (p2, p3, p1, p5, p4);
     */
    public final void saveReceiptDescription(DocumentDescriptionKey key, String description, int receiptId, int posId) throws DataException {
        QueryResult cursor = null;
        SQLiteDatabase database = this.database;
        try {
            ArrayList<Object> paramArrayList = new ArrayList<>();
            paramArrayList.add(ColumnValueFactory.createIntegerValue(key.getCode(), "DescType"));
            paramArrayList.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            paramArrayList.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            cursor = QueryRunner.query(database,
                    "Select 1 from ReceiptDescription where DescType=:DescType AND ReceiptId=:ReceiptId AND PosId=:PosId  ",
                    paramArrayList, null);
            // The description parameter is added only after the existence query has run, and the
            // Ordinal only for the insert, so each statement gets just the placeholders it uses.
            // An update rewrites every stored row of that type for the receipt, whatever its
            // Ordinal.
            paramArrayList.add(ColumnValueFactory.createStringValue("Description", description));
            if (cursor.next()) {
                QueryRunner.execute(database,
                        "UPDATE ReceiptDescription SET Description=:Description WHERE DescType=:DescType AND ReceiptId=:ReceiptId AND PosId=:PosId  ",
                        paramArrayList, null);
            } else {
                paramArrayList.add(ColumnValueFactory.createIntegerValue(0, "Ordinal"));
                QueryRunner.execute(database,
                        "INSERT INTO ReceiptDescription (ReceiptId, PosId, DescType, Ordinal, Description) VALUES (:ReceiptId, :PosId, :DescType, :Ordinal, :Description)",
                        paramArrayList, null);
            }
            cursor.close();
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // * Reads and writes configuration, product, receipt, operator profile and document counter rows.
    // * Every public method except loadProductDescriptions wraps failures in DataException.
    public final void saveConfigParam(String group, String name, String value) throws DataException {
        try {
            ArrayList<ColumnValue> fields = new ArrayList<ColumnValue>();
            fields.add(ColumnValueFactory.createStringValue("ParGroup", group));
            fields.add(ColumnValueFactory.createStringValue("ParName", name));
            fields.add(ColumnValueFactory.createStringValue("ParValue", value));
            // The stored value decides between INSERT and UPDATE. New rows always get Ordinal 0,
            // and both statements stamp LastUpdate.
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

    /**
     * Loads every product group that passes the default filter, sorted by Name, together with the
     * whole ProductGroupTree, into one AssortmentRepository. The cached copy is used only when
     * onlyOnPos is true and its includeHidden matches, and any fresh load replaces the cache. Both
     * cursors stay open until the repository is built and are closed in the finally block.
     */
    public final AssortmentRepository loadProductGroups(boolean onlyOnPos, boolean includeHidden) throws DataException {
        boolean useCache = onlyOnPos;
        if (useCache && this.storeCache != null && this.storeCache.valid && this.storeCache.includeHidden == includeHidden) {
            return this.storeCache;
        }
        QueryResult groupCursor = null;
        QueryResult treeCursor = null;
        try {
            ArrayList params = new ArrayList();
            ArrayList typeHints = new ArrayList();
            StringBuilder conditionSql = new StringBuilder();
            // The arguments go in under swapped names: params receives the default filter and
            // typeHints its bound value, which is why typeHints serves as the parameter list of
            // the group query.
            PosRepository.appendFilter(params, conditionSql, typeHints, includeHidden);
            // the HideOnPos setting is read but not applied here
            Boolean.parseBoolean(this.getConfigValue("AndroBiller", "HideOnPos"));
            SQLiteDatabase db = this.database;
            StringBuilder sql = new StringBuilder("");
            // Every group row carries a constant ItemCount column of -1.
            sql.append("SELECT ProductGroup.*, -1 AS ItemCount FROM ProductGroup WHERE 1=1").append(conditionSql.toString()).append(" ORDER BY " + "Name");
            groupCursor = QueryRunner.query(db, sql.toString(), typeHints, ProductGroup.fieldTypes());
            HashMap<String, FieldType> treeTypes = new HashMap<String, FieldType>();
            FieldType integerString = FieldType.INTEGER;
            treeTypes.put("GroupId", integerString);
            treeTypes.put("ChildGroupId", integerString);
            treeCursor = QueryRunner.query(db, "SELECT * FROM ProductGroupTree", null, treeTypes);
            AssortmentRepository result = new AssortmentRepository(groupCursor, treeCursor, includeHidden);
            this.storeCache = result;
            return result;
        }
        catch (Exception ex) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_product_groups_load_failed), ex);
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

    /**
     * Stores the external ids given to a receipt and its items: one update for the header, then
     * one for each entry of the SparseArray, whose key is the ReceiptItemId and whose value is the
     * ExternalId string. Items not in the array keep their stored ExternalId.
     */
    public final void updateReceiptExternalIds(int posId, int shopReceiptId2, String shopExternalId, SparseArray externalReceiptItemMap) throws DataException {
        SQLiteDatabase db = this.database;
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(shopReceiptId2, "ReceiptId"));
            parameters.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            parameters.add(ColumnValueFactory.createStringValue("ExternalId", shopExternalId));
            QueryRunner.execute(db, "UPDATE Receipt SET ExternalId=:ExternalId WHERE ReceiptId=:ReceiptId AND PosId=:PosId", parameters, null);
            int i = 0;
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

    /**
     * -1 when no product has this external id; when several do, the first matching row decides.
     */
    public final int findProductIdByExternalId(String externalId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("ProductId", FieldType.INTEGER);
            cursor = QueryRunner.query(this.database, "SELECT ProductId FROM Product WHERE ExternalId = :ExternalId", parameters, types);
            return cursor.next() ? cursor.readRow().getInteger("ProductId") : -1;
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

    /**
     * Each record costs one probe query and, on a match, one update that reaches every receipt
     * stored under that ExternalId. The previous probe's cursor is closed before the next one
     * opens, and the last one is closed in the finally block.
     */
    public final void updateReceiptExtTypes(ArrayList receipts) throws DataException {
        QueryResult cursor = null;
        try {
            // Every element must be a DocumentRecord. Records whose documentId matches no receipt
            // ExternalId are skipped. For a match, ExtType is added to the same parameter list and
            // used for the update.
            for (Object item : receipts) {
                DocumentRecord record = (DocumentRecord) item;
                ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
                parameters.add(ColumnValueFactory.createIntegerValue(record.documentId, "ExternalId"));
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                cursor = QueryRunner.query(this.database, "Select 1 from Receipt where ExternalId=:ExternalId ", parameters, null);
                if (!cursor.next()) continue;
                parameters.add(ColumnValueFactory.createIntegerValue(ProtoHelpers.toRelativeIndex(record.option1), "ExtType"));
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

    /**
     * The whole product row for an external id, or null when there is none. Unlike getProductById,
     * no descriptions or location are added.
     */
    public final Product findProductByExternalId(String externalId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList<ColumnValue> params = new ArrayList<ColumnValue>();
            params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
            Product product = null;
            String sql = "SELECT * FROM Product WHERE ExternalId = :ExternalId";
            cursor = QueryRunner.query(this.database, sql, params, Product.getFieldTypes());
            if (cursor.next()) {
                ValueMap row = cursor.readRow();
                product = new Product(row);
            }
            return product;
        }
        catch (Exception ex) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_product_load_failed), ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a gastro set in two levels: the set's GastroElement rows in Ordinal order, and for
     * each of them the GastroElementList rows with the same Ordinal from loadGastroElements,
     * attached as table "GastroSetProducts". Rows are copied with Rows.copyOf because the cursors
     * they come from are closed while the result is still in use.
     */
    public final OrderList loadGastroSet(int setProductId, Product baseProduct) throws DataException {
        QueryResult topCursor = null;
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(setProductId, "GastroSetProductId"));
            topCursor = QueryRunner.query(this.database, "SELECT * FROM GastroElement WHERE GastroSetProductId = :GastroSetProductId ORDER BY Ordinal", parameters, FieldTypeRegistry.ofKind());
            ArrayList<ValueMap> topRows = new ArrayList<ValueMap>();
            while (topCursor.next()) {
                topRows.add(Rows.copyOf(topCursor.readRow()));
            }
            ArrayList<ValueMap> bottomRows = new ArrayList<ValueMap>();
            for (ValueMap topRow : topRows) {
                QueryResult nestedCursor = null;
                try {
                    nestedCursor = this.loadGastroElements(setProductId, topRow.getInteger("Ordinal"));
                    // One list is reused for every element and cleared before each fill; the table
                    // attached to each element comes from Rows.fromList of that list.
                    bottomRows.clear();
                    while (nestedCursor.next()) {
                        bottomRows.add(Rows.copyOf(nestedCursor.readRow()));
                    }
                    topRow.putTable(Rows.fromList(bottomRows), "GastroSetProducts");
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
            return new OrderList(builder, baseProduct);
        }
        catch (Exception ex) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_product_set_load_failed), ex);
        }
        finally {
            if (topCursor != null) {
                topCursor.close();
            }
        }
    }

    /**
     * Saves the counter for the current year and month under the same type-code mapping as
     * getDocumentCounter: -2 for invoice variant 1, and -1301 to -1303 for external-release
     * variants 1 to 3. getDocCounter decides the statement: no row this month gives an INSERT, an
     * existing row an UPDATE. The read and the write are separate statements with no transaction
     * around them.
     */
    public final void saveDocCounter(int subType, int counterValue, DocumentType docType) throws DataException {
        try {
            int docTypeCode;
            if (docType == DocumentType.dtInvoice && subType == 1) {
                docTypeCode = -2;
            } else if (docType == DocumentType.dtReceiptExternalRelease && subType == 1) {
                docTypeCode = -1301;
            } else if (docType == DocumentType.dtReceiptExternalRelease && subType == 2) {
                docTypeCode = -1302;
            } else if (docType == DocumentType.dtReceiptExternalRelease && subType == 3) {
                docTypeCode = -1303;
            } else {
                docTypeCode = docType.code;
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            ArrayList<ColumnValue> fields = new ArrayList<ColumnValue>();
            fields.add(ColumnValueFactory.createIntegerValue(calendar.get(Calendar.YEAR), "Year"));
            fields.add(ColumnValueFactory.createIntegerValue(calendar.get(Calendar.MONTH) + 1, "Month"));
            fields.add(ColumnValueFactory.createIntegerValue(docTypeCode, "DocType"));
            fields.add(ColumnValueFactory.createIntegerValue(counterValue, "Counter"));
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
     * The GastroElementList rows of one element in ListOrdinal order, each with its element
     * product's Price1 as ProductPrice. The QueryResult is returned open, so the caller closes it,
     * as loadGastroSet does in its finally block.
     */
    public final QueryResult loadGastroElements(int setProductId, int ordinal) throws DataException {
        try {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(setProductId, "GastroSetProductId"));
            parameters.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
            QueryResult dbCursor = QueryRunner.query(this.database, "SELECT GastroElementList.*, (select price1 from Product where ProductId = GastroElementList.ElementProductId ) as ProductPrice  FROM GastroElementList  WHERE GastroElementList.GastroSetProductId = :GastroSetProductId AND GastroElementList.Ordinal = :Ordinal ORDER BY GastroElementList.ListOrdinal", parameters, FieldTypeRegistry.getElementFieldTypes());
            return dbCursor;
        }
        catch (Exception ex) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_product_set_load_failed), ex);
        }
    }

    /**
     * Stored in Config under group DocFormatNumber with the formatIndexedName key, the same key
     * getDocFormatNumbers reads. getDocFormatNumbers only looks at indices 0 to 2, so a format
     * saved with a higher subType is never read back.
     */
    public final void saveDocFormatNumber(DocumentNumberFormat record) throws DataException {
        try {
            this.saveConfigParam("DocFormatNumber", PosRepository.formatIndexedName(record.docType, record.subType), record.pattern);
        }
        catch (Exception ex) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_document_number_format_save_failed), ex);
        }
    }

    /**
     * Ids of the products that pass the filters, sorted by ProductId. Products that have a type-47
     * description equal to '1' are always excluded. The ids are collected into a list and then
     * copied into an int array of the same length.
     */
    public final int[] findProductIds(SqlFilter ... filters) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList<ColumnValue> params = new ArrayList<ColumnValue>();
            StringBuilder sql = new StringBuilder();
            int i = 0;
            int n = filters.length;
            while (i < n) {
                SqlFilter filter = filters[i];
                sql.append(filter.buildWhereClause());
                for (ColumnValue cv : filter.buildParameters()) {
                    params.add(cv);
                }
                ++i;
            }
            // the default filter is only added when no filter has code 12
            boolean hasCode12 = false;
            for (SqlFilter filter : filters) {
                if (filter.getCode() == 12) {
                    hasCode12 = true;
                    break;
                }
            }
            if (!hasCode12) {
                SqlFilter filter = SqlFilter.productActive(false);
                sql.append(filter.buildWhereClause());
                for (ColumnValue cv : filter.buildParameters()) {
                    params.add(cv);
                }
            }
            sql.append(" AND NOT EXISTS (SELECT 1 FROM ProductDescription d WHERE d.ProductId=Product.ProductId AND d.DescType = 47 AND Description LIKE '1' ) ");
            // Without the key and with localization, productColumns gives "Product.ProductId"
            // here, and that serves as the sort column.
            String columns2 = PosRepository.productColumns(new ProductField[]{ProductField.ifProductId}, false, true);
            String query = "SELECT ProductId FROM Product WHERE 1=1" + sql.toString() + " ORDER BY " + columns2;
            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("ProductId", FieldType.INTEGER);
            cursor = QueryRunner.query(this.database, query, params, types);
            ArrayList<Integer> results = new ArrayList<Integer>();
            while (cursor.next()) {
                ValueMap row = cursor.readRow();
                Integer productId = row.getInteger("ProductId");
                results.add(productId);
            }
            int[] arrn = new int[results.size()];
            for (int index = 0; index < arrn.length; ++index) {
                arrn[index] = results.get(index);
            }
            return arrn;
        }
        catch (Exception ex) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_product_search_failed), ex);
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
            // The stored value is the enum ordinal of the code (code - 1).
            parameters.add(ColumnValueFactory.createIntegerValue(StringUtil.ordinal(extType), "ExtType"));
            QueryRunner.execute(db, "UPDATE Receipt SET ExtType=:ExtType WHERE ReceiptId=:ReceiptId AND PosId=:PosId ", parameters, null);
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the product's descriptions of the twelve listed types into a map keyed by
     * ProductField, joining the chunks of each one in Ordinal order. Type 6, the location, is not
     * among them; getProductById reads it separately. Failures are logged and give null instead of
     * an exception.
     */
    public final HashMap loadProductDescriptions(int productId) {
        QueryResult cursor = null;
        try {
            int[] indices = new int[]{0, 2, 3, 4, 5, 7, 14, 37, 38, 40, 41, 42};
            StringBuilder filterBuilder = new StringBuilder("");
            for (int i = 0; i < indices.length; ++i) {
                filterBuilder.append(indices[i]);
                filterBuilder.append(",");
            }
            // A comma is appended after every number and the last one is then removed, giving
            // "0,2,3,4,5,7,14,37,38,40,41,42".
            int removeLen = filterBuilder.length();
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
                ValueMap row = cursor.readRow();
                int ordinal = row.getInteger("Ordinal");
                // For rows (0,"ab",0), (0,"cd",1), (2,"x",0), the third row's ordinal 0 is not
                // above 1, so "abcd" is stored for type 0, and after the loop "x" is stored for
                // type 2. A new type is detected only by its ordinal starting over, so this relies
                // on each type's chunks starting at 0, as insertProductFieldDescription writes
                // them.
                if (ordinal <= lastOrdinal) {
                    ProductField field = PosRepository.fieldForIndex(lastType);
                    descriptions.put(field, aggregated.toString());
                    aggregated = new StringBuilder();
                }
                aggregated.append(row.getString("Description"));
                lastType = row.getInteger("DescType");
                lastOrdinal = ordinal;
            }
            // lastType is still -1 only when no row came back, and then the map is returned empty.
            if (lastType != -1) {
                ProductField field = PosRepository.fieldForIndex(lastType);
                descriptions.put(field, aggregated.toString());
            }
            return descriptions;
        }
        catch (Exception ex) {
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts or updates the profile row, then rewrites its ProfileConfig rows. A positive
     * profileId means an existing profile; any other value, null included, leads to an insert.
     */
    public final void saveOperatorProfile(AuthorityProfile profile) throws DataException {
        try {
            Integer profileId = profile.profileId;
            if (profileId != null && profileId.intValue() > 0) {
                QueryRunner.execute(this.database, "UPDATE OperatorProfile SET Name = :Name, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE ProfileId = :ProfileId", profile.getParameters(), null);
            } else {
                // In this branch the id is null or not positive, so the flag is false and the
                // ProfileId column is left out, letting the database assign it. The value execute
                // returns becomes the profile's new id before saveProfileConfig uses it.
                boolean bl2 = profile.profileId != null && profile.profileId.intValue() > 0;
                String prefix = bl2 ? "ProfileId, " : "";
                String suffix = bl2 ? ":ProfileId, " : "";
                String sql = "INSERT INTO OperatorProfile (" + prefix + "Type, Name, ExternalId, Creation, LastUpdate) VALUES (" + suffix + ":Type, :Name, :ExternalId, GETDATE(), GETDATE())";
                profile.profileId = QueryRunner.execute(this.database, sql, profile.getParameters(), "");
            }
            this.saveProfileConfig(profile);
        }
        catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    // * Repository over one SQLiteDatabase for products, operators, profile settings and receipts.
    // * Data-layer failures reach callers wrapped in DataException2, except where a method declares
    // * otherwise.

    public final Product getProductById(int productId, ProductField... fields) throws DataException2 {

        ProductField[] queryFields = fields;
        // With no fields given, the product is read with Product.* plus the descriptions, the
        // default and Tango barcodes, the gastro attributes and set elements, and the
        // description-based columns listed here.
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
            // A RuntimeException becomes DataException2. Whatever escapes, the result is closed
            // before the exception propagates; on success it is closed right after CustomerList
            // has read it.
            try {
                // Filter kind 3 carries the id, and productActive(true) is passed explicitly. The
                // full query, not the light one, is used, so the product needs a matching VatRate
                // row to be found.
                queryResult = this.queryProductsPage(queryFields, ProductField.ifProductId, false, -1, -1, new SqlFilter(3, Integer.valueOf(productId), 2), SqlFilter.productActive(true));
                products = new CustomerList(queryResult, this);
            } catch (RuntimeException e) {
                throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_search_failed), (Throwable) e);
            }
        } catch (Throwable e) {
            if (queryResult != null) {
                queryResult.close();
            }

            throw e;
        }
        queryResult.close();

        // No row, including for a product filtered out as inactive or one without a VAT rate, ends
        // in DataException2 naming the id. Otherwise the location is read as the first chunk of
        // the product's type-6 description.
        if (products.items.size() == 0) {
            String message = InventApp.app.getApplicationContext().getString(R.string.error_product_id_not_found, Integer.valueOf(productId));
            throw new DataException2(message);
        } else {
            ((Product) products.items.get(0)).location = this.loadDescription(productId, 6);
            // Field with ordinal 43 carries a numeric value stored as description type 21
            for (ProductField field : fields) {
                // The loop runs over the fields the caller passed, not the default list, so a call
                // without fields never loads this value. A stored value that is not a whole number
                // makes parseInt throw NumberFormatException out of this method.
                if (field.ordinal() == 43) {
                    String value = this.loadDescription(productId, 21);
                    if (value != null && !value.isEmpty()) {
                        ((Product) products.items.get(0)).numericDescription = Integer.parseInt(value);
                    }
                }
            }

            return (Product) products.items.get(0);
        }
    }

    /**
     * Rewrites a profile's settings. All its ProfileConfig rows are deleted, then one row per
     * ProfileParam constant is inserted under group "authorities", holding the profile's stored
     * status or AVAILABLE when it has none for that constant. Every profile thus ends with a
     * complete set, which loadProfileConfigs reads back as name and type.
     */
    public final void saveProfileConfig(AuthorityProfile profile) throws DataException2 {

        SQLiteDatabase db = this.database;

        try {
            QueryRunner.execute(db, "DELETE FROM ProfileConfig WHERE ProfileId = :ProfileId", ColumnValueFactory.createIntegerList(profile.profileId, "ProfileId"), null);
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
                QueryRunner.execute(db, "INSERT INTO ProfileConfig (ProfileId, ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES (:ProfileId, :ParamGroup, :ParamName, :Ordinal, :ParamValue, GETDATE())", values, null);
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Only the first match is used if several products share the code. No match throws
     * RecordNotFoundException naming the code.
     */
    public final Product findProductByCode(String code, boolean kindFlag, ProductField... fields) throws RecordNotFoundException {
        ProductField[] queryFields = fields;
        if (fields.length == 0) {
            queryFields = new ProductField[] {
                    ProductField.ifAll, ProductField.ifDescription1, ProductField.ifDescription2, ProductField.ifDescription3, ProductField.ifDescription4, ProductField.ifDescription5, ProductField.ifLocation, ProductField.ifDefaultBarcode, ProductField.ifTangoBarcode,
                    ProductField.ifGastroAttribs, ProductField.ifGastroSetElements
            };
        }

        // Filter kind 5 carries the code, and kindFlag goes to productActive. The default field
        // list here leaves out the description-based columns that getProductById's default list
        // adds.
        CustomerList products = this.queryProductList(queryFields, new SqlFilter(5, code, 2), SqlFilter.productActive(kindFlag));
        if (products.items.size() == 0) {
            throw new RecordNotFoundException(InventApp.app.getApplicationContext().getString(R.string.error_product_code_not_found) + " " + code + ".");
        } else {
            int productId = ((Product) products.items.get(0)).productId;
            ((Product) products.items.get(0)).location = this.loadDescription(productId, 6);
            return (Product) products.items.get(0);
        }
    }

    /**
     * Inserts an operator when its id is 0 or less and updates it otherwise, always with IsOffline
     * 0, then applies its settings. An active operator gets each entry of hashMap written under
     * group Uprawnienia, with keys as names and Integer values as text, and its assigned
     * warehouses replaced by the ids in arrayList, each stored with value "1". An inactive
     * operator loses every OperatorConfig row instead.
     */
    public final void saveOperator(Operator operator, HashMap hashMap, ArrayList arrayList) throws DataException2 {

        try {
            int operatorId;
            if (operator.operatorId <= 0) {
                operatorId = QueryRunner.execute(this.database,

                        new StringBuilder().append("")
                                .append("INSERT INTO Operator (")

                                .append("ProfileId, IsActive, Number, FirstName, FamilyName, LoginName, IsOffline, Password, IdCardCode, Description, ExternalId, Creation, LastUpdate) VALUES (")
                                .append(":ProfileId, :IsActive, :Number, :FirstName, :FamilyName, :LoginName, 0, :Password, :IdCardCode, :Description, :ExternalId, GETDATE(), GETDATE())")
                                .toString()

                        , operator.toColumnValues(), "");
                operator.operatorId = operatorId;
            } else {
                // For an update, the id is read back with a query on ExternalId, written into the
                // SQL as text. Unlike in the insert branch, that id is not stored into the
                // operator object.
                operatorId = QueryRunner.execute(this.database, "UPDATE Operator SET ProfileId = :ProfileId, IsActive = :IsActive, Number = :Number, FirstName = :FirstName, FamilyName = :FamilyName, LoginName = :LoginName, IsOffline = 0, Password = :Password, IdCardCode = :IdCardCode, Description = :Description, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE OperatorId = :OperatorId", operator.toColumnValues(), "SELECT OperatorId AS LastId FROM Operator"
                        + " WHERE "

                        + " ExternalId = " + operator.externalId);
            }

            if (operator.isActive) {
                // Permission entries not present in the map are not deleted, so earlier ones
                // remain. Only the warehouse group is cleared before it is written again.
                Iterator permissions = hashMap.entrySet().iterator();

                while (permissions.hasNext()) {
                    Map.Entry entry = (Map.Entry) permissions.next();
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
                    QueryRunner.execute(this.database, "DELETE FROM OperatorConfig WHERE OperatorId=:OperatorId", params, null);
                } catch (RuntimeException e) {
                    throw new DataException2(e.getMessage(), (Throwable) e);
                }
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /** The products queryProductList finds, as a DocumentCache. */
    public final DocumentCache queryProductCache(ProductField[] fields, SqlFilter... filters) {
        CustomerList products = queryProductList(fields, filters);
        DocumentCache cache = new DocumentCache(29);
        for (Object product : products.items) {
            cache.add(product);
        }
        return cache;
    }

    /** Writes may only start on an open, writable database. */
    private void checkAccess(int kind) throws DataException {
        // kind is not read. The check covers only whether the database is open and writable;
        // saveProductGroupTree calls it before its inserts.
        if (!this.database.isOpen() || this.database.isReadOnly()) {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.db_ex_custom));
        }
    }

    /**
     * Products with a barcode matching the SQL LIKE pattern (e.g. "2901234%"), read whole (a single
     * match goes to the item dialog as it is).
     */
    public final CustomerList findProductsByPattern(String pattern) throws DataException2 {
        // No activity filter is passed, so queryProductsPage adds its default one, and the full
        // query leaves out products without a VatRate row.
        return queryProductList(new ProductField[]{ProductField.ifAll, ProductField.ifDefaultBarcode}, new SqlFilter(9, pattern, 2));
    }

    /**
     * Runs the full product query without paging, sorted by ProductId, and copies the result into
     * a CustomerList before closing it. A RuntimeException is turned into DataException2 with the
     * customer-search message, and failures leave unchecked through rethrow$.
     */
    public final CustomerList queryProductList(ProductField[] fields, SqlFilter... filters) {
        try {
            QueryResult queryResult = null;
            CustomerList products;

            try {
                try {
                    queryResult = this.queryProductsPage(fields, ProductField.ifProductId, false, -1, -1, filters);
                    products = new CustomerList(queryResult, this);
                } catch (RuntimeException e) {
                    throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_search_failed), (Throwable) e);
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
     * INSERT or UPDATE is decided by getOperatorConfigValue, as in saveConfigParam. New rows get
     * Ordinal 0, and LastUpdate is set on both paths.
     */
    public final void setOperatorConfig(int operatorId, String group, String name, String value) throws DataException2 {

        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(operatorId, "OperatorId"));
            params.add(ColumnValueFactory.createStringValue("ParGroup", group));
            params.add(ColumnValueFactory.createStringValue("ParName", name));
            params.add(ColumnValueFactory.createStringValue("ParValue", value));
            String currentValue = this.getOperatorConfigValue(group, operatorId, name);
            if (currentValue == null) {
                QueryRunner.execute(this.database, "INSERT INTO OperatorConfig (OperatorId, ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES (:OperatorId, :ParGroup, :ParName, 0, :ParValue, GETDATE())", params, null);
            } else {
                QueryRunner.execute(this.database, "UPDATE OperatorConfig SET ParamValue=:ParValue, LastUpdate=GETDATE() WHERE OperatorId=:OperatorId AND ParamGroup=:ParGroup AND ParamName=:ParName", params, null);
            }

        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * One page of products matching the search text, plus the total count, read inside a
     * non-exclusive transaction so both queries see the same data. The count comes from
     * countSearchProducts with the same text, flags and filters, and each row of the page becomes
     * a ProductListRow read straight from the Android cursor.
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
                    resultList.add(new ProductListRow(cursor));
                }
                // Nothing is written here, so marking the transaction successful only makes it end
                // as a commit; endTransaction in the finally block runs either way.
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
     * Appends a text as description rows of the given type: one row for each piece from
     * ThreadUtil.splitIntoChunks with size 255, ordinals counting up from 0. A null or empty text
     * writes nothing. Existing rows are not removed, so callers that replace a description delete
     * it first, as setProductAttribute does.
     */
    public final void insertProductDescription(int productId, int descType, String text) throws FieldAccessException {
        if (text != null && !text.isEmpty()) {
            ArrayList params = new ArrayList();
            String sql = "INSERT INTO ProductDescription (ProductId, DescType, Ordinal, Description)VALUES(:ProductId, :DescType, :Ordinal, :Description)";
            String[] chunks = ThreadUtil.splitIntoChunks(255, text);

            for (int ordinal = 0; ordinal < chunks.length; ++ordinal) {
                params.clear();
                params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
                params.add(ColumnValueFactory.createIntegerValue(descType, "DescType"));
                params.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
                params.add(ColumnValueFactory.createStringValue("Description", chunks[ordinal]));
                QueryRunner.execute(this.database, sql, params, null);
            }

        }
    }

    /**
     * Same paging as searchProductsPage but without search text: the light product query sorted by
     * name, with countProducts for the total, both inside one non-exclusive transaction.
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
                    productList.add(new ProductListRow(cursor));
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
     * Like insertProductDescription, but the type comes from the field, and a field without a case
     * returns without writing anything. These pairs must match what productColumns and
     * fieldForIndex read: ordinal 46, for example, is written as type 34, which productColumns
     * reads back as KodSklepu and fieldForIndex maps to ifKodSklepu.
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

            for (int ordinal = 0; ordinal < count; ++ordinal) {
                String chunk = chunks[ordinal];
                params.clear();
                params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
                params.add(ColumnValueFactory.createIntegerValue(descType, "DescType"));
                params.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
                params.add(ColumnValueFactory.createStringValue("Description", chunk));
                QueryRunner.execute(this.database, sql, params, null);
            }

        }
    }

    /**
     * Deletes old receipts by id. It finds the largest ReceiptId whose OperationDate is before the
     * date, then removes every row with an id up to that one from the receipt tables, whatever
     * that row's own date or PosId. Before each of the 17 tables the progress listener gets a
     * message and a step number, and at the end the settings log records the cut-off date.
     */
    public final void deleteReceiptsBefore(CalendarDate date, ProgressListener listener) throws DataException2 {

        SQLiteDatabase db = this.database;
        try {
            ArrayList argList = new ArrayList();
            argList.add(ColumnValueFactory.createTimestampValue("dateTo", date));
            HashMap schemaSpec = new HashMap();
            schemaSpec.put("ReceiptId", FieldType.INTEGER);
            String sql = "SELECT max(ReceiptId) AS ReceiptId FROM Receipt WHERE OperationDate < :dateTo";
            QueryResult result = QueryRunner.query(db, sql, argList, schemaSpec);
            int receiptId = 0;
            if (result.next()) {
                ValueMap row = result.readRow();
                receiptId = row.getInt("ReceiptId");
            }
            result.close();
            // A LinkedHashMap keeps insertion order, so the child tables are cleared first and
            // Receipt itself last.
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
                String progressMessage = String.format(InventApp.app.getApplicationContext().getString(R.string.progress_clearing_data_step), step + 1, toClear.size());
                listener.onMessage(progressMessage);
                listener.onProgress(step + 1);
                Pair where = (Pair) entry.getValue();
                // db.delete binds the id as a string to the "?" placeholder. ReceiptToReceipt is
                // cleared only through its ReceiptId column, so links stored on ReceiptId2 stay.
                db.delete((String) entry.getKey(), (String) where.first, new String[]{(String) where.second});
            }

            String message = String.format(InventApp.app.getApplicationContext().getString(R.string.msg_documents_older_than_deleted), date.format("dd.MM.yyyy"));
            settings.logMessage(Level.INFO, message);
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }


    /**
     * Counts the rows queryProducts would page through, with the same search WHERE and filters.
     * The aggregate comes with extra columns, which SQLite accepts and fills from one row; only
     * TotalCount is read. -1 means no row came back.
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
            String select = " SELECT COUNT(*) as TotalCount, Product.ProductId AS _id ," + columns + " FROM Product ";
            String sql = select + (searchWhere.isEmpty() ? " WHERE 1=1 " : searchWhere) + where;
            HashMap schema = new HashMap();
            schema.put("TotalCount", FieldType.INTEGER);
            result = QueryRunner.query(this.database, sql, params, schema);
            if (result.next()) {
                ValueMap row = result.readRow();
                return row.getInt("TotalCount");
            }
            return -1;
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_search_failed), (Throwable) e);
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Inserts a group when groupId is 0 or less, taking the new id from execute, and otherwise
     * updates it by GroupId. Either way storeCache is dropped, so the next loadProductGroups reads
     * the groups again.
     */
    public final void saveProductGroup(ProductGroup assortment) throws DataException2 {
        try {
            String prefix;
            if (assortment.groupId <= 0) {
                prefix = "INSERT INTO ProductGroup (";

                assortment.groupId = QueryRunner.execute(this.database, prefix + ""
                        + "IsActive, Name, ExternalId, HiddenOnPanels, HiddenOnBiller, QuantityRequired, WeightRequired, SerialNumberRequired, IsExisable, CustomerAge, Creation, LastUpdate) VALUES ("
                        + ""
                        + ":IsActive, :Name, :ExternalId, :HiddenOnPanels, :HiddenOnBiller, :QuantityRequired, :WeightRequired, :SerialNumberRequired, :IsExisable, :CustomerAge, GETDATE(), GETDATE())", assortment.toParameters(), "");
            } else {
                prefix = "UPDATE ProductGroup SET ";

                QueryRunner.execute(this.database, prefix + "IsActive = :IsActive, Name = :Name, ExternalId = :ExternalId, HiddenOnPanels = :HiddenOnPanels, "
                        + "HiddenOnBiller = :HiddenOnBiller, QuantityRequired = :QuantityRequired, WeightRequired = :WeightRequired, SerialNumberRequired = :SerialNumberRequired, IsExisable = :IsExisable, "
                        + "CustomerAge = :CustomerAge, LastUpdate = GETDATE() WHERE GroupId = :GroupId", assortment.toParameters(), null);
            }

            this.storeCache = null;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Empties one entity table and resets its sqlite_sequence entry, so AUTOINCREMENT ids start
     * again from 1. A RuntimeException in either step becomes DataException2 with a message naming
     * the table and no cause attached; if the delete fails, the sequence is left as it was.
     */
    public final void clearTable(int entityType) throws DataException2 {

        SQLiteDatabase db = this.database;
        String sql = "DELETE FROM ".concat(EnumCodeMappers.getEntityTableName(entityType));

        try {
            QueryRunner.execSql(db, sql);
        } catch (RuntimeException e) {
            String message = InventApp.app.getApplicationContext().getString(R.string.error_table_clear_failed, EnumCodeMappers.getEntityTableName(entityType));
            throw new DataException2(message);
        }

        sql = EnumCodeMappers.joinThree("UPDATE sqlite_sequence SET seq = 0 WHERE name = '", EnumCodeMappers.getEntityTableName(entityType), "'");

        try {
            QueryRunner.execSql(db, sql);
        } catch (RuntimeException e) {
            String message = "Błąd podczas czyszczenia indeksu sqlite_sequence tabeli ".concat(EnumCodeMappers.getEntityTableName(entityType));
            throw new DataException2(message);
        }
    }



    /**
     * Counts the products that queryProductsPage would list in its light form. It applies the same
     * filters, and the same default activity filter when no filter has code 12, so page totals
     * agree with the pages. The ORDER BY has no effect on the single count row.
     */
    public final int countProducts(ProductField[] fieldKeys, SqlFilter ... filters) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList<ColumnValue> queryValues = new ArrayList<ColumnValue>();
            StringBuilder filterBuilder = new StringBuilder();

            for (SqlFilter filter : filters) {
                filterBuilder.append(filter.buildWhereClause());
                for (ColumnValue value : filter.buildParameters()) {
                    queryValues.add(value);
                }
            }

            boolean hasClickableKind = false;
            for (SqlFilter filter : filters) {
                if (filter.getCode() == 12) {
                    hasClickableKind = true;
                    break;
                }
            }
            if (!hasClickableKind) {
                SqlFilter clickableFilter = SqlFilter.productActive(false);
                filterBuilder.append(clickableFilter.buildWhereClause());
                // Only the first parameter of the default filter is bound, as in
                // queryProductsPage.
                queryValues.add(clickableFilter.buildParameters()[0]);
            }

            String selectList = productColumns(fieldKeys, true, false);
            String orderClause = productColumns(new ProductField[]{ProductField.ifName}, false, true);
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
            cursor = QueryRunner.query(database, sql, queryValues, types);

            int result = -1;
            if (cursor.next()) {
                result = cursor.readRow().getInteger("TotalCount");
            }
            return result;
        } catch (Exception ex) {
            String message = InventApp.app.getApplicationContext().getString(R.string.db_ex_custom);
            throw new DataException(message, ex);
        } finally {
            // The cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds parent links to ProductGroupTree: one row per entry, the key as child and the value as
     * parent, so within one call each child gets one parent. Existing rows are not removed.
     * storeCache is dropped after the inserts.
     */
    public final void saveProductGroupTree(SparseIntArray hashMap) throws DataException {
        checkAccess(29);

        ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();

        try {
            for (int i = 0; i < hashMap.size(); i ++) {
                columnValues.clear();
                columnValues.add(ColumnValueFactory.createIntegerValue(hashMap.keyAt(i), "ChildGroupId"));
                columnValues.add(ColumnValueFactory.createIntegerValue(hashMap.valueAt(i), "GroupId"));
                QueryRunner.execute(database,
                        "INSERT INTO ProductGroupTree (GroupId, ChildGroupId) VALUES (:GroupId, :ChildGroupId)",
                        columnValues,
                        null);
            }

            storeCache = null;
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Runs one page of the product search: columns from productColumns, the search WHERE from
     * buildSearchWhere with exceptionList as the field set, then the filters, sorted by Name.
     * LIMIT and OFFSET are always written, and SQLite treats a negative LIMIT as no limit. The
     * QueryResult is returned open.
     */
    public final QueryResult queryProducts(String query, ProductField[] keys, int limit, int offset, HashSet<Integer> exceptionList, SqlFilter... filters) throws DataException {
        try {
            ArrayList<ColumnValue> valueList = new ArrayList<ColumnValue>();
            StringBuilder filterString = new StringBuilder();

            // build where clause
            for (SqlFilter filter : filters) {
                filterString.append(filter.buildWhereClause());
                valueList.addAll(Arrays.asList(filter.buildParameters()));
            }

            String list = productColumns(keys, true, false);
            // The WHERE keyword comes from buildSearchWhere, or from WHERE 1=1 when it returns
            // nothing, because the filter clauses that follow are appended without one.
            String where = buildSearchWhere(query, exceptionList);
            String sql = " SELECT Product.ProductId AS _id ,"
                    + list
                    + " FROM Product "
                    + (where.isEmpty() ? " WHERE 1=1 " : where)
                    + filterString.toString()
                    + " ORDER BY Name LIMIT " + limit + " OFFSET " + offset + " ";

            HashMap<String, FieldType> types = Product.getFieldTypes();
            return QueryRunner.query(database, sql, valueList, types);
        } catch (Exception ex) {
            String message = InventApp.app.getApplicationContext().getString(R.string.db_ex_custom);
            throw new DataException(message, ex);
        }
    }

    /**
     * Inserts a product when its id is 0 or less, taking the new id from execute, and otherwise
     * updates it; then it rebuilds the dependent rows. On update, the barcodes, descriptions and
     * gastro-set rows are deleted first. Then the default barcode, every description field and the
     * other barcodes are written again. There is no transaction here, so a failure part way
     * through leaves the earlier statements applied unless the caller holds one.
     */
    public final void saveProduct(Product product) throws DataException {
        try {
            if (product.productId <= 0) {
                StringBuilder stringBuilder = new StringBuilder("INSERT INTO Product (IsActive, ");
                stringBuilder.append("GroupId, PackageId, UnitNameId, ManufacturerId, FrakId, VatRateId, Name, AbbrevName, Price1, Price2, Price3, Price4, PriceForUnit, PricePurchaseNetto, ProductType, Pkwiu, KitchenPrinterNumber, KitchenPrinterNumbers, PriceModifyLevel, IsExisable, Creation, LastUpdate, Favorite, ImageLink, Precission, SoldAmount, SoldValue, StockAmount, StockBlocked, HideOnPos, ExternalId, IsSplitPayment, GTU, QuantityRequired, WeightRequired, Indeks, LotControl ) VALUES (:IsActive, ");
                stringBuilder.append(":GroupId, :PackageId, :UnitNameId, :ManufacturerId, :FrakId, :VatRateId, :Name, :AbbrevName, :Price1, :Price2, :Price3, :Price4, :PriceForUnit, :PricePurchaseNetto, :ProductType, :Pkwiu, :KitchenPrinterNumber, :KitchenPrinterNumbers, :PriceModifyLevel, :IsExisable, GETDATE(), GETDATE(), :Favorite, :ImageLink, :Precission, 0, 0, :StockAmount, 0, :HideOnPos, :ExternalId, :IsSplitPayment, :GTU, :QuantityRequired, :WeightRequired, :Indeks, :LotControl )");

                // New products start with SoldAmount, SoldValue and StockBlocked at 0, and with
                // Creation and LastUpdate from GETDATE().
                product.productId = QueryRunner.execute(database, stringBuilder.toString(), product.toValueList(), "");
            } else {
                ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
                QueryRunner.execute(database,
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

                columnValues.clear();
                columnValues.add(ColumnValueFactory.createNullableInteger(product.productId, "ProductId"));
                QueryRunner.execute(database, "DELETE FROM Barcode WHERE ProductId=:ProductId", columnValues, null);
                columnValues.clear();
                columnValues.add(ColumnValueFactory.createNullableInteger(product.productId, "ProductId"));
                QueryRunner.execute(database, "DELETE FROM ProductDescription WHERE ProductId=:ProductId", columnValues, null);
                columnValues.clear();
                columnValues.add(ColumnValueFactory.createNullableInteger(product.productId, "ProductId"));
                // On update, the product's gastro-set rows are deleted, and this method does not
                // write them back.
                QueryRunner.execute(database, "DELETE FROM GastroElement WHERE GastroSetProductId=:ProductId", columnValues, null);
                columnValues.clear();
                columnValues.add(ColumnValueFactory.createNullableInteger(product.productId, "ProductId"));
                QueryRunner.execute(database, "DELETE FROM GastroElementList WHERE GastroSetProductId=:ProductId", columnValues, null);
            }

            // The default barcode is written directly, with IsDefault 1, multiplier 1 and price
            // level 1. saveProductBarcodes later skips default entries of the list and writes the
            // list's own default row.
            if (product.defaultBarcode != null && !product.defaultBarcode.isEmpty()) {
                ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
                columnValues.add(ColumnValueFactory.createNullableInteger(product.productId, "ProductId"));
                columnValues.add(ColumnValueFactory.createStringValue("Code", product.defaultBarcode));
                columnValues.add(ColumnValueFactory.createStringValue("CodeTango", product.tangoBarcode));
                QueryRunner.execute(database,
                        "INSERT INTO Barcode(Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel, CodeTango)"
                                + " VALUES (:Code, :ProductId, 1, 1.0000, '', 1, :CodeTango)",
                        columnValues,
                        null);
            }

            // attribs saving
            insertProductFieldDescription(product.productId, ProductField.ifDescription1, product.description1);
            insertProductFieldDescription(product.productId, ProductField.ifDescription2, product.description2);
            insertProductFieldDescription(product.productId, ProductField.ifDescription3, product.description3);
            insertProductFieldDescription(product.productId, ProductField.ifDescription4, product.description4);
            insertProductFieldDescription(product.productId, ProductField.ifDescription5, product.description5);
            insertProductFieldDescription(product.productId, ProductField.ifLocation, product.location);
            insertProductFieldDescription(product.productId, ProductField.ifKodSklepu, product.shopCode);
            insertProductFieldDescription(product.productId, ProductField.ifNotatka2, product.oldPrices);
            insertProductFieldDescription(product.productId, ProductField.ifNotatka4, product.oldPurchasePrice);
            // Numeric fields are written as text, and only when set. A field whose ordinal
            // insertProductFieldDescription has no case for stores nothing.
            if (product.unitNameId != null) {
                insertProductFieldDescription(product.productId, ProductField.ifUnitNameIdForUnitPrice, product.unitNameId.toString());
            }
            if (product.centralProductId != null) {
                insertProductFieldDescription(product.productId, ProductField.ifCentrTowId, product.centralProductId.toString());
            }
            if (product.originCountryId != null) {
                insertProductFieldDescription(product.productId, ProductField.ifOriginCountryId, product.originCountryId.toString());
            }
            if (product.closureStatus != null) {
                insertProductFieldDescription(product.productId, ProductField.ifClosureStatus, product.closureStatus.toString());
            }
            insertProductFieldDescription(product.productId, ProductField.ifSaleReceivingDeadline, product.receivingDeadline);
            insertProductFieldDescription(product.productId, ProductField.ifSaleOrderDeadline, product.orderDeadline);
            insertProductFieldDescription(product.productId, ProductField.ifAdditionalCodePrintedOnLabels, product.labelCode);

            // save barcodes
            BarcodeSet barcodeList = product.getBarcodes(this);
            saveProductBarcodes(product.productId, barcodeList);
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * The payment form ids, as strings, whose type is one of the given types, in the order of the
     * types and then of the cached forms. queryReceipts writes them into an IN list.
     */
    public final ArrayList<String> collectIds(ArrayList<PaymentType> paymentTypes) throws DataException{
        CurrencyList gastroSetProductList = getPaymentForms();
        ArrayList<String> list = new ArrayList<String>();
        for (PaymentType paymentType : paymentTypes) {
            for (Object item : (ArrayList) gastroSetProductList.delegate) {
                PaymentForm paymentFormMapper = (PaymentForm) item;
                if (paymentFormMapper.paymentType == paymentType) {
                    list.add(String.valueOf(paymentFormMapper.paymentFormId));
                }
            }
        }
        return list;
    }

    /**
     * The core product query. The filters come first, then a default activity filter unless one
     * filter has code 12. The light form reads Product alone. The full form also counts
     * descriptions and gastro-set elements per product and joins VatRate, so products without a
     * matching rate are not returned. Sorting uses the order field through productColumns with
     * localization, in ascending order.
     */
    public final QueryResult queryProductsPage(ProductField[] fieldKeys, ProductField orderKey, boolean lightVersion, int limit, int offset, SqlFilter ... filters) throws DataException {
        try {
            ArrayList<ColumnValue> queryValues = new ArrayList<ColumnValue>();
            StringBuilder filterBuilder = new StringBuilder();

            for (SqlFilter filter : filters) {
                filterBuilder.append(filter.buildWhereClause());
                for (ColumnValue value : filter.buildParameters()) {
                    queryValues.add(value);
                }
            }

            boolean hasClickableKind = false;
            for (SqlFilter filter : filters) {
                if (filter.getCode() == 12) {
                    hasClickableKind = true;
                    break;
                }
            }
            if (!hasClickableKind) {
                SqlFilter clickableFilter = SqlFilter.productActive(false);
                filterBuilder.append(clickableFilter.buildWhereClause());
                queryValues.add(clickableFilter.buildParameters()[0]);
            }

            String selectList = productColumns(fieldKeys, true, false);
            String orderClause = productColumns(new ProductField[]{orderKey}, false, true);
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
            // Paging is added only when both values are 0 or more. For 20 and 40 the SQL ends in "
            // LIMIT 20 OFFSET 40 ", and the -1 passed by getProductById and queryProductList reads
            // every row.
            if (limit >= 0 && offset >= 0) {
                sql = sql
                        + " LIMIT "
                        + limit
                        + " OFFSET "
                        + offset
                        + " ";
            }
            HashMap<String, FieldType> types = Product.getFieldTypes();
            return QueryRunner.query(database, sql, queryValues, types);
        } catch (Exception ex) {
            String message = InventApp.app.getApplicationContext().getString(R.string.db_ex_custom);
            throw new DataException(message, ex);
        }
    }

    /**
     * Sets StockAmount for each product by ExternalId inside one transaction. An empty map returns
     * at once, an unknown ExternalId updates nothing, and any RuntimeException rolls back the
     * whole batch.
     */
    public final void updateStockAmounts(HashMap<Integer, Decimal> hashMap) throws DataException {
        if (hashMap.size() <= 0) {
            return;
        }

        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            for (Map.Entry<Integer, Decimal> entry : hashMap.entrySet()) {
                columnValues.add(ColumnValueFactory.createNullableInteger(entry.getKey(), "ExternalId"));
                columnValues.add(ColumnValueFactory.createObjectValue("StockAmount", entry.getValue()));
                QueryRunner.execute(db,
                        "UPDATE Product SET StockAmount = :StockAmount, LastUpdate = GETDATE() WHERE ExternalId = :ExternalId",
                        columnValues,
                        null);
                columnValues.clear();
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException ex) {
            String message = InventApp.app.getApplicationContext().getString(R.string.db_ex_update_stock_amounts);
            throw new DataException(message, ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes a customer's descriptions, except those of type 46, before they are written again. A
     * customer without a stored id has none and is skipped.
     */
    public final void deleteCustomerDescriptions(Customer customer) throws DataException {
        if (customer.customerId <= 0) {
            return;
        }

        try {
            String sql = "DELETE FROM CustomerDescription WHERE CustomerId=" + customer.customerId + " AND DescType!=46";
            QueryRunner.executeRaw(database, sql);
        } catch (Exception ex) {
            String message = InventApp.app.getApplicationContext().getString(R.string.db_ex_delete_customer_descs);
            throw new DataException(message, ex);
        }
    }

    public final DocumentCache requireProductFields(String barcode, ProductField... fieldKeys) throws RecordNotFoundException {
        if (fieldKeys.length == 0) {
            fieldKeys = new ProductField[]{
                    ProductField.ifAll, ProductField.ifDescription1, ProductField.ifDescription2, ProductField.ifDescription3,
                    ProductField.ifDescription4, ProductField.ifDescription5, ProductField.ifDefaultBarcode, ProductField.ifTangoBarcode,
                    ProductField.ifGastroAttribs, ProductField.ifGastroSetElements
            };
        }

        // Filter kind 9 matches the barcode, and productActive(false) is passed explicitly. Every
        // product found is returned, not only the first.
        DocumentCache documentCache = queryProductCache(
                fieldKeys,
                new SqlFilter(9, barcode, 2),
                SqlFilter.productActive(false));

        // An empty result becomes RecordNotFoundException with the barcode in the message, so
        // callers never get an empty cache back.
        if (documentCache.items.size() == 0) {
            throw new RecordNotFoundException(InventApp.app.getApplicationContext().getString(R.string.db_ve_product_not_found) + " " + barcode + ".");
        }
        return documentCache;
    }

    /**
     * Records a link of one type from (receiptId, posId) to (receiptId2, posId2). The type is
     * mapped through EnumCodeMappers.toNativeCode the same way the readers map it.
     */
    public final void insertReceiptLink(int receiptId, int posId, int receiptId2, int posId2, int type) throws DataException {
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            columnValues.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            columnValues.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
            columnValues.add(ColumnValueFactory.createIntegerValue(receiptId2, "ReceiptId2"));
            columnValues.add(ColumnValueFactory.createIntegerValue(posId2, "PosId2"));
            columnValues.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toNativeCode(type), "Type"));
            QueryRunner.execute(database,
                    "INSERT INTO ReceiptToReceipt (ReceiptId, PosId, ReceiptId2, PosId2, Type) VALUES (:ReceiptId, :PosId, :ReceiptId2, :PosId2, :Type)",
                    columnValues,
                    null);
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Clears only the operator's PrzydzieloneMagazyny rows; saveOperator calls this before writing
     * the warehouse list again.
     */
    public final void deleteOperatorConfig(int operator) throws DataException {
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            columnValues.add(ColumnValueFactory.createIntegerValue(operator, "OperatorId"));
            columnValues.add(ColumnValueFactory.createStringValue("ParGroup", "PrzydzieloneMagazyny"));
            QueryRunner.execute(database,
                    "DELETE FROM OperatorConfig WHERE ParamGroup=:ParGroup AND OperatorId=:OperatorId",
                    columnValues,
                    null);
        } catch (RuntimeException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * The manufacturer of a product as a customer record, read through getCustomer together with
     * its descriptions. The result is null when the product does not exist or getCustomer finds no
     * such customer.
     */
    public final Customer loadManufacturer(Integer productId) throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            columnValues.add(ColumnValueFactory.createNullableInteger(productId, "ProductId"));
            HashMap<String, FieldType> types = new HashMap<String, FieldType>();
            types.put("ManufacturerId", FieldType.INTEGER);
            cursor = QueryRunner.query(database,
                    "SELECT ManufacturerId FROM Product WHERE ProductId=:ProductId",
                    columnValues,
                    types);
            if (cursor.next()) {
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

    /**
     * Generic insert-or-update for any Persistable. An id of 0 or less inserts and stores the id
     * that execute returns; otherwise the update SQL runs with the same parameters. The id is
     * returned either way.
     */
    public final int saveEntity(Persistable persistable) throws DataException {
        try {
           if (persistable.getId() <= 0) {
               int rowId = QueryRunner.execute(database, persistable.getInsertSql(false), persistable.getParameters(), "");
               persistable.setId(rowId);
           } else {
               QueryRunner.execute(database, persistable.getUpdateSql(), persistable.getParameters(), null);
           }
           return persistable.getId();
        } catch (Exception ex) {
           throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * Removes links, of the type toNativeCode maps from 22, in which this receipt is the target
     * (ReceiptId2, PosId2). These are the same links that getReferencingExternalIds follows back
     * to their sources.
     */
    public final void deleteReceiptLink(int receiptId, int posId) throws DataException {
        ArrayList<ColumnValue> link = new ArrayList<ColumnValue>();
        link.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
        link.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
        link.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toNativeCode(22), "Type"));
        try {
            QueryRunner.execute(database, "DELETE FROM ReceiptToReceipt where ReceiptId2=:ReceiptId AND PosId2=:PosId AND Type=:Type", link, null);
        } catch (RuntimeException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
    }

    /**
     * The store price of a product, or zero when there is no stock row or its Price is NULL.
     */
    public final Decimal getStockPrice(int assortmentId, int productId) throws DataException {
        QueryResult cursor = null;
        try {
            // build query parameters
            ArrayList<ColumnValue> queryParams = new ArrayList<ColumnValue>();
            queryParams.add(ColumnValueFactory.createIntegerValue(assortmentId, "StoreId"));
            queryParams.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));

            // execute
            HashMap<String, FieldType> typeHashMap = new HashMap<String, FieldType>();
            typeHashMap.put("Price", FieldType.BIGDECIMAL);
            cursor = QueryRunner.query(database,
                    "SELECT Price FROM Stock WHERE StoreId = :StoreId AND ProductId = :ProductId",
                    queryParams,
                    typeHashMap);

            Decimal price;
            if (cursor.next()) {
                ValueMap dbRow = cursor.readRow();
                if (dbRow.getDecimal("Price") != null) {
                    price = new Decimal(dbRow.getDecimal("Price"));
                    return price;
                }
            }
            price = new Decimal(0);
            return price;
        } catch (Exception ex) {
            throw new DataException(ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Saves customers in one transaction. New ones are inserted and get their id; existing ones
     * are updated and their descriptions other than type 46 deleted; then each customer's detail
     * rows from buildDetailRows are inserted. Any exception ends the transaction without success,
     * rolling back the whole batch, and propagates. The elapsed milliseconds are logged only after
     * success.
     */
    public final void saveCustomers(ArrayList<Customer> customers) throws DataException {
        if (customers.size() <= 0) {
            return;
        }

        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            long now = System.currentTimeMillis();
            for (Customer customer : customers) {
                if (customer.customerId <= 0) {
                    int customerId = saveEntity(customer);
                    customer.customerId = customerId;
                } else {
                    saveEntity(customer);
                    // delete old attribs
                    deleteCustomerDescriptions(customer);
                }

                // add customer attribs
                for (Object customerChild : customer.buildDetailRows()) {
                    saveEntity((CustomerChild) customerChild);
                }
            }

            db.setTransactionSuccessful();
            String msg = InventApp.app.getApplicationContext().getString(
                    R.string.db_mi_import_stats,
                    Long.valueOf(System.currentTimeMillis() - now));
            settings.logMessage(Level.INFO, msg);

        } finally {
            db.endTransaction();
        }
    }


    /**
     * The FrakcjaDRS rows sorted by FrakId, read into an OrderList.
     */
    public final OrderList loadFrakcjaDrs() throws DataException {
        QueryResult cursor = null;
        try {
            ArrayList<ColumnValue> values = new ArrayList<ColumnValue>();
            cursor = QueryRunner.query(database, "SELECT * FROM FrakcjaDRS WHERE 1=1 ORDER BY FrakId", values, FractionRecord.fieldTypes());
            // The cursor is closed in the finally block as soon as this returns, so OrderList has
            // to read every row it needs inside its constructor.
            return new OrderList(cursor);
        } catch (Exception ex) {
            String message = InventApp.app.getApplicationContext().getString(R.string.db_ex_fractions);
            throw new DataException(message, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Groups all ProfileConfig rows by ProfileId. Each row, with ProfileId, name from ParamName
     * and type from ParamValue, goes into that profile's list, and each list then becomes a
     * DataArray. Profiles without rows are absent from the map; getOperatorProfiles looks them up
     * by ProfileId.
     */
    public final HashMap loadProfileConfigs() throws DataException3, SqlExecutionException {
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
            ret.put(profileId, Rows.fromList((Collection) list.get(profileId)));
        }
        return ret;
    }

    /**
     * Writes the eleven shop fields as Config parameters in group DaneSklepu, one upsert each.
     * getShopData reads the same names back, and the shop number is stored as decimal text.
     */
    public final void saveShopDetails(ShopData op) throws DataException2 {
        saveConfigParam("DaneSklepu", "name", op.name);
        saveConfigParam("DaneSklepu", "city", op.city);
        saveConfigParam("DaneSklepu", "zipcode", op.zipCode);
        saveConfigParam("DaneSklepu", "street", op.street);
        saveConfigParam("DaneSklepu", "house", op.house);
        saveConfigParam("DaneSklepu", "apartmentno", op.apartmentNo);
        saveConfigParam("DaneSklepu", "bankaccount", op.bankAccount);
        saveConfigParam("DaneSklepu", "bankname", op.bankName);
        saveConfigParam("DaneSklepu", "nip", op.nip);
        saveConfigParam("DaneSklepu", "phonenumber", op.phoneNumber);
        saveConfigParam("DaneSklepu", "shopnumber", Integer.toString(op.shopNumber));
    }

    /**
     * True when some product's AbbrevName matches by LIKE, so ASCII letter case is ignored and %
     * or _ in the name act as wildcards. The result is closed and set to null before returning, so
     * the finally block does not close it a second time.
     */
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
            qr = null;
            return res;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(R.string.error_product_short_name_check_failed), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * The coupons of one receipt in storage order. loadReceipt and loadReceipt2 turn their codes
     * into labels.
     */
    public final ArrayList loadReceiptCoupons(Document receipt) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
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
                    InventApp.app.getApplicationContext().getString(R.string.error_document_data_load_failed, new Object[]{"ReceiptPayment"}), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Inserts or updates one stock row, keyed by product and store. The existence check reads the
     * row with the stock field types but uses only whether a row came back.
     */
    public final void saveStock(StoreProductStock stock) throws DataException2 {
        SQLiteDatabase database = this.database;
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createNullableInteger(stock.product.productId, "ProductId"));
            params.add(ColumnValueFactory.createNullableInteger(stock.store.storeId, "StoreId"));
            qr = QueryRunner.query(database, "SELECT * FROM Stock WHERE ProductId = :ProductId AND StoreId = :StoreId",
                    params, StoreProductStock.getFieldTypes());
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

    /**
     * True when any OperatorConfig row, for any operator, grants MenuSerwisowe with value "1"; no
     * particular operator is part of the test.
     */
    public final boolean isMenuServiceEnabled() throws DataException2 {
        QueryResult localQueryResult = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createStringValue("ParGroup", "Uprawnienia"));
            params.add(ColumnValueFactory.createStringValue("ParName", "MenuSerwisowe"));
            params.add(ColumnValueFactory.createStringValue("ParValue", "1"));
            HashMap colTypes = new HashMap();
            colTypes.put("ParamValue", FieldType.STRING);
            String sql = "SELECT 1 FROM OperatorConfig WHERE ParamGroup=:ParGroup AND ParamName=:ParName AND ParamValue=:ParValue";
            localQueryResult = QueryRunner.query(this.database, sql, params, colTypes);
            boolean result = localQueryResult.next();
            localQueryResult.close();
            localQueryResult = null;
            return result;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(R.string.error_product_short_name_check_failed), e);
        } finally {
            if (localQueryResult != null) {
                localQueryResult.close();
            }
        }
    }

    /**
     * The currency list is read first, usually from the cache, so each PosCurrencyRecord can
     * resolve its currency as the rows are read.
     */
    public final ArrayList loadReceiptCurrencies(Document receipt) throws DataException2 {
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
                    InventApp.app.getApplicationContext().getString(R.string.error_document_data_load_failed, new Object[]{"ReceiptCurrency"}), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * Inserts a store when storeId is 0 or less, storing the id execute returns, and otherwise
     * updates it by StoreId.
     */
    public final void saveStore(StoreInfo store) throws DataException2 {
        try {
            int storeId = store.storeId;
            SQLiteDatabase database = this.database;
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

    /**
     * The local CustomerId for an external id, or -1 when there is none; exceptions leave
     * unchecked through rethrow.
     */
    public final int findCustomerIdByExternalId(int externalId) {
        try {
            QueryResult qr = null;
            try {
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

    /**
     * The description of the fixed type set at the top, for one receipt at PosId 1, or an empty
     * string when none is stored.
     */
    public final String loadReceiptDescription(int receiptId) throws DataException2 {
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

    /**
     * Writes imported stock levels in one transaction. The store is looked up once by external id
     * and each record's product by its towId; records without a product are skipped. INSERT OR
     * REPLACE replaces a conflicting row as a whole, so Blocked and Reserved, which are not
     * listed, take their column defaults on a replaced row. Any exception leaves without success,
     * so endTransaction rolls back the batch.
     */
    public final void saveReceiptStocks(int externalStoreId, ArrayList stocks) throws DataException2 {
        if (stocks.size() > 0) {
            SQLiteDatabase database = this.database;
            database.beginTransaction();
            try {
                int storeId = findStoreIdByExternalId("" + externalStoreId);
                ArrayList params = new ArrayList();
                Iterator iterator = stocks.iterator();
                while (iterator.hasNext()) {
                    TowRecord stock = (TowRecord) iterator.next();
                    int productId = findProductIdByExternalId("" + stock.towId);
                    if (productId > 0) {
                        params.add(ColumnValueFactory.createIntegerValue(storeId, "StoreId"));
                        params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
                        params.add(ColumnValueFactory.createObjectValue("Quantity", stock.standardAmount));
                        params.add(ColumnValueFactory.createObjectValue("Price", stock.priceAmount));
                        QueryRunner.execute(database,
                                "INSERT OR REPLACE INTO Stock (StoreId, ProductId, Quantity, Price, LastUpdate) VALUES (:StoreId, :ProductId, :Quantity, :Price, GETDATE())",
                                params, null);
                        params.clear();
                    }
                }
                database.setTransactionSuccessful();
            } catch (RuntimeException e) {
                throw new DataException2(
                        InventApp.app.getApplicationContext().getString(R.string.error_stock_levels_save_failed), e);
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * The barcodes of one product in code order, with or without the default one. BarcodeSet reads
     * them before the result is closed.
     */
    public final BarcodeSet loadBarcodes(int productId, boolean includeDefault) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = ColumnValueFactory.createIntegerList(productId, "ProductId");
            StringBuilder sb = new StringBuilder();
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

    /**
     * All description rows of a receipt, ordered by type and Ordinal, returned as an array;
     * applyHeaderRows gets them in that order.
     */
    public final ValueMap[] loadReceiptDescriptions(Document receipt) throws DataException2 {
        ArrayList list = new ArrayList();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
            qr = QueryRunner.query(database,
                    "SELECT * FROM ReceiptDescription WHERE ReceiptId=:ReceiptId AND PosId=:PosId ORDER BY Desctype, Ordinal",
                    params, Document.descriptionColumnTypes());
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

    /**
     * Inserts or updates a unit name and drops unitNameCache, so the next getUnitNames reads the
     * table again.
     */
    public final void saveUnitName(UnitNameRecord unitName) throws DataException2 {
        try {
            int unitNameId = unitName.unitNameId;
            SQLiteDatabase database = this.database;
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
            unitNameCache = null;
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), e);
        }
    }

    /**
     * The barcode formats that pass the default filter, flagged by activeOnly, sorted by Prefix.
     */
    public final BarcodeFormatList loadBarcodeFormats(boolean activeOnly) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            ArrayList filters = new ArrayList();
            StringBuilder sb = new StringBuilder();
            appendFilter(filters, sb, params, activeOnly);
            String str = "SELECT * FROM BarcodeFormat WHERE 1=1" + sb.toString()
                + " ORDER BY Prefix";
            qr = QueryRunner.query(database, str, params, BarcodeFormat.columnTypes());
            BarcodeFormatList barcodeFormatList = new BarcodeFormatList(qr);
            qr.close();
            qr = null;
            return barcodeFormatList;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(R.string.error_barcode_formats_load_failed), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    /**
     * The item index rows of a receipt, ordered by item, type and Ordinal, as saveReceipt wrote
     * them from each item's extra infos.
     */
    public final ValueMap[] loadReceiptItemIndexes(Document receipt) throws DataException2 {
        ArrayList list = new ArrayList();
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
            qr = QueryRunner.query(database,
                    "SELECT * FROM ReceiptItemIndex WHERE ReceiptId=:ReceiptId AND PosId=:PosId ORDER BY ReceiptItemId, Type, Ordinal",
                    params, ReceiptItem.columnTypes());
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

    /**
     * Inserts a VAT rate when its code is 0 or less, storing the new id back into code, and
     * otherwise updates it by VatRateId; either way vatRateCache is dropped.
     */
    public final void saveVatRate(ProductValue vatRate) {
        try {
            try {
                int vatRateId = vatRate.code;
                SQLiteDatabase database = this.database;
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
                vatRateCache = null;
            } catch (Exception e) {
                throw new DataException2(e.getMessage(), e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Loads a receipt by its external id. The local ReceiptId is looked up first, and the steps
     * after the header mirror loadReceipt2. When no receipt has that external id, the empty id
     * text fails in Integer.valueOf and the method ends with DataException2 and the document-load
     * message.
     */
    public final Document loadReceipt(int externalId) throws DataException2 {
        SQLiteDatabase database = this.database;
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(externalId, "ExternalId"));
            // The external id is bound by position to the named placeholder of this lookup.
            Cursor c = database.rawQuery("SELECT ReceiptId FROM Receipt WHERE ExternalId=:ExternalId", 
                new String[] {"" + externalId});
            String recIdVal = "";
            if (c.moveToFirst()) {
                recIdVal = c.getString(0);
            }
            c.close();
            params.clear();
            params.add(ColumnValueFactory.createNullableInteger(Integer.valueOf(recIdVal), "ReceiptId"));
            qr = QueryRunner.query(database,
                    "SELECT Receipt.*, Pos.Number AS PosNo FROM Receipt, Pos WHERE ReceiptId=:ReceiptId AND Pos.PosId = Receipt.PosId",
                    params, Document.columnTypes());
            if (!qr.next()) {
                throw new DataException2(
                        InventApp.app.getApplicationContext().getString(R.string.error_document_load_failed_no_row, new Object[]{externalId}));
            }
            Document receipt = new Document(qr.readRow());
            ArrayList items = loadReceiptItems(receipt);
            Iterator itemsIt = items.iterator();
            while (itemsIt.hasNext()) {
                receipt.addItem((ReceiptItem2) itemsIt.next(), false);
            }
            // All items are added first, and recalculateTotals then runs once over the full list.
            receipt.recalculateTotals();
            ArrayList loadedPayments = loadReceiptPayments(receipt);
            ArrayList loadedCurrencies = loadReceiptCurrencies(receipt);
            // Payments and currencies are loaded into lists first and then replace the contents of
            // the receipt's lists in place, so references to those list objects stay valid.
            ArrayList payments = receipt.payments;
            payments.clear();
            payments.addAll(loadedPayments);
            ArrayList currencies = receipt.currencies;
            currencies.clear();
            currencies.addAll(loadedCurrencies);
            receipt.paymentPlan = loadPaymentPlan(receipt);
            receipt.applyHeaderRows(loadReceiptDescriptions(receipt));
            receipt.applyItemRows(loadReceiptItemIndexes(receipt));
            ArrayList couponList = loadReceiptCoupons(receipt);
            ArrayList couponLabels = new ArrayList();
            
            Iterator couponsIt = couponList.iterator();
            while (couponsIt.hasNext()) {
                ReceiptCoupon coupon = (ReceiptCoupon) couponsIt.next();
                String str = coupon.couponCode;
                Decimal bigDecimal = MoneyConstants.ZERO;
                couponLabels.add(new Label(str));
            }
            // Eighteen or more coupons make the load fail with the coupon-limit message, wrapped
            // in DataException2.
            if (couponLabels.size() >= 18) {
                throw new Exception("Dozwolona maksymalna ilość kuponów to: 18");
            }
            receipt.labels = couponLabels;
            receipt.recalculateTotals();
            // Cleared last, after the totals, so a freshly loaded receipt starts out unmodified.
            receipt.dirty = false;
            qr.close();
            qr = null;
            return receipt;
        } catch (Exception e) {
            throw new DataException2(
                    InventApp.app.getApplicationContext().getString(R.string.error_document_load_failed, new Object[]{externalId}), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    // * Reads and writes POS data through the shared SQLite database. The three cache fields start out
    // * null, and replaceVatRates resets vatRateCache to null.
    /**
     * Wczytuje z bazy danych kolekcję pozycji dla zadanego dokumentu
     * sprzedaży.
     *
     * @param doc - receipt document for which items are retrieved
     * @return collection of the items whose products could be loaded
     * @throws DataException - error occurred during accessing data source
     */
    public final ArrayList loadReceiptItems(Document doc) throws DataException {
        QueryResult cursor = null;
        ArrayList<Object> list = new ArrayList<>();
        try {
            ArrayList params = new ArrayList<>();
            params.add(ColumnValueFactory.createIntegerValue(doc.receiptId, "ReceiptId"));
            params.add(ColumnValueFactory.createIntegerValue(doc.posId, "PosId"));
            // Items come back in ReceiptItemId order, the order in which saveReceipt inserted
            // them.
            cursor = QueryRunner.query(database, "SELECT * FROM ReceiptItem WHERE ReceiptId=:ReceiptId AND PosId=:PosId ORDER BY ReceiptItemId", params, ReceiptItem2.getColumnTypes());

            ArrayList<Object> entities = new ArrayList<>();
            while (cursor.next()) {
                ValueMap row = cursor.readRow();
                Integer productId = row.getInteger("ProductId");
                int intValue = productId;

                try {
                    // Each product is loaded fully with getProductById while the item cursor is
                    // open, one set of queries per item. The stored item price then replaces the
                    // product's price, with false as the second argument.
                    Product product = getProductById(intValue);

                    ReceiptItem2 posItem = new ReceiptItem2(doc, row, product);
                    BigDecimal price = row.getBigDecimal("Price");
                    posItem.setPrice(new Decimal(price), false);

                    entities.add(posItem);
                } catch (DataException ex) {
                    // Pozycja bez produktu jest pomijana, a identyfikator produktu
                    // trafia na listę brakujących.
                    list.add(productId);
                }
            }

            if (list.size() > 0) {
                // Zapamiętaj w dokumencie identyfikatory brakujących towarów
                doc.missingProductIds.addAll(list);
            }

            return entities;
        } catch (Exception ex) {
            final String message = InventApp.app.getApplicationContext().getString(R.string.error_document_items_load_failed);
            throw new DataException(message, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Zastępuje zawartość tabeli VatRateLtr wierszami z przekazanego zbioru.
     */
    public final void replaceVatRates(DataArray authorizationInfo) throws DataException {
        SQLiteDatabase database = this.database;
        // The cache is dropped before any write, so even a failed replace forces getVatRates to
        // read again. The delete and the inserts run without a transaction of their own.
        vatRateCache = null;

        try {
            QueryRunner.execute(database, "DELETE FROM VatRateLtr", new ArrayList<>(), null);

            for (int i = 0; i < authorizationInfo.size(); i++) {
                ValueMap row = (ValueMap) authorizationInfo.get(i);
                String letter = row.getString("Letter");
                int value = row.getInteger("Value");

                ArrayList params = new ArrayList<>();
                params.add(ColumnValueFactory.createStringValue("Letter", letter));
                params.add(ColumnValueFactory.createIntegerValue(value, "Value"));

                QueryRunner.execute(database, "INSERT INTO VatRateLtr(Letter, Value) VALUES(:Letter, :Value)", params, "");
            }
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        }
    }

    /**
     * Lists receipts for the document views. Each filter adds an AND clause according to its kind,
     * from StringUtil.ordinalOf, and binds its value where it has one; some kinds write their
     * payload straight into the SQL. A type filter, kind 3, also decides which customer columns
     * are selected, and kind 9 changes where PaymentCompleted comes from. Receipts are joined with
     * their operator, so a receipt without one is not listed. RecordList reads its rows before the
     * cursor is closed in the finally block.
     */
    public final RecordList queryReceipts(boolean isExported, int pageNumber, int pageSize, TypedValue2... typedValue2s) throws DataException {
        QueryResult cursor = null;

        try {
            ArrayList params = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            DocumentType type = DocumentType.dtUnknown;

            // Filtr statusu płatności zmienia źródło kolumny PaymentCompleted i dołącza tabelę PaymentPlan.
            String alterScheme = "1 AS PaymentCompleted, ";
            String alterTable = "";
            boolean addInvoice = false;

            for (TypedValue2 typedValue3 : typedValue2s) {
                // Kinds 10 and 28 append their payload unchanged, so that string has to bring its
                // own leading AND.
                switch (StringUtil.ordinalOf(typedValue3.getType())) {
                    case 0: {
                        builder.append(" AND Receipt.ReceiptId=:ReceiptId");
                        params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "ReceiptId"));
                        break;
                    }
                    // Id and type lists from int arrays are written into the SQL by
                    // ThreadUtil.joinInts, here and for kinds 4, 5, 31 and 34.
                    case 1: {
                        int[] entries = (int[]) typedValue3.getPayload();
                        builder.append(" AND Receipt.ReceiptId IN (");
                        builder.append(ThreadUtil.joinInts(entries));
                        builder.append(")");
                        break;
                    }
                    case 2: {
                        builder.append(" AND Receipt.OperatorId=:OperatorId");
                        params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "OperatorId"));
                        break;
                    }
                    case 3: {
                        builder.append(" AND Receipt.Type=:Type");
                        int value2 = (Integer) typedValue3.getPayload();
                        params.add(ColumnValueFactory.createIntegerValue(value2, "Type"));
                        DocumentType docType = DocumentType.fromValue(value2);
                        type = docType;
                        break;
                    }
                    case 4: {
                        int[] entries = (int[]) typedValue3.getPayload();
                        String string = ThreadUtil.joinInts(entries);
                        builder.append(" AND Receipt.Type IN(").append(string).append(")");
                        break;
                    }
                    case 5: {
                        int[] entries = (int[]) typedValue3.getPayload();
                        String string = ThreadUtil.joinInts(entries);
                        builder.append(" AND Receipt.ExtType IN(").append(string).append(")");
                        break;
                    }
                    case 6: {
                        builder.append(" AND Receipt.IsActive=:IsActive");
                        params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "IsActive"));
                        break;
                    }
                    case 7: {
                        // Kinds 7 and 8 take a ready-made comma list as text and put it inside IN(
                        // ) unchanged.
                        builder.append(" AND Receipt.IsActive IN(").append((String) typedValue3.getPayload()).append(")");
                        break;
                    }
                    case 8: {
                        builder.append(" AND Receipt.VatMarkup IN(").append((String) typedValue3.getPayload()).append(")");
                        break;
                    }
                    case 9: {
                        // Joining PaymentPlan drops every receipt without a plan, and
                        // PaymentCompleted then comes from the plan instead of the constant 1.
                        alterTable = ", PaymentPlan";
                        builder.append(" AND Receipt.ReceiptId = PaymentPlan.ReceiptId");
                        builder.append(" AND PaymentPlan.Completed IN(:CompletedIn)");
                        params.add(ColumnValueFactory.createStringValue("CompletedIn", (String) typedValue3.getPayload()));
                        alterScheme = "PaymentPlan.Completed AS PaymentCompleted, ";
                        break;
                    }
                    case 10: {
                        builder.append((String) typedValue3.getPayload());
                        break;
                    }
                    case 11: {
                        DateRange dateRangeFilter = (DateRange) typedValue3.getPayload();
                        // Przygotuj warunek.
                        switch (StringUtil.ordinalOf(4)) {
                            case 1: {
                                builder.append(" AND Receipt.OperationDate>=:FromDate AND Receipt.OperationDate<=:ToDate");
                                // Przygotuj daty do filtrowania.
                                DateValue cal1 = DateConverter.toStartDate(dateRangeFilter.getFromDate());
                                DateValue cal2 = DateConverter.toEndDate(dateRangeFilter.getToDate());
                                // Dodaj parametry do zapytania.
                                params.add(ColumnValueFactory.createTimestampValue("FromDate", cal1));
                                params.add(ColumnValueFactory.createTimestampValue("ToDate", cal2));
                                break;
                            }
                            case 2:
                            case 3:
                            case 4: {
                                builder.append(" AND Receipt.OperationDate>=:FromDate");
                                // Dodaj parametr do zapytania.
                                params.add(ColumnValueFactory.createTimestampValue("FromDate", DateConverter.toStartDate(dateRangeFilter.getStartDate())));
                                break;
                            }
                        }
                        break;
                    }
                    case 12: {
                        // The fiscalization state is compared by the code its getValue returns.
                        builder.append(" AND Receipt.PrinterStatus=:PrinterStatus");
                        params.add(ColumnValueFactory.createIntegerValue(((FiscalizationState) typedValue3.getPayload()).getValue(), "PrinterStatus"));
                        break;
                    }
                    case 16: {
                        // Keeps receipts whose payments in the chosen payment types add up to a
                        // non-zero sum; the form ids come from collectIds over the cached payment
                        // forms.
                        String clause = ThreadUtil.join((String[]) collectIds((ArrayList) typedValue3.getPayload()).toArray(new String[0]), ",");
                        builder.append(" AND (SELECT SUM(ReceiptPayment.Value) FROM ReceiptPayment WHERE Receipt.ReceiptId=ReceiptPayment.ReceiptId AND Receipt.PosId=ReceiptPayment.PosId AND PaymentFormId IN(" + clause + ")) <> 0");
                        break;
                    }
                    case 18: {
                        builder.append(" AND Receipt.CustomerId=:CustomerId");
                        params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "CustomerId"));
                        break;
                    }
                    case 19: {
                        // A payload of 0 selects receipts without an ExternalId, that is, never
                        // exported; any other value must match the ExternalId exactly.
                        if ((Integer) typedValue3.getPayload() == 0) builder.append(" AND ExternalId IS NULL");
                        else {
                            builder.append(" AND Receipt.ExternalId = :ExternalId");
                            params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "ExternalId"));
                        }
                        break;
                    }
                    case 20:
                        builder.append(" AND (Receipt.ExternalId = '' OR Receipt.ExternalId IS NULL)");
                        break;
                    case 24:
                        if ((Integer) typedValue3.getPayload() == 1) {
                            builder.append(" AND InvoiceId is not null");
                        } else {
                            builder.append(" AND InvoiceId is null");
                        }
                        // addInvoice makes the select list carry an InvoiceId column, which the IS
                        // NULL tests written above refer to.
                        addInvoice = true;
                        break;
                    case 25: {
                        // Keeps receipts with at least one cancelled item.
                        builder.append(" AND (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.IsStorno = 1) <> 0");
                        break;
                    }
                    case 26: {
                        // Kinds 26 and 27 bound TotalBrutto from below and above; given together
                        // they select a closed range.
                        builder.append(" AND Receipt.TotalBrutto >= :ValueMin");
                        params.add(ColumnValueFactory.createObjectValue("ValueMin", (Decimal) typedValue3.getPayload()));
                        break;
                    }
                    case 27: {
                        builder.append(" AND Receipt.TotalBrutto <= :ValueMax");
                        params.add(ColumnValueFactory.createObjectValue("ValueMax", (Decimal) typedValue3.getPayload()));
                        break;
                    }
                    case 28:
                        builder.append((String) typedValue3.getPayload());
                        break;
                    case 29: {
                        builder.append(" AND GastroOrderNo = :GastroOrderNo");
                        Integer value = (Integer) typedValue3.getPayload();
                        // The order number is compared as text with two digits, so 7 matches "07".
                        params.add(ColumnValueFactory.createStringValue("GastroOrderNo", String.format("%02d", value)));
                        break;
                    }
                    case 30: {
                        // Keeps receipts that contain the product; kind 31 does the same for any
                        // product in a list.
                        builder.append(" AND (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.ProductId = :ProductId) > 0");
                        params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "ProductId"));
                        break;
                    }
                    case 31: {
                        int[] entries = (int[]) typedValue3.getPayload();
                        String string = ThreadUtil.joinInts(entries);
                        builder.append(" AND (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.ProductId IN (").append(string).append(")) > 0");
                        break;
                    }
                    case 33: {
                        // Excludes receipts whose type-229 description equals the value; receipts
                        // without that description stay.
                        builder.append(" AND (TargetDocType != :TargetDocType OR TargetDocType IS NULL)");
                        params.add(ColumnValueFactory.createNullableInteger((Integer) typedValue3.getPayload(), "TargetDocType"));
                        break;
                    }
                    case 34: {
                        int[] entries = (int[]) typedValue3.getPayload();
                        String string = ThreadUtil.joinInts(entries);
                        // Excludes the listed document types.
                        builder.append(" AND Receipt.Type NOT IN(").append(string).append(")");
                        break;
                    }
                    default:
                        break;
                }
            }

            // isExported keeps only receipts with a non-empty ExternalId. A NULL fails the test as
            // well, because NULL <> '' is not true.
            if (isExported)
                builder.append(" AND Receipt.ExternalId <> ''");

            // Typy kolumn wyniku zapytania.
            HashMap<String, FieldType> mapping = new HashMap<>();
            {
                mapping.put("PosId", FieldType.INTEGER);
                mapping.put("ReceiptId", FieldType.INTEGER);
                mapping.put("Type", FieldType.INTEGER);
                mapping.put("PrinterNumber", FieldType.INTEGER);
                mapping.put("OperatorId", FieldType.INTEGER);
                mapping.put("IsActive", FieldType.INTEGER);
                mapping.put("DocNr", FieldType.STRING);
                mapping.put("OperationDate", FieldType.DATE);
                mapping.put("Creation", FieldType.DATE);
                mapping.put("TotalBrutto", FieldType.BIGDECIMAL);
                mapping.put("PrinterStatus", FieldType.INTEGER);
                mapping.put("ExternalId", FieldType.STRING);
                mapping.put("FirstName", FieldType.STRING);
                mapping.put("FamilyName", FieldType.STRING);
                mapping.put("PosCount", FieldType.INTEGER);
                mapping.put("PosCountWithoutDRS", FieldType.INTEGER);
                mapping.put("CustomerName", FieldType.STRING);
                mapping.put("CustomerNip", FieldType.STRING);
                mapping.put("CustomerId2Nip", FieldType.STRING);
                mapping.put("PaymentCompleted", FieldType.INTEGER);
                mapping.put("GastroTableNo", FieldType.STRING);
                mapping.put("GastroOrderPosNo", FieldType.STRING);
                mapping.put("GastroOrderNo", FieldType.STRING);
                mapping.put("GastroKosStatus", FieldType.STRING);
                mapping.put("ApplicationType", FieldType.STRING);
                mapping.put("TransactionUUID", FieldType.STRING);
                mapping.put("Description", FieldType.STRING);
                mapping.put("ExtType", FieldType.INTEGER);
                mapping.put("Text1", FieldType.STRING);
                mapping.put("Text2", FieldType.STRING);
                mapping.put("Text3", FieldType.STRING);
                mapping.put("Text4", FieldType.STRING);
                mapping.put("Complement", FieldType.STRING);
                mapping.put("LastUpdateFromPCMarket", FieldType.STRING);
                mapping.put("RelatedDocument", FieldType.STRING);
                mapping.put("RelatedReceiptNo", FieldType.STRING);
                mapping.put("DocumentPurpose", FieldType.STRING);
                mapping.put("CustomerId", FieldType.INTEGER);
                mapping.put("TargetDocType", FieldType.STRING);
            }
            String customer_name = "";
            String customer_nip = "";
            String invoice_id = "";
            // The customer name is selected for document types for which DocumentUtils.hasCustomer
            // holds, and for dtUnknown, which is the value when no kind-3 filter was given.
            if (DocumentUtils.hasCustomer(type) || (type == DocumentType.dtUnknown)) {
                customer_name = "(SELECT Customer.Name FROM Customer WHERE Receipt.CustomerId=Customer.CustomerId) AS CustomerName, ";
            }
            if (type.ordinal() == 0) {
                customer_nip = "CASE Receipt.CustomerId2Type WHEN '1' THEN Receipt.CustomerId2 ELSE '' END CustomerId2Nip, ";
            }
            if (addInvoice) {
                // InvoiceId is the source ReceiptId of a link, of the type toNativeCode maps from
                // 2, that has this receipt as its target.
                invoice_id = "(SELECT ReceiptToReceipt.ReceiptId FROM ReceiptToReceipt WHERE ReceiptToReceipt.ReceiptId2=Receipt.ReceiptId And ReceiptToReceipt.Type=" + EnumCodeMappers.toNativeCode(2) + ") AS InvoiceId, ";
            }
            String limit = "";
            // pageNumber is used as the row offset, not multiplied by pageSize: 40 and 20 give "
            // DESC LIMIT 20 OFFSET 40 ". DESC also turns the Creation sort to newest first;
            // without paging, rows come oldest first.
            if (pageNumber >= 0 && pageSize > 0) limit = String.format(Locale.getDefault(), " DESC LIMIT %d OFFSET %d ", Integer.valueOf(pageSize), Integer.valueOf(pageNumber));

            // Each descriptive column is a scalar subquery on ReceiptDescription for one DescType,
            // so a receipt without that description gets NULL there. PosCount leaves out cancelled
            // items and items of product type 6, and PosCountWithoutDRS also leaves out type 10.
            String query = "SELECT Receipt.PosId, Receipt.ReceiptId, Receipt.Type, Receipt.OperatorId, Receipt.IsActive, Receipt.ExtType, Receipt.PrinterNumber, DocNr, OperationDate, Receipt.Creation, TotalBrutto, PrinterStatus, Receipt.ExternalId, Operator.FirstName, Operator.FamilyName,  Receipt.CustomerId"
                    + ", " + customer_name
                    + customer_nip
                    + alterScheme + invoice_id
                    + "(SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.IsStorno = 0 AND ReceiptItem.ProductType <> 6) AS PosCount"
                    + ", (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.IsStorno = 0 AND ReceiptItem.ProductType <> 6 AND ReceiptItem.ProductType <> 10) AS PosCountWithoutDRS"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 19) AS GastroTableNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 39) AS GastroOrderPosNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 40) AS GastroOrderNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 41) AS GastroOrderTime"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 42) AS GastroKosStatus"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 35) AS ApplicationType"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 46) AS TransactionUUID"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 10) AS Description"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 101) AS Text1"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 102) AS Text2"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 103) AS Text3"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 104) AS Text4"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 142) AS Complement"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 143) AS LastUpdateFromPCMarket"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 223) AS RelatedDocument"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 224) AS RelatedReceiptNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 225) AS DocumentPurpose"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 229) AS TargetDocType"
                    + " FROM Receipt, Operator" + alterTable + " WHERE Operator.OperatorId=Receipt.OperatorId" + builder.toString() + " ORDER BY "
                    + "Receipt.Creation " + limit + " ";

            cursor = QueryRunner.query(database, query, params, mapping);
            return new RecordList(cursor);
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Repozytorium danych / operacji bazodanowych
	public final PaymentPlan loadPaymentPlan(final Document receipt) throws DataException {
		PaymentPlan plan;
		QueryResult cursor = null;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));

			String sql = "SELECT * FROM PaymentPlan WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
			cursor = QueryRunner.query(this.database, sql, params, PaymentPlan.fieldTypes());

			if (cursor.next()) {
				ValueMap row = cursor.readRow();
				plan = new PaymentPlan(receipt, row);
			} else {
				plan = null;
			}
		} catch (Exception e) {
			throw new DataException(InventApp.app.getApplicationContext().getString(R.string.zb_db_error, "PaymentPlan"), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return plan;
	}

	/**
	 * Deactivates a receipt at PosId 1 and stamps LastUpdate, so an older in-memory copy of that
	 * receipt fails a later posting save with ReceiptAbortException.
	 */
	public final void deactivateReceipt(int receiptId) throws DataException {
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(1, "PosId"));
			params.add(ColumnValueFactory.createIntegerValue(0, "IsActive"));

			String sql = "UPDATE Receipt SET IsActive=:IsActive, LastUpdate=GETDATE() WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
			QueryRunner.execute(this.database, sql, params, null);
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Paging entry for the document list. When no filter has type 2 and a page is requested, a
	 * type-33 filter triggers a pre-query that finds the receipt ids of the page first, ordered by
	 * LastUpdate, newest first. All filters are then replaced by one filter built with
	 * TypedValue2.ofIntArray from those ids, with offset 0, so the main query lists exactly those
	 * receipts. Otherwise the filters and offset go to queryReceipts unchanged, with isExported
	 * false.
	 */
	public final RecordList queryReceipts(int page, int pageSize, TypedValue2... filters) throws DataException {

		int offset = page;
		TypedValue2[] effective = filters;
		boolean hasDocTypeFilter = false;
		for (TypedValue2 f : filters) {
			if (f.type == 2) {
				hasDocTypeFilter = true;
				break;
			}
		}
		if (!hasDocTypeFilter && page >= 0 && pageSize > 0) {
			for (TypedValue2 f : filters) {
				if (f.type == 33) {
					ArrayList<TypedValue2> args = new ArrayList<>();
					String docNr = (String) f.payload;
					ArrayList<Integer> receipts = new ArrayList<>();

					QueryResult cursor = null;
					try {
						ArrayList<ColumnValue> params2 = new ArrayList<>();
						ArrayList<String> where = new ArrayList<>();

						if (docNr != null && !docNr.isEmpty()) {
							params2.add(ColumnValueFactory.createStringValue("DocNr", docNr));
							where.add("DocNr LIKE :DocNr");
						}
						// The pre-query accepts only kinds 32, 33 and 34. Any other kind throws
						// IllegalArgumentException, which reaches the caller as DataException.
						for (TypedValue2 filter : effective) {
							int fieldId = filter.type;
							Object value = filter.payload;
							switch (StringUtil.ordinal(fieldId)) {
							default:
								throw new IllegalArgumentException("Invalid FilterType: " + ProtoHelpers.getReceiptFieldName(filter.type));
							case 34:
								String ids = ThreadUtil.joinInts((int[]) value);
								where.add("Receipt.Type NOT IN(" + ids + ")");
								break;
							case 32:
								break;
							case 33:
								where.add("(TargetDocType != :TargetDocType OR TargetDocType IS NULL)");
								params2.add(ColumnValueFactory.createNullableInteger((Integer) value, "TargetDocType"));
								break;
							}
						}
						String suffix = "";
						// The page values are bound here as parameters, and DESC makes the
						// LastUpdate order newest first.
						if (offset >= 0 && pageSize > 0) {
							params2.add(ColumnValueFactory.createIntegerValue(pageSize, "Limit"));
							params2.add(ColumnValueFactory.createIntegerValue(offset, "Offset"));
							suffix = " DESC LIMIT :Limit OFFSET :Offset ";
						}

						StringBuilder whereSql = new StringBuilder();
						if (!where.isEmpty()) {
							whereSql.append(" WHERE ");
							for (int i = 0; i < where.size(); i++) {
								whereSql.append(where.get(i));
								if (i < where.size() - 1) {
									whereSql.append(" AND ");
								}
							}
						}
						HashMap<String, FieldType> typed = new HashMap<>();
						typed.put("ReceiptId", FieldType.INTEGER);
						String sql2 =
								"SELECT ReceiptId, (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 229) AS TargetDocType "
										+ " FROM Receipt" + whereSql.toString() + " ORDER BY LastUpdate " + suffix;
						cursor = QueryRunner.query(this.database, sql2, params2, typed);
						while (cursor.next()) {
							ValueMap row = cursor.readRow();
							receipts.add(row.getInteger("ReceiptId"));
						}
					} catch (Exception e2) {
						throw new DataException(e2.getMessage(), e2);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					int[] ids2 = new int[receipts.size()];
					for (int i = 0; i < receipts.size(); i++) {
						ids2[i] = receipts.get(i);
					}
					args.add(TypedValue2.ofIntArray(ids2));
					effective = args.toArray(new TypedValue2[0]);
					// the found ids already cover the requested page
					offset = 0;
				}
			}
		}
		return this.queryReceipts(false, offset, pageSize, effective);
	}

	/**
	 * The payments of one receipt, each resolved against the currency and payment-form lists. Both
	 * lists are loaded before the query, usually from the cache.
	 */
	public final ArrayList loadReceiptPayments(final Document receipt) throws DataException2 {
		ArrayList items;
		CurrencyList currencies = this.getCurrencies();
		CurrencyList paymentForms = this.getPaymentForms();
		QueryResult cursor = null;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receipt.receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(receipt.posId, "PosId"));
			String sql = "SELECT * FROM ReceiptPayment WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
			cursor = QueryRunner.query(this.database, sql, params, PaymentRecord.fieldTypes());
			items = new ArrayList();
			while (cursor.next()) {
				ValueMap row = cursor.readRow();
				PaymentRecord item = new PaymentRecord(receipt, row, paymentForms, currencies);
				items.add(item);
			}
		} catch (Exception e) {
			throw new DataException(InventApp.app.getApplicationContext().getString(R.string.zb_db_error, "ReceiptPayment"), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	/**
	 * Replaces the product's type-6 description, its location, with the text split by
	 * ThreadUtil.splitChunks at 255. An empty text returns before the delete, so the stored
	 * location stays. A null text fails on isEmpty and ends as DataException.
	 */
	public final void setProductDescription(int productId, String description) throws DataException {
		SQLiteDatabase db = this.database;

		try {
			if (description.isEmpty()) {
				return;
			}

			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
			params.add(ColumnValueFactory.createIntegerValue(6, "DescType"));

			String deleteSql = "DELETE FROM ProductDescription WHERE ProductId=:ProductId AND DescType=:DescType";
			QueryRunner.execute(db, deleteSql, params, null);

			params.clear();

			String[] chunks = ThreadUtil.splitChunks(255, description);

			int i = 0;
			while (i < chunks.length) {
				params.clear();
				params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
				params.add(ColumnValueFactory.createIntegerValue(6, "DescType"));
				params.add(ColumnValueFactory.createIntegerValue(i, "Ordinal"));
				params.add(ColumnValueFactory.createStringValue("Description", chunks[i]));
				String insertSql = "INSERT INTO ProductDescription (ProductId, DescType, Ordinal, Description)VALUES(:ProductId, :DescType, :Ordinal, :Description)";
				QueryRunner.execute(db, insertSql, params, null);
				++i;
			}
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Loads a receipt and everything attached to it by ReceiptId alone: the header with the PosNo
	 * of its Pos, the items with their products loaded one by one, payments, currencies, the
	 * payment plan, header descriptions, item index rows and coupons. An absent header row, or any
	 * later failure, ends in DataException with the id appended to the message. Totals are
	 * recalculated once after the items and again after the coupon labels.
	 */
	public final Document loadReceipt2(int receiptId) throws DataException {
		QueryResult cursor = null;

		Document receipt;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));

			String sql = "SELECT Receipt.*, Pos.Number AS PosNo FROM Receipt, Pos WHERE ReceiptId=:ReceiptId AND Pos.PosId = Receipt.PosId";
			cursor = QueryRunner.query(this.database, sql, params, Document.columnTypes());
			if (!cursor.next()) {
				String msg = InventApp.app.getApplicationContext().getString(R.string.zb_warn_dokument_nie_znaleziony, receiptId);
				throw new DataException(msg);
			}

			ValueMap row = cursor.readRow();
			receipt = new Document(row);

			// Items whose product cannot be loaded are skipped by loadReceiptItems, and their
			// product ids are recorded on the receipt.
			ArrayList items = this.loadReceiptItems(receipt);
			Iterator iterator = items.iterator();

			while (iterator.hasNext()) {
				Object next = iterator.next();
				ReceiptItem2 item = (ReceiptItem2) next;
				receipt.addItem(item, false);
			}

			receipt.recalculateTotals();
			ArrayList payments = this.loadReceiptPayments(receipt);
			ArrayList currencies = this.loadReceiptCurrencies(receipt);
			receipt.payments.clear();
			receipt.payments.addAll(payments);
			receipt.currencies.clear();
			receipt.currencies.addAll(currencies);
			receipt.paymentPlan = this.loadPaymentPlan(receipt);

			ValueMap[] descriptionRows = this.loadReceiptDescriptions(receipt);
			receipt.applyHeaderRows(descriptionRows);
			ValueMap[] itemIndexRows = this.loadReceiptItemIndexes(receipt);
			receipt.applyItemRows(itemIndexRows);

			ArrayList coupons = this.loadReceiptCoupons(receipt);
			ArrayList labels = new ArrayList();
			iterator = coupons.iterator();

			while (iterator.hasNext()) {
				Object obj = iterator.next();
				ReceiptCoupon coupon = (ReceiptCoupon) obj;
				String code = coupon.couponCode;
				Decimal money = MoneyConstants.ZERO;
				Label label = new Label(code);
				labels.add(label);
			}

			// Same coupon limit as loadReceipt: eighteen or more fail the load.
			if (labels.size() >= 18) {
				throw new Exception("Dozwolona maksymalna ilość kuponów to: 18");
			}

			receipt.labels = labels;
			// dirty is cleared last so the loading steps above do not leave the receipt marked
			// as modified.
			receipt.recalculateTotals();
			receipt.dirty = false;

		} catch (Exception e) {
			String msg = InventApp.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_wczytac_dokument_detale) + receiptId;
			throw new DataException(msg, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return receipt;
	}

	/**
	 * The external ids of the receipts this one links to with the type toNativeCode maps from 25,
	 * read through a join on the target's ReceiptId and PosId.
	 */
	public final ArrayList getLinkedExternalIds(int receiptId, int posId) throws DataException {
		ArrayList externalIds = new ArrayList();
		HashMap typed = new HashMap();
		typed.put("ExternalId", FieldType.INTEGER);
		QueryResult cursor = null;

		try {
			ArrayList params = new ArrayList();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
			int type = EnumCodeMappers.toNativeCode(25);
			params.add(ColumnValueFactory.createIntegerValue(type, "Type"));

			String sql = "SELECT Receipt.ExternalId " +
					" FROM ReceiptToReceipt RecToRec " +
					" JOIN Receipt ON RecToRec.ReceiptId2=Receipt.ReceiptId AND RecToRec.PosId2=Receipt.PosId " +
					" WHERE RecToRec.ReceiptId=:ReceiptId AND RecToRec.PosId=:PosId AND RecToRec.Type=:Type";
			cursor = QueryRunner.query(this.database, sql, params, typed);

			while (cursor.next()) {
				ValueMap cursorRow = cursor.readRow();
				Integer extId = cursorRow.getInteger("ExternalId");
				externalIds.add(extId);
			}
			return externalIds;

		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public final void setProductExternalId(int productId, String externalId) throws DataException {
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
			params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
			String sql = "UPDATE Product SET ExternalId = :ExternalId WHERE ProductId = :ProductId";
			QueryRunner.execute(this.database, sql, params, null);
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * Counts receipts whose ApplicationType description, type 35, equals the given text,
	 * optionally limited to the given ExtType values. The join matches on ReceiptId alone, and no
	 * row at all gives 0. getCount passes no ExtType values, so only the description test applies
	 * there.
	 */
	public final int countReceipts(String applicationType, int... extTypes) throws DataException {
		QueryResult cursor = null;

		int count;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			ArrayList<String> where = new ArrayList<>();
			if (extTypes.length > 0) {
				where.add("R.ExtType IN (" + ThreadUtil.joinInts(extTypes) + ")");
			}
			where.add("RecDes.DescType=35");
			params.add(ColumnValueFactory.createStringValue("ApplicationType", applicationType));
			where.add("RecDes.Description=:ApplicationType");
			StringBuilder whereSql = new StringBuilder();
			if (where.size() > 0) {
				whereSql.append(" WHERE ");
				for (int i = 0; i < where.size(); ++i) {
					whereSql.append(where.get(i));
					if (i < where.size() - 1) {
						whereSql.append(" AND ");
					}
				}
			}
			HashMap typed = new HashMap();
			typed.put("ReceiptCount", FieldType.INTEGER);
			String sql = "SELECT COUNT(*) AS ReceiptCount FROM Receipt R INNER JOIN ReceiptDescription RecDes ON R.ReceiptId=RecDes.ReceiptId "
					+ whereSql.toString();
			cursor = QueryRunner.query(this.database, sql, params, typed);
			if (cursor.next()) {
				ValueMap row = cursor.readRow();
				Integer count2 = row.getInteger("ReceiptCount");
				count = count2.intValue();
			} else {
				count = 0;
			}
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * The target ReceiptIds of this receipt's links of the type mapped from 25.
	 * getLinkedExternalIds reads the same links but returns the targets' external ids.
	 */
	public final ArrayList getLinkedReceiptIds(int receiptId, int posId) throws DataException {
		ArrayList documents = new ArrayList();
		HashMap typed = new HashMap();
		typed.put("ReceiptId2", FieldType.INTEGER);
		QueryResult cursor = null;
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
			int type = EnumCodeMappers.toNativeCode(25);
			params.add(ColumnValueFactory.createIntegerValue(type, "Type"));
			String sql = "Select ReceiptId2 from ReceiptToReceipt where ReceiptId=:ReceiptId AND PosId=:PosId AND Type=:Type";
			cursor = QueryRunner.query(this.database, sql, params, typed);
			while (cursor.next()) {
				ValueMap cursorRow = cursor.readRow();
				Integer id = cursorRow.getInteger("ReceiptId2");
				documents.add(id);
			}
			return documents;
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Marks a product inactive without touching LastUpdate, unlike updateProduct.
	 */
	public final void deactivateProduct(int productId) throws DataException {
		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
			params.add(ColumnValueFactory.createIntegerValue(0, "IsActive"));
			String sql = "UPDATE Product SET IsActive = :IsActive WHERE ProductId = :ProductId";
			QueryRunner.execute(this.database, sql, params, null);
		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		}
	}

	/**
	 * A country by its external id, or null when there is none.
	 */
	public final CountryRecord findCountry(String externalId) throws DataException {
		QueryResult cursor = null;

		CountryRecord country;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
			String sql = "SELECT * FROM Country WHERE ExternalId = :ExternalId";
			cursor = QueryRunner.query(this.database, sql, params, CountryRecord.getFieldTypes());
			if (cursor.next()) {
				ValueMap row = cursor.readRow();
				country = new CountryRecord(row, false);
			} else {
				country = null;
			}

		} catch (Exception e) {
			throw new DataException(InventApp.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_wczytac_informacji_o_paliwie), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return country;
	}

	/**
	 * The reverse of getLinkedExternalIds: links of the type mapped from 22 that point at this
	 * receipt, returning the external ids of the source receipts.
	 */
	public final ArrayList getReferencingExternalIds(int receiptId, int posId) throws DataException {
		ArrayList documents = new ArrayList();
		HashMap typed = new HashMap();
		typed.put("ExternalId", FieldType.INTEGER);
		QueryResult cursor = null;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			params.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
			params.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
			int type = EnumCodeMappers.toNativeCode(22);
			params.add(ColumnValueFactory.createIntegerValue(type, "Type"));

			String sql = "SELECT Receipt.ExternalId " +
					" FROM ReceiptToReceipt RecToRec " +
					" JOIN Receipt ON RecToRec.ReceiptId=Receipt.ReceiptId AND RecToRec.PosId=Receipt.PosId " +
					" WHERE RecToRec.ReceiptId2=:ReceiptId AND RecToRec.PosId2=:PosId AND RecToRec.Type=:Type";
			cursor = QueryRunner.query(this.database, sql, params, typed);
			while (cursor.next()) {
				ValueMap cursorRow = cursor.readRow();
				Integer id = cursorRow.getInteger("ExternalId");
				documents.add(id);
			}

		} catch (Exception e) {
			throw new DataException(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return documents;
	}

	/**
	 * Deactivates every product in an inactive group; the count query only decides whether the
	 * update runs at all.
	 */
	public final void deactivateProductsInInactiveGroups() throws DataException {
		int count1;

		SQLiteDatabase db = this.database;
		QueryResult cursor = null;

		try {
			ArrayList<ColumnValue> params = new ArrayList<>();
			HashMap<String, FieldType> typed = new HashMap<>();
			typed.put("Count1", FieldType.INTEGER);
			String sql = "SELECT count(*) AS Count1 FROM Product, ProductGroup WHERE ProductGroup.GroupId = Product.GroupId AND ProductGroup.IsActive = 0 AND Product.IsActive = 1";
			cursor = QueryRunner.query(db, sql, params, typed);
			if (cursor.next()) {
				ValueMap cursorRow = cursor.readRow();
				Integer value = cursorRow.getInteger("Count1");
				count1 = value.intValue();
			} else {
				count1 = 0;
			}

			if (count1 != 0) {
				sql = "UPDATE Product SET IsActive = 0 WHERE GroupId IN(SELECT GroupId FROM ProductGroup WHERE IsActive = 0)";
				QueryRunner.executeStatement(db, sql);
			}

		} catch (Exception e) {
			throw new DataException(InventApp.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_znalezc_deaktywowanych_towarow_w_grupach), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Every country that passes the default filter, which is always added here with the flag true.
	 */
	public final DocumentCache loadAllCountries() throws DataException {
		QueryResult cursor = null;

		DocumentCache countries;
		try {
			ArrayList filters = new ArrayList();
			ArrayList params = new ArrayList();
			StringBuilder whereSql = new StringBuilder();
			appendFilter(filters, whereSql, params, true);
			String queryStr = "SELECT * FROM Country WHERE 1=1".concat(whereSql.toString());
			cursor = QueryRunner.query(this.database, queryStr, params, CountryRecord.getFieldTypes());
			countries = new DocumentCache(29);

			while (cursor.next()) {
				ValueMap row = cursor.readRow();
				CountryRecord item = new CountryRecord(row, false);
				countries.add(item);
			}
		} catch (Exception e) {
			throw new DataException(InventApp.app.getApplicationContext().getString(R.string.zb_warn_nie_udalo_wczytac_listy_krajow), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return countries;
	}


    /** Wewnetrzne obiekty bazy SQLite. */



    /** Pobiera liste ID paragonow powiazanych z trojka (ReceiptId, PosId, Type). */
    public final ArrayList<Integer> getLinkedReceiptIds(int receiptId, int PosId, int type) throws DataException2
    {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        Map<String, FieldType> types = new HashMap<String, FieldType>();
        types.put("ReceiptId", FieldType.INTEGER);
        QueryResult data = null;
        try
        {
            // Reads links in the opposite direction from getLinkedReceiptIds(int, int): this
            // receipt is matched as the target, and the source ReceiptIds are returned.
            String query = "Select ReceiptId from ReceiptToReceipt where ReceiptId2=:ReceiptId AND PosId2=:PosId AND Type=:Type";
            ArrayList<ColumnValue> arguments = new ArrayList<ColumnValue>();
            arguments.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            arguments.add(ColumnValueFactory.createIntegerValue(PosId, "PosId"));
            arguments.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toNativeCode(type), "Type"));
            data = QueryRunner.run(database, query, arguments, types);
            while (data.next())
            {
                ValueMap rs = data.readRow();
                ids.add(rs.getInteger("ReceiptId"));
            }
        }
        catch (Exception e)
        {
            throw new DataException2(e.getMessage(), e);
        } finally
        {
            if (data != null) data.close();
        }
        return ids;
    }

    /** Pobiera liste walut z cache'u (albo z bazy). */
    public final CurrencyList getCurrencies() throws DataException2
    {
        // The cached list is reused while it reports loaded and complete. A reload sorts the
        // default currency first and the rest by code with locale rules.
        if (currencyCache != null && currencyCache.loaded && currencyCache.complete)
        {
            return currencyCache;
        }

        ArrayList<SqlFilter> includeList = new ArrayList<SqlFilter>();
        QueryResult data = null;
        ArrayList<ColumnValue> criteria = new ArrayList<ColumnValue>();
        StringBuilder filter = new StringBuilder();
        appendFilter(includeList, filter, criteria, true);
        try
        {
            String query = new String("SELECT * FROM Currency WHERE 1=1"
                + filter
                + " ORDER BY IsDefault DESC, Code COLLATE LOCALIZED ASC");

            data = QueryRunner.run(database, query, criteria, CurrencyFields.buildFieldTypes());

            currencyCache = new CurrencyList(data, 0);
            return currencyCache;
        }
        catch (Exception e)
        {
            throw new DataException2(e.getMessage(), e);
        } finally
        {
            if (data != null) data.close();
        }
    }

    /** Pobiera dane sklepu z konfiguracji. */
    public final ShopData getShopData() throws DataException2
    {
        // Starts from a new ShopData, so any Config entry that is not stored keeps that object's
        // default; each field is a Config query of its own.
        ShopData result = new ShopData();
        String name = getConfigValue("DaneSklepu", "name");
        if (name != null) result.name = name;
        String city = getConfigValue("DaneSklepu", "city");
        if (city != null) result.city = city;
        String zipcode = getConfigValue("DaneSklepu", "zipcode");
        if (zipcode != null) result.zipCode = zipcode;
        String street = getConfigValue("DaneSklepu", "street");
        if (street != null) result.street = street;
        String house = getConfigValue("DaneSklepu", "house");
        if (house != null) result.house = house;
        String apartmentno = getConfigValue("DaneSklepu", "apartmentno");
        if (apartmentno != null) result.apartmentNo = apartmentno;
        String bankaccount = getConfigValue("DaneSklepu", "bankaccount");
        if (bankaccount != null) result.bankAccount = bankaccount;
        String bankname = getConfigValue("DaneSklepu", "bankname");
        if (bankname != null) result.bankName = bankname;
        String nip = getConfigValue("DaneSklepu", "nip");
        if (nip != null) result.nip = nip;
        String phoneNumber = getConfigValue("DaneSklepu", "phonenumber");
        if (phoneNumber != null) result.phoneNumber = phoneNumber;
        // A shop number that is stored but is not a valid integer becomes 0.
        String storeNumberStr = getConfigValue("DaneSklepu", "shopnumber");
        if (storeNumberStr != null)
        {
            char[] chars = ThreadUtil.charTable;
            int shopNumber = 0;
            try
            {
                shopNumber = Integer.parseInt(storeNumberStr);
            }
            catch (RuntimeException e)
            {
                // niepoprawny numer sklepu - zostaje 0
            }
            result.shopNumber = shopNumber;
        }

        return result;
    }

    /** Pobiera klienta po ID. */
    public final Customer getCustomer(int customerId)
    {
        QueryResult dcs = null;
        try
        {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();

            // The id is formatted into the SQL. The customer's descriptions are read while this
            // cursor is still open and parsed into the customer, and no row gives null. Failures
            // become DatabaseException, which findCustomer turns into DataException.
            String where = String.format(" AND CustomerId = %d", customerId);

            String q = new String("SELECT * FROM Customer WHERE 1=1"
                + where);

            dcs = QueryRunner.run(database, q, parameters, Customer.getFieldTypes());

            if (dcs.next())
            {
                ValueMap row = dcs.readRow();
                Customer c = new Customer(row);
                // Descriptions are loaded while the customer cursor is still open. Their
                // SqlExecutionException is rewrapped below as DatabaseException.
                ArrayList<CustomerChild> details = getCustomerDescriptions(c.customerId);
                c.parseDetailRows(details);
                return c;
            }
            return null;
        }
        catch (Exception e)
        {
            throw new DatabaseException(InventApp.app.getApplicationContext().getString(R.string.error_customer_load_failed), e);
        } finally
        {
            if (dcs != null) dcs.close();
        }
    }

    /** Pobiera ustawienia generowania skrotu nazwy (abbreviation). */
    public final AbbreviationSettings getShortNameSettings() throws DataException2
    {
        // Every setting falls back to a default when it is not stored, and most also fall back
        // when the stored value is empty. otherSeparators, specialCharacters and
        // ignoreSpacesOnCompare keep a stored empty value, because only null is tested for them.
        AbbreviationSettings result = new AbbreviationSettings();
        String capitals = getConfigValue("NazwaSkrocona", "CzyMaleLitery");
        if (capitals != null && !capitals.isEmpty())
            result.lowercaseLetters = capitals;
        else result.lowercaseLetters = "1";
        String polishChars = getConfigValue("NazwaSkrocona", "CzyPolskieZnaki");
        if (polishChars != null && !polishChars.isEmpty())
            result.polishCharacters = polishChars;
        else result.polishCharacters = "1";
        String otherSeparators = getConfigValue("NazwaSkrocona", "InneSeparatory");
        if (otherSeparators != null)
            result.otherSeparators = otherSeparators;
        else result.otherSeparators = "";
        String howMake = getConfigValue("NazwaSkrocona", "JakTworzycSkrot");
        if (howMake != null && !howMake.isEmpty())
            result.abbreviationMode = howMake;
        else result.abbreviationMode = "0";
        String maxLength = getConfigValue("NazwaSkrocona", "MaxDlugosc");
        if (maxLength != null && !maxLength.isEmpty())
            result.maxLength = maxLength;
        else result.maxLength = "17";
        String minLength = getConfigValue("NazwaSkrocona", "MinDlugosc");
        if (minLength != null && !minLength.isEmpty())
            result.minLength = minLength;
        else result.minLength = "3";
        String changeSpace = getConfigValue("NazwaSkrocona", "SpacjeZamienicNaZnak");
        if (changeSpace != null && !changeSpace.isEmpty())
            result.spaceReplacement = changeSpace;
        else result.spaceReplacement = "32";
        String specialChars = getConfigValue("NazwaSkrocona", "ZnakiSpecjalne");
        if (specialChars != null)
            result.specialCharacters = specialChars;
        else result.specialCharacters = "";
        String ignoreSpaces = getConfigValue("NazwaSkrocona", "SpacjeUsunacPrzyPorownaniu");
        if (ignoreSpaces != null)
            result.ignoreSpacesOnCompare = ignoreSpaces;
        else result.ignoreSpacesOnCompare = "";

        return result;
    }

    /** Pobiera opisy klienta. */
    public final ArrayList<CustomerChild> getCustomerDescriptions(int customerId) throws SqlExecutionException
    {
        // Descriptions come in Ordinal order. Only DataException3 from the query is turned into
        // SqlExecutionException; other exceptions pass unchanged.
        ArrayList<CustomerChild> result = new ArrayList<CustomerChild>();
        QueryResult cursor = null;
        try
        {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(customerId, "CustomerId"));
            String q = "SELECT * FROM CustomerDescription WHERE CustomerId=:CustomerId ORDER BY Ordinal";

            cursor = QueryRunner.run(database, q, parameters, CustomerChild.getFieldTypes());

            while (cursor.next())
            {
                ValueMap row = cursor.readRow();
                CustomerChild desc = new CustomerChild(row);
                result.add(desc);
            }
        }
        catch (DataException3 e)
        {
            throw new SqlExecutionException(e.getMessage(), e);
        } finally
        {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /** Pobiera stany magazynowe towaru (StoreProductStock). */
    public final ArrayList<StoreProductStock> getStocks(Product product) throws DataException2
    {
        // The store list is loaded first and searched one by one for each stock row; a row whose
        // StoreId is not in the list gets a null store.
        ArrayList<StoreProductStock> result;
        QueryResult s = null;
        try
        {
            ServiceWrapper storesCache;
            storesCache = getAllStores();

            result = new ArrayList<StoreProductStock>();
            String q = "SELECT * FROM Stock WHERE ProductId = :ProductId ORDER BY ProductId, StoreId";
            ArrayList<ColumnValue> sqlArgs = ColumnValueFactory.createIntegerList(product.productId, "ProductId");
            s = QueryRunner.run(database, q, sqlArgs, StoreProductStock.getFieldTypes());
            while (s.next())
            {
                ValueMap row = s.readRow();
                int storeId = row.getInteger("StoreId");
                // sklep o danym StoreId z listy sklepow, albo null
                ArrayList stores = (ArrayList) storesCache.delegate;
                int size = stores.size();
                StoreInfo store = null;
                for (int i = 0; i < size; i++)
                {
                    StoreInfo candidate = (StoreInfo) stores.get(i);
                    if (candidate.storeId.intValue() == storeId)
                    {
                        store = candidate;
                        break;
                    }
                }
                StoreProductStock sp = new StoreProductStock(row, store, product);
                result.add(sp);
            }
        }
        catch (Exception e)
        {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_stock_levels_load_failed), e);
        } finally
        {
            if (s != null) s.close();
        }
        return result;
    }

    /** Szuka klientow wedlug filtrow. */
    public final RecordList findCustomers(int[] filters, SqlFilter... filter) throws DataException2
    {
        // Reads every matching customer, unpaged and sorted by the column for sort code 2, into a
        // RecordList. Only DataException3 is wrapped again, with the customer-search message.
        QueryResult dcs = null;
        try
        {
            dcs = queryCustomers(filters, 2, -1, -1, filter);
            RecordList result = new RecordList(29);

            while (dcs.next())
            {
                ValueMap row = dcs.readRow();
                result.append(new Customer(row));
            }
            return result;
        }
        catch (DataException3 e)
        {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_search_failed), e);
        } finally
        {
            if (dcs != null) dcs.close();
        }
    }

    /** Pobiera sklep (StoreInfo) po ID. */
    public final StoreInfo getStore(int storeId) throws DataException2
    {
        // One store by id, with the id formatted into the SQL, or null when there is none.
        QueryResult s = null;
        try
        {
            ArrayList<ColumnValue> arguments = new ArrayList<ColumnValue>();

            String where = String.format(" AND StoreId = %d", storeId);

            String q = new String("SELECT * FROM Store WHERE 1=1"
                + where);

            s = QueryRunner.run(database, q, arguments, StoreInfo.fieldTypes());

            if (s.next())
            {
                ValueMap row = s.readRow();
                return new StoreInfo(row);
            }

            return null;
        }
        catch (Exception e)
        {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_load_failed), e);
        } finally
        {
            if (s != null) s.close();
        }
    }

    // The names callers use for the Config table: reads go to getConfigValue, writes to saveConfigParam.

    public final String getParameter(String group, String name) throws DataException2 {
        // Each reading name below forwards unchanged to getConfigValue, so all of them return null
        // alike for a value that is not stored or is NULL.
        return getConfigValue(group, name);
    }

    public final String getSetting(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String getSettingValue(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String getPreference(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String readSetting(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String getParam(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String getValue(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String getGlobalParam(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String readValue(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String getString(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    public final String readString(String group, String name) throws DataException2 {
        return getConfigValue(group, name);
    }

    /** A whole-number parameter of the Config table (no group, by name); -1 when it is not set. */
    /**
     * The number of documents made by the given application, as getCount: an unregistered install
     * imports while it holds fewer than 5 (SettingsCallable, the import lists' check).
     */
    public final Integer readInteger(String name) throws DataException2 {
        return Integer.valueOf(getCount(name));
    }

    public final void setParameter(String group, String name, String value) throws DataException2 {
        saveConfigParam(group, name, value);
    }

    public final void writeSetting(String group, String name, String value) throws DataException2 {
        saveConfigParam(group, name, value);
    }

    public final void putValue(String group, String name, String value) throws DataException2 {
        saveConfigParam(group, name, value);
    }

    public final void saveSetting(String group, String name, String value) throws DataException2 {
        saveConfigParam(group, name, value);
    }

    // The names callers use for the methods above.

    public final Product getProduct(int productId) throws DataException2 {
        // These forward to getProductById without fields, so the full default field list is read,
        // and the parsed value of the ordinal-43 field is never loaded.
        return getProductById(productId);
    }

    public final Product findProductById(int productId) throws DataException2 {
        return getProductById(productId);
    }

    public final Product loadProductById(int productId) throws DataException2 {
        return getProductById(productId);
    }

    public final Product findProduct(int productId) throws DataException2 {
        return getProductById(productId);
    }

    public final Product findProduct(String code, boolean kindFlag) throws RecordNotFoundException {
        return findProductByCode(code, kindFlag);
    }

    public final Document loadDocument(int receiptId) throws DataException2 {
        return loadDocumentDetails(receiptId);
    }

    public final Customer findCustomer(int customerId) throws DataException {
        try {
            return getCustomer(customerId);
        } catch (DatabaseException e) {
            throw new DataException(e.getMessage(), e);
        }
    }

    public final Customer getCustomerDetails(int customerId) {
        return getCustomer(customerId);
    }

    public final StoreInfo getStoreDetails(int storeId) throws DataException2 {
        return getStore(storeId);
    }

    public final NamedElementList loadStores() throws DataException2 {
        return getAllStores();
    }

    public final NamedElementList queryStores() throws DataException2 {
        return getAllStores();
    }

    public final AssortmentRepository getAssortments(boolean onlyOnPos, boolean includeHidden) throws DataException2 {
        return loadProductGroups(onlyOnPos, includeHidden);
    }

    public final AssortmentRepository readAssortments(boolean onlyOnPos, boolean includeHidden) throws DataException2 {
        return loadProductGroups(onlyOnPos, includeHidden);
    }

    public final AssortmentRepository loadAssortment(boolean onlyOnPos, boolean includeHidden) throws DataException2 {
        return loadProductGroups(onlyOnPos, includeHidden);
    }

    public final ArrayList<ProductGroup> getGroups(ArrayList<Integer> numbers) throws DataException2 {
        return loadProductGroups(numbers);
    }

    public final CustomerTracker getUnits(boolean forceCache, boolean cacheAllLan) throws DataException2 {
        return getUnitNames(forceCache, cacheAllLan);
    }

    public final BarcodeFormatList getBarcodeFormats(boolean activeOnly) throws DataException2 {
        return loadBarcodeFormats(activeOnly);
    }

    public final BarcodeFormatList getBarcodeFormats() throws DataException2 {
        return loadBarcodeFormats(false);
    }

    public final AbbreviationSettings getAbbreviationSettings() throws DataException2 {
        return getShortNameSettings();
    }

    public final Integer getDocCounter(DocumentType documentType, int variant) throws DataException2 {
        return getDocumentCounter(documentType, variant);
    }

    public final Document getDocument(int receiptId) throws DataException2 {
        return loadDocumentDetails(receiptId);
    }

    public final Document findDocument(int receiptId) throws DataException2 {
        return loadDocumentDetails(receiptId);
    }

    public final Document loadHeaderDocument(int receiptId) throws DataException2 {
        return loadDocumentDetails(receiptId);
    }

    public final Document loadDocumentById(int receiptId) throws DataException2 {
        return loadDocumentDetails(receiptId);
    }

    public final Document getReceipt(int receiptId) throws DataException2 {
        return loadReceipt2(receiptId);
    }

    public final void deleteInactiveDocuments(CalendarDate date, ProgressListener listener) throws DataException2 {
        deleteReceiptsBefore(date, listener);
    }

    public final CustomerTracker getCustomers(boolean forceCache, boolean cacheAllLan) throws DataException2 {
        return getUnitNames(forceCache, cacheAllLan);
    }

    public final NamedElementList getStoreList() throws DataException2 {
        return getAllStores();
    }

    public final Product loadProductByField(int productId, ProductField... fields) throws DataException2 {
        return getProductById(productId, fields);
    }

    public final String getProductText(int productId, int descType) {
        return loadDescription(productId, descType);
    }

    public final int findCustomerId(int externalId) {
        return findCustomerIdByExternalId(externalId);
    }

    public final int findStoreId(String externalId) throws DataException2 {
        return findStoreIdByExternalId(externalId);
    }

    public final Operator findOperator(int operatorId) throws DataException2 {
        return getOperatorById(operatorId);
    }

    public final StoreInfo loadWarehouse(int storeId) throws DataException2 {
        return getStore(storeId);
    }

    public final RecordList query(boolean isExported, int pageNumber, int pageSize, TypedValue2... filters) throws DataException2 {
        return queryReceipts(isExported, pageNumber, pageSize, filters);
    }

    /** The customers by name; activeOnly leaves out the inactive ones. */
    public final CustomerList loadCustomers(boolean activeOnly) throws DataException2 {
        QueryResult qr = null;
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(1, "IsActive"));
            // Sorted by name with locale collation. The rows are read into a list before the
            // result is closed.
            String sql = "SELECT * FROM Customer" + (activeOnly ? " WHERE IsActive = :IsActive" : "") + " ORDER BY Name COLLATE LOCALIZED";
            qr = QueryRunner.query(this.database, sql, params, Customer.getFieldTypes());
            ArrayList customers = new ArrayList();
            while (qr.next()) {
                customers.add(new Customer(qr.readRow()));
            }
            return new CustomerList(customers);
        } catch (Exception e) {
            throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_customer_list_load_failed), e);
        } finally {
            if (qr != null) {
                qr.close();
            }
        }
    }

    public final CacheSession getCache(boolean forceCache, boolean cacheAllLan) throws DataException2 {
        return getVatRates(forceCache, cacheAllLan);
    }

    public final ArrayList<ProductGroup> findGroups(ArrayList<Integer> numbers) throws DataException2 {
        return loadProductGroups(numbers);
    }

    public final int resolveCustomerId(int externalId) {
        return findCustomerIdByExternalId(externalId);
    }

    public final CustomerList loadCustomerList(boolean activeOnly) throws DataException2 {
        return loadCustomers(activeOnly);
    }

    public final RecordList queryDocuments(boolean isExported, int pageNumber, int pageSize, TypedValue2... filters) throws DataException2 {
        return queryReceipts(isExported, pageNumber, pageSize, filters);
    }

    public final RecordList findDocuments(boolean isExported, int pageNumber, int pageSize, TypedValue2... filters) throws DataException2 {
        return queryReceipts(isExported, pageNumber, pageSize, filters);
    }

    public final RecordList fetch(int page, int pageSize, TypedValue2... filters) throws DataException2 {
        return queryReceipts(page, pageSize, filters);
    }

    public final RecordList searchRecords(int page, int pageSize, TypedValue2... filters) throws DataException2 {
        return queryReceipts(page, pageSize, filters);
    }

    public final Cursor searchCustomers(String text, int[] columns, int limit, int offset, SqlFilter... filters) throws DataException2 {
        // Returns withPassQuantity's open cursor, which the caller has to close.
        return withPassQuantity(text, columns, limit, offset, filters);
    }

    /** The number of documents made by the given application (e.g. "AndroBiller"). */
    public final int getCount(String applicationType) throws DataException2 {
        // Counts without an ExtType restriction, so only the ApplicationType description decides.
        return countReceipts(applicationType);
    }
    public final RecordList queryItems(boolean isExported, int pageNumber, int pageSize, TypedValue2... filters) throws DataException2 {
        return queryReceipts(isExported, pageNumber, pageSize, filters);
    }

    @Override
    public final Operator findOperatorByExternalId(String externalId) throws DataException {
        // The external id text is trimmed and parsed as an integer, so a non-numeric id throws
        // NumberFormatException before any query runs.
        return getOperatorByExternalId(Integer.parseInt(externalId.trim()));
    }

    /** Stores the document with its status as it now stands (saveReceipt). */
    public final void updateExecutorStatus(Document document, boolean isReturn, boolean isPost) {
        // The id that saveReceipt returns is dropped here; the document object carries it.
        saveReceipt(document, isReturn, isPost);
    }

    /** The server ids of the documents linked to the stored document (getLinkedExternalIds). */
    public final ArrayList findLineIds(int receiptId, DocumentType type) throws DataException {
        // posId is fixed at 1, and the document type is not read.
        return getLinkedExternalIds(receiptId, 1);
    }

    /** Marks the product as changed (LastUpdate now), so it goes out with the next export. */
    public final void updateProduct(Integer productId) throws DataException2 {
        try {
            QueryRunner.execute(this.database, "UPDATE Product SET LastUpdate = GETDATE() WHERE ProductId = :ProductId", ColumnValueFactory.createIntegerList(productId, "ProductId"), null);
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        }
    }

    /** Replaces the product's description of this type by text ("" removes it). */
    public final void setProductAttribute(Integer productId, int descType, String text) throws DataException2 {
        try {
            ArrayList params = new ArrayList();
            params.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
            params.add(ColumnValueFactory.createIntegerValue(descType, "DescType"));
            QueryRunner.execute(this.database, "DELETE FROM ProductDescription WHERE ProductId = :ProductId AND DescType = :DescType", params, null);
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        }
        insertProductDescription(productId, descType, text);
    }

    /** When the stored document last changed ("yyyy-MM-dd HH:mm:ss.SSS"), null when unknown. */
    public final String getChangeDate(int receiptId) {
        QueryResult result = null;
        try {
            HashMap types = new HashMap();
            types.put("LastUpdate", FieldType.DATE);
            result = QueryRunner.query(this.database, "SELECT LastUpdate FROM Receipt WHERE ReceiptId = :ReceiptId", ColumnValueFactory.createIntegerList(receiptId, "ReceiptId"), types);
            if (result.next()) {
                java.util.Date date = result.readRow().getDate("LastUpdate");
                // Formatted with Locale.US, so the digits are always ASCII. Failures are logged at
                // WARNING and give null.
                return date == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
            }
            return null;
        } catch (Exception e) {
            InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
            return null;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /** The documents linked to the stored document (ReceiptToReceipt), read with their lines. */
    public final java.util.List<Document> findAssociatedCompletedDocument(int receiptId, int posId) throws DataException {
        ArrayList<Document> documents = new ArrayList<>();
        for (Object id : getLinkedReceiptIds(receiptId, posId)) {
            Document document = loadReceipt2(((Number) id).intValue());
            if (document != null) {
                // loadReceipt2 has already added the items through addItem; here they are replaced
                // by a second read put straight into the list, without recalculating totals.
                document.items.clear();
                document.items.addAll(loadReceiptItems(document));
                documents.add(document);
            }
        }
        return documents;
    }

    /** A reader of products by code (null when a code is not found). */
    public final ProductReader openReader(boolean kindFlag) {
        return new ProductReader(this, kindFlag);
    }
}
