package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A VAT rate (row of table VatRate): id {@code code}, the rate in percent, the fiscal symbol in
 * {@code externalId}. "ZW" marks an exempt rate and "NP" a rate outside the tax.
 */
public final class ProductValue {
    public int code = 0;
    /** Rate in percent, e.g. 23. */
    public Decimal percent = MoneyConstants.ZERO;
    public boolean isActive = true;
    public String externalId = "";
    public boolean exempt = false;
    public boolean notTaxable = false;
    public boolean zeroRate = false;

    public ProductValue() {
    }

    public ProductValue(Decimal percent) {
        setValue(percent);
    }

    public ProductValue(ValueMap row) {
        Integer id = row.fields.containsKey("VATRATEID") ? row.getInteger("VatRateId") : null;
        code = id == null ? 0 : id.intValue();
        BigDecimal value = row.getDecimal("Value");
        Boolean active = row.fields.containsKey("ISACTIVE") ? row.getBoolean("IsActive") : null;
        isActive = active == null || active.booleanValue();
        String ext = row.getString("ExternalId");
        externalId = ext == null ? "" : ext;
        setValue(value == null ? MoneyConstants.ZERO : new Decimal(value));
    }

    public static HashMap getFieldTypes() {
        HashMap types = new HashMap();
        types.put("VatRateId", FieldType.INTEGER);
        types.put("IsActive", FieldType.BOOLEAN);
        types.put("Value", FieldType.BIGDECIMAL);
        types.put("ExternalId", FieldType.STRING);
        types.put("Letter", FieldType.STRING);
        return types;
    }

    public void setValue(Decimal value) {
        percent = value;
        exempt = "ZW".equalsIgnoreCase(externalId);
        notTaxable = "NP".equalsIgnoreCase(externalId);
        zeroRate = !exempt && !notTaxable && percent.isZero();
    }

    /** The rate as stored in the database (percent). */
    public Decimal getRate() {
        return percent;
    }

    /** Rate code: the percent times 100, e.g. 2300 for 23 %. Cached rates are matched by it. */
    public int getCode() {
        return percent.movePoint(2).toBigDecimal().intValue();
    }

    public String getExternalCode() {
        return externalId;
    }

    /** Gross of a net amount: net * (100 + rate) / 100, 2 decimals, half up. */
    public Decimal grossOf(Decimal net) {
        return net.multiply(MoneyConstants.HUNDRED.add(percent)).divide(MoneyConstants.HUNDRED, 2, 5);
    }

    /** The amount with the rate added: amount * (100 + rate) / 100, 4 decimals. */
    public Decimal applyOffset(Decimal amount) {
        return amount.multiply(MoneyConstants.HUNDRED.add(percent)).divide(MoneyConstants.HUNDRED, 4, 5);
    }

    public ArrayList toFields() {
        ArrayList list = new ArrayList();
        list.add(ColumnValueFactory.createIntegerValue(code, "VatRateId"));
        list.add(ColumnValueFactory.createIntegerValue(isActive ? 1 : 0, "IsActive"));
        list.add(ColumnValueFactory.createDecimalValue("Value", percent.toBigDecimal()));
        list.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
        return list;
    }

    @Override
    public String toString() {
        return exempt ? "ZW" : notTaxable ? "NP" : percent.format("0") + " %";
    }
}
