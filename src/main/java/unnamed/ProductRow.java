/*
 * Holds one product barcode row and converts it to and from database columns. fieldTypes names
 * each column's type, the ValueMap constructor reads a row by those names, and toFieldList writes
 * the fields back as column values. A trailing "+" on CodeTango lives in the tangoPlus flag while
 * in memory and is appended again on write.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductRow implements Cloneable {
    public String code;
    public String codeTango;
    public boolean isDefault;
    public String productName;
    public int productId;
    public Decimal price;
    public Decimal multiplier;
    public boolean tangoPlus;
    public int priceLevel;

    public ProductRow(int productId, String code, Decimal multiplier, String productName, int priceLevel, Decimal price, String codeTango) {
        this.productId = productId;
        this.code = code;
        isDefault = false;
        this.multiplier = multiplier;
        this.productName = productName;
        this.priceLevel = priceLevel;
        this.price = price;
        // A null CodeTango is stored as an empty string, so codeTango is never null after this
        // constructor.
        if (codeTango == null) {
            codeTango = "";
        }
        this.codeTango = codeTango;
        // A trailing "+" is kept as a flag and stripped from the code.
        if (codeTango.trim().endsWith("+")) {
            // replace removes every "+", not only the last. For example, "A+B+" becomes "AB" with
            // the flag set and is written back as "AB+". Trailing spaces survive: "AB+ " becomes
            // "AB ".
            this.codeTango = codeTango.replace("+", "");
            tangoPlus = true;
        }
    }

    /**
     * Leaves every field at its Java default: null references, 0 and false.
     */
    public ProductRow() {
    }

    /** One Barcode row (the columns of fieldTypes). */
    public ProductRow(ValueMap row) throws DataException3 {
        // ProductId must be present, since intValue is called on it unconditionally. A missing
        // Multiplier becomes MoneyConstants.ONE, a missing PriceLevel 0 and a missing Price null;
        // present decimals are wrapped in new Decimal objects.
        this(row.getInteger("ProductId").intValue(), row.getString("Code"),
                row.getDecimal("Multiplier") != null ? new Decimal(row.getDecimal("Multiplier")) : MoneyConstants.ONE,
                row.getString("ProductName"),
                row.getInteger("PriceLevel") != null ? row.getInteger("PriceLevel").intValue() : 0,
                row.getDecimal("Price") != null ? new Decimal(row.getDecimal("Price")) : null,
                row.getString("CodeTango"));
        // Only an explicit TRUE sets the flag; a null column gives false.
        this.isDefault = Boolean.TRUE.equals(row.getBoolean("IsDefault"));
    }

    public static HashMap fieldTypes() {
        HashMap map = new HashMap();
        map.put("ProductId", FieldType.INTEGER);
        map.put("Code", FieldType.STRING);
        map.put("IsDefault", FieldType.BOOLEAN);
        map.put("Multiplier", FieldType.BIGDECIMAL);
        map.put("ProductName", FieldType.STRING);
        map.put("PriceLevel", FieldType.INTEGER);
        map.put("Price", FieldType.BIGDECIMAL);
        map.put("CodeTango", FieldType.STRING);
        return map;
    }

    public final ArrayList toFieldList() {
        ArrayList list = new ArrayList();
        list.add(ColumnValueFactory.createIntegerValue(productId, "ProductId"));
        list.add(ColumnValueFactory.createStringValue("Code", code));
        // The flag is written as integer 1 or 0, although fieldTypes declares the column BOOLEAN.
        list.add(ColumnValueFactory.createIntegerValue(isDefault ? 1 : 0, "IsDefault"));
        list.add(ColumnValueFactory.createObjectValue("Multiplier", multiplier));
        list.add(ColumnValueFactory.createStringValue("ProductName", productName));
        list.add(ColumnValueFactory.createIntegerValue(priceLevel, "PriceLevel"));
        list.add(ColumnValueFactory.createObjectValue("Price", price));
        String codeTango = this.codeTango;
        if (tangoPlus) {
            codeTango = EnumCodeMappers.concatTwo(codeTango, "+");
        }
        list.add(ColumnValueFactory.createStringValue("CodeTango", codeTango));
        return list;
    }

    @Override
    public final Object clone() {
        // The stripped code contains no "+", so the constructor cannot set tangoPlus and the flag
        // is copied explicitly. The Decimal references are shared with the copy.
        ProductRow copy = new ProductRow(productId, code, multiplier, productName, priceLevel, price, codeTango);
        copy.isDefault = isDefault;
        copy.tangoPlus = tangoPlus;
        return copy;
    }
}
