package unnamed;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PosRepository
{
    /** Wewnetrzne obiekty bazy SQLite. */
    public final SQLiteDatabase database;
    public final Logger2 settings;

    public CurrencyList cachedCountryInfo = null;
    public CurrencyList currencyCache = null;


    /** Pobiera liste ID paragonow powiazanych z trojka (ReceiptId, PosId, Type). */
    public final ArrayList<Integer> getLinkedReceiptIds(int receiptId, int PosId, int type) throws DataException2
    {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        Map<String, FieldType> types = new HashMap<String, FieldType>();
        types.put("ReceiptId", FieldType.INTEGER);
        DbCursor data = null;
        try
        {
            String query = "Select ReceiptId from ReceiptToReceipt where ReceiptId2=:ReceiptId AND PosId2=:PosId AND Type=:Type";
            ArrayList<ColumnValue> arguments = new ArrayList<ColumnValue>();
            arguments.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
            arguments.add(ColumnValueFactory.createIntegerValue(PosId, "PosId"));
            // The type is bound as its mapped code, so callers pass the enum value and not the
            // stored code.
            arguments.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toNativeCode(type), "Type"));
            data = QueryRunner.run(database, query, arguments, types);
            while (data.next())
            {
                DbRow rs = data.readRow();
                ids.add(rs.getInteger("ReceiptId"));
            }
        }
        catch (Exception e)
        {
            // Any failure, including a bind or read error, reaches the caller as DataException2.
            throw new DataException2(e.getMessage(), e);
        } finally
        {
            // Closed on both success and failure, so the cursor is never left open.
            if (data != null) data.close();
        }
        return ids;
    }

    /** Pobiera liste walut z cache'u (albo z bazy). */
    public final CurrencyList getCurrencies() throws DataException2
    {
        // The cache is reused only when it is both loaded and valid; otherwise it is reloaded and
        // replaced.
        if (currencyCache != null && currencyCache.loaded && currencyCache.valid)
        {
            return currencyCache;
        }

        ArrayList<SqlFilter> includeList = new ArrayList<SqlFilter>();
        DbCursor data = null;
        ArrayList<ColumnValue> criteria = new ArrayList<ColumnValue>();
        StringBuilder filter = new StringBuilder();
        // The include list is empty here, so the filter gets whatever appendFilter adds for no
        // filters.
        appendFilter(includeList, filter, criteria, true);
        try
        {
            // "WHERE 1=1" lets the filter text be appended as " AND ..." fragments without a
            // special case for the first one. The default currency sorts first, then the rest by
            // code.
            String query = new String("SELECT * FROM Currency WHERE 1=1"
                + filter
                + " ORDER BY IsDefault DESC, Code COLLATE LOCALIZED ASC");

            data = QueryRunner.run(database, query, criteria, CurrencyFields.buildFieldTypes());

            // Assigned only after the list is built, so a failed load leaves the previous cache in
            // place.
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
    public final ImportTask getShopData() throws DataException2
    {
        ImportTask result = new ImportTask();
        String name = getConfigValue("DaneSklepu", "name");
        // Keys missing from configuration leave the ImportTask defaults untouched.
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
        String storeNumberStr = getConfigValue("DaneSklepu", "shopnumber");
        // An absent shop number leaves the field at its default; a present but non-numeric one
        // sets it to 0.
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
        DbCursor dcs = null;
        try
        {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();

            // customerId is an int, so the formatted fragment is always a plain integer literal.
            String where = String.format(" AND CustomerId = %d", customerId);

            String q = new String("SELECT * FROM Customer WHERE 1=1"
                + where);

            dcs = QueryRunner.run(database, q, parameters, Customer.getFieldTypes());

            // Only the first matching row is used. When no customer matches, the result is null
            // rather than an exception.
            if (dcs.next())
            {
                DbRow row = dcs.readRow();
                Customer c = new Customer(row);
                // Descriptions are loaded while the customer cursor is still open. Their
                // AppException2 is rewrapped below as DataException2.
                ArrayList<CustomerChild> details = getCustomerDescriptions(c.customerId);
                c.parseDetailRows(details);
                return c;
            }
            return null;
        }
        catch (Exception e)
        {
            throw new DataException2(InventApp.instance.getApplicationContext().getString(2131952638), e);
        } finally
        {
            if (dcs != null) dcs.close();
        }
    }

    /** Pobiera ustawienia generowania skrotu nazwy (abbreviation). */
    public final AbbreviationSettings getShortNameSettings() throws DataException2
    {
        AbbreviationSettings result = new AbbreviationSettings();
        String capitals = getConfigValue("NazwaSkrocona", "CzyMaleLitery");
        // For these keys a null or empty value falls back to the default shown.
        if (capitals != null && !capitals.isEmpty())
            result.lowercaseLetters = capitals;
        else result.lowercaseLetters = "1";
        String polishChars = getConfigValue("NazwaSkrocona", "CzyPolskieZnaki");
        if (polishChars != null && !polishChars.isEmpty())
            result.polishCharacters = polishChars;
        else result.polishCharacters = "1";
        String otherSeparators = getConfigValue("NazwaSkrocona", "InneSeparatory");
        // Here only null falls back to "", so an empty stored value is kept as it is.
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
    public final ArrayList<CustomerChild> getCustomerDescriptions(int customerId) throws AppException2
    {
        ArrayList<CustomerChild> result = new ArrayList<CustomerChild>();
        DbCursor cursor = null;
        try
        {
            ArrayList<ColumnValue> parameters = new ArrayList<ColumnValue>();
            parameters.add(ColumnValueFactory.createIntegerValue(customerId, "CustomerId"));
            // Rows come back in Ordinal order, and the list is empty when the customer has none.
            String q = "SELECT * FROM CustomerDescription WHERE CustomerId=:CustomerId ORDER BY Ordinal";

            cursor = QueryRunner.run(database, q, parameters, CustomerChild.getFieldTypes());

            while (cursor.next())
            {
                DbRow row = cursor.readRow();
                CustomerChild desc = new CustomerChild(row);
                result.add(desc);
            }
        }
        catch (DataException3 e)
        {
            throw new AppException2(e.getMessage(), e);
        } finally
        {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /** Pobiera stany magazynowe towaru (StoreProductStock). */
    public final ArrayList<StoreProductStock> getStocks(Product product) throws DataException2
    {
        ArrayList<StoreProductStock> result;
        DbCursor s = null;
        try
        {
            ServiceWrapper storesCache;
            // All stores are loaded once per call, and each stock row is matched against that
            // list.
            storesCache = getAllStores();

            result = new ArrayList<StoreProductStock>();
            String q = "SELECT * FROM Stock WHERE ProductId = :ProductId ORDER BY ProductId, StoreId";
            ArrayList<ColumnValue> sqlArgs = ColumnValueFactory.createIntegerList(product.productId, "ProductId");
            s = QueryRunner.run(database, q, sqlArgs, StoreProductStock.getFieldTypes());
            while (s.next())
            {
                DbRow row = s.readRow();
                int storeId = row.getInteger("StoreId");
                // sklep o danym StoreId z listy sklepow, albo null
                ArrayList stores = (ArrayList) storesCache.items;
                int size = stores.size();
                StoreInfo store = null;
                // Linear search by StoreId. When no store matches, store stays null and
                // StoreProductStock gets null.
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
            throw new DataException2(InventApp.instance.getApplicationContext().getString(2131952676), e);
        } finally
        {
            if (s != null) s.close();
        }
        return result;
    }

    /** Szuka klientow wedlug filtrow. */
    public final RecordList findCustomers(int[] filters, SqlFilter... filter) throws DataException2
    {
        DbCursor dcs = null;
        try
        {
            // Only DataException3 is turned into DataException2; other exceptions pass through.
            dcs = queryCustomers(filters, 2, -1, -1, filter);
            RecordList result = new RecordList(29);

            while (dcs.next())
            {
                DbRow row = dcs.readRow();
                result.append(new Customer(row));
            }
            return result;
        }
        catch (DataException3 e)
        {
            throw new DataException2(InventApp.instance.getApplicationContext().getString(2131952660), e);
        } finally
        {
            if (dcs != null) dcs.close();
        }
    }

    /** Pobiera sklep (StoreInfo) po ID. */
    public final StoreInfo getStore(int storeId) throws DataException2
    {
        DbCursor s = null;
        try
        {
            ArrayList<ColumnValue> arguments = new ArrayList<ColumnValue>();

            String where = String.format(" AND StoreId = %d", storeId);

            String q = new String("SELECT * FROM Store WHERE 1=1"
                + where);

            s = QueryRunner.run(database, q, arguments, StoreInfo.fieldTypes());

            // Returns the first matching store, or null when the id is unknown.
            if (s.next())
            {
                DbRow row = s.readRow();
                return new StoreInfo(row);
            }

            return null;
        }
        catch (Exception e)
        {
            throw new DataException2(InventApp.instance.getApplicationContext().getString(2131952638), e);
        } finally
        {
            if (s != null) s.close();
        }
    }

}
