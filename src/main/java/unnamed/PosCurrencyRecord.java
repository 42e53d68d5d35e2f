package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One currency line of a POS document: the two totals come from the value map, and the currency is
 * looked up in the given list by CurrencyId.
 */
public final class PosCurrencyRecord {
    public final Document pos;
    public final Decimal total;
    public final Decimal totalInCurrency;
    public final CurrencyFields currency;

    public PosCurrencyRecord(Document pos, ValueMap values, CurrencyList currencyList) {
        this.pos = pos;
        Decimal defaultDecimal = MoneyConstants.ZERO;
        this.total = new Decimal(values.getDecimal("Total"));
        this.totalInCurrency = new Decimal(values.getDecimal("TotalInCurrency"));
        values.getDecimal("CurrencyRate").add(BigDecimal.ZERO);
        int currencyId = values.getInteger("CurrencyId");
        ArrayList currencies = (ArrayList) currencyList.delegate;
        int size = currencies.size();
        CurrencyFields found = null;
        // First currency whose id matches.
        for (int i = 0; i < size; i++) {
            CurrencyFields currencyFields = (CurrencyFields) currencies.get(i);
            if (currencyFields.hash == currencyId) {
                found = currencyFields;
                break;
            }
        }
        // A currency the list lacks keeps the row's id and rate, so the row is written back as it
        // was read; its id stands for its name.
        if (found == null) {
            found = new CurrencyFields();
            found.hash = currencyId;
            found.kind = new Decimal(values.getDecimal("CurrencyRate"));
            found.name = String.valueOf(currencyId);
        }
        this.currency = found;
    }

    /**
     * Column names and types for the value map; the keys match the names written by getParameters.
     */
    public static HashMap fieldTypes() {
        HashMap hashMap = new HashMap();
        FieldType fieldType = FieldType.INTEGER;
        hashMap.put("CurrencyId", fieldType);
        hashMap.put("PosId", fieldType);
        hashMap.put("ReceiptId", fieldType);
        FieldType fieldType2 = FieldType.BIGDECIMAL;
        hashMap.put("CurrencyRate", fieldType2);
        hashMap.put("Total", fieldType2);
        hashMap.put("TotalInCurrency", fieldType2);
        return hashMap;
    }

    public final ArrayList getParameters() {
        ArrayList arrayList = new ArrayList();
        CurrencyFields currencyFields = this.currency;
        arrayList.add(ColumnValueFactory.createIntegerValue(currencyFields.hash, "CurrencyId"));
        arrayList.add(ColumnValueFactory.createIntegerValue(this.pos.posId, "PosId"));
        arrayList.add(ColumnValueFactory.createIntegerValue(this.pos.receiptId, "ReceiptId"));
        // The rate written comes from the matched currency, not from the CurrencyRate value in the
        // row map (that value only for a currency the list lacks).
        arrayList.add(ColumnValueFactory.createObjectValue("CurrencyRate", currencyFields.kind));
        arrayList.add(ColumnValueFactory.createObjectValue("Total", this.total));
        arrayList.add(ColumnValueFactory.createObjectValue("TotalInCurrency", this.totalInCurrency));
        return arrayList;
    }

    @Override
    public final String toString() {
        CurrencyFields currencyFields = this.currency;
        // For a totalInCurrency of 12.5 this gives "<name> = 12.50".
        return currencyFields.name + " = " + this.totalInCurrency.format("0.00");
    }
}
