/*
 * One payment line of a document. It is built from a database row by resolving the row's currency
 * and payment-form ids against lookup lists, and it is turned back into column values for saving.
 * The constructor matches CurrencyId in currencyList2 and PaymentFormId in currencyList, then
 * copies the four amounts and the description. toFieldList emits the columns that fieldTypes
 * declares, taking PosId and ReceiptId from the owning document, and toString gives a
 * currency/form = amount label.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public final class PaymentRecord {
    public final PaymentForm paymentForm;
    public final CurrencyFields currency;
    public final Decimal amount;
    public final Decimal amountInCurrency;
    public final Decimal change;
    public final Decimal changeInCurrency;
    public final String description;

    public final Document owner;

    /**
     * currencyList supplies the payment forms and currencyList2 the currencies. Both delegates are
     * cast to ArrayList, so a delegate of any other type throws ClassCastException here.
     */
    public PaymentRecord(Document document, ValueMap dbRow, CurrencyList currencyList, CurrencyList currencyList2) {
        this.owner = document;
        int m = dbRow.getInt("CurrencyId");
        ArrayList arrayList = (ArrayList) currencyList2.delegate;
        int size = arrayList.size();
        int i = 0;
        CurrencyFields currencyRecord;
        // First entry whose hash equals CurrencyId. A currency the list lacks keeps the row's id
        // (which stands for its name); toFieldList and toString need the payment form to match.
        while (true) {
            if (i >= size) {
                currencyRecord = null;
                break;
            } else {
                Object obj = arrayList.get(i);
                i++;
                currencyRecord = (CurrencyFields) obj;
                if (currencyRecord.hash == m) {
                    break;
                }
            }
        }
        if (currencyRecord == null) {
            currencyRecord = new CurrencyFields();
            currencyRecord.hash = m;
            currencyRecord.name = String.valueOf(m);
        }
        this.currency = currencyRecord;
        int m2 = dbRow.getInt("PaymentFormId");
        ArrayList arrayList2 = (ArrayList) currencyList.delegate;
        int size2 = arrayList2.size();
        int i2 = 0;
        PaymentForm paymentForm;
        // The first entry whose paymentFormId equals PaymentFormId wins. No fallback record is
        // made, so paymentForm stays null when nothing matches.
        while (true) {
            if (i2 >= size2) {
                paymentForm = null;
                break;
            }
            Object obj2 = arrayList2.get(i2);
            i2++;
            paymentForm = (PaymentForm) obj2;
            if (paymentForm.paymentFormId == m2) {
                break;
            }
        }
        this.paymentForm = paymentForm;

		BigDecimal value = dbRow.getDecimal("Value");
		Decimal money = MoneyConstants.ZERO;
		// Amounts are wrapped as read, with no rounding; the two-decimal pattern applies only in
		// toString.
		this.amount = new Decimal(value);
		this.amountInCurrency = new Decimal(dbRow.getDecimal("ValueInCurrency"));
		this.change = new Decimal(dbRow.getDecimal("Change"));
		this.changeInCurrency = new Decimal(dbRow.getDecimal("ChangeInCurrency"));
		this.description = dbRow.getString("Description");
	}

    /**
     * Maps column names to types for the nine payment columns, building a new map on each call.
     * toFieldList writes PosId and ReceiptId, but the constructor does not read them.
     */
    public static HashMap fieldTypes() {
        HashMap map = new HashMap();
        map.put("PaymentFormId", FieldType.INTEGER);
        map.put("CurrencyId", FieldType.INTEGER);
        map.put("PosId", FieldType.INTEGER);
        map.put("ReceiptId", FieldType.INTEGER);
        map.put("Value", FieldType.BIGDECIMAL);
        map.put("ValueInCurrency", FieldType.BIGDECIMAL);
        map.put("Change", FieldType.BIGDECIMAL);
        map.put("ChangeInCurrency", FieldType.BIGDECIMAL);
        map.put("Description", FieldType.STRING);
        return map;
    }

    public final ArrayList toFieldList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ColumnValueFactory.intColumn(this.paymentForm.paymentFormId, "PaymentFormId"));
        // currency.hash is written as CurrencyId, so a fallback currency keeps the row's original
        // id.
        arrayList.add(ColumnValueFactory.intColumn(this.currency.hash, "CurrencyId"));
        Document document = this.owner;
        arrayList.add(ColumnValueFactory.intColumn(document.posId, "PosId"));
        arrayList.add(ColumnValueFactory.intColumn(document.receiptId, "ReceiptId"));
        arrayList.add(ColumnValueFactory.moneyColumn("Value", this.amount));
        arrayList.add(ColumnValueFactory.moneyColumn("ValueInCurrency", this.amountInCurrency));
        arrayList.add(ColumnValueFactory.moneyColumn("Change", this.change));
        arrayList.add(ColumnValueFactory.moneyColumn("ChangeInCurrency", this.changeInCurrency));
        arrayList.add(ColumnValueFactory.stringColumn("Description", this.description));
        return arrayList;
    }

    @Override
    public final String toString() {
        // Example: a currency missing from the list is named by its id. CurrencyId 7 with a form
        // printing Cash gives 7/Cash = followed by amountInCurrency in the 0.00 pattern.
        return this.currency.name + "/" + this.paymentForm.toString() + " = " + this.amountInCurrency.format("0.00");
    }
}
