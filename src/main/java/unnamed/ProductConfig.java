/*
 * Builds a product configuration from a ValueMap record, falling back to defaults where a value is
 * absent: 0 for integers, 1 for the conversion factor and 0 for the quantities. The Znaczenie code
 * becomes a kind by scanning StringUtil.values(3) for the value whose UiHelpers code matches, and
 * kind 2 then overrides the options and factor. readField turns an integer or decimal column into
 * an int according to its field type. fieldTypes gives a column-to-type map.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Pomocnicza klasa służąca do przechowywania konfiguracji produktu
 */
public final class ProductConfig {

    public int productId = 0;
    public int packageId = 0;
    public int packId;
    /**
     * Stays 3 unless some kind value's code matches the Znaczenie column.
     */
    public int kind = 3;
    public int order = 0;
    public int option1 = 0;
    public int option2 = 0;
    public int option3 = 0;
    public Decimal factor = MoneyConstants.ZERO;
    public Decimal minQuantity = MoneyConstants.ZERO;
    public Decimal maxQuantity = MoneyConstants.ZERO;

    public ProductConfig(ValueMap record) {
        packId = 0;
        // Keys in fields are upper case, hence the toUpperCase in each presence check.
        if (record.fields.containsKey("ProductId".toUpperCase()))
            productId = record.getInteger("ProductId");

        if (record.fields.containsKey("PackageId".toUpperCase()))
            packageId = record.getInteger("PackageId");

        readField(record, "TowId");

        packId = readField(record, "OpakId");

        order = readField(record, "Kolejnosc");

        int kindCode = readField(record, "Znaczenie");
        // The first match wins. Because readField returns 0 for a missing column, a kind whose
        // code is 0 is picked when Znaczenie is absent.
        for (int kindValue : StringUtil.values(3))
            if (UiHelpers.getCodeForType(kindValue) == kindCode) {
                kind = kindValue;
                break;
            }

        // Unlike the columns above, Opcja1-3 are read with no presence check; a null result
        // becomes 0.
        Integer option1Value = record.getInteger("Opcja1");
        option1 = (option1Value != null ? option1Value : 0);

        Integer option2Value = record.getInteger("Opcja2");
        option2 = (option2Value != null ? option2Value : 0);

        Integer option3Value = record.getInteger("Opcja3");
        option3 = (option3Value != null ? option3Value : 0);

        BigDecimal conv = BigDecimal.ONE;
        BigDecimal zeroDecimal = BigDecimal.ZERO;

        // A null factor falls back to 1, while null min and max quantities fall back to 0.
        BigDecimal convValue = record.getDecimal("Przelicznik");
        if (convValue == null)
            convValue = conv;
        factor = new Decimal(convValue);

        BigDecimal minQuantityValue = record.getDecimal("MinIlosc");
        if (minQuantityValue == null)
            minQuantityValue = zeroDecimal;
        minQuantity = new Decimal(minQuantityValue);

        BigDecimal maxQuantityValue = record.getDecimal("MaxIlosc");
        if (maxQuantityValue == null)
            maxQuantityValue = zeroDecimal;
        maxQuantity = new Decimal(maxQuantityValue);

        // Dla znaczenia 2 opcje i przelicznik są wymuszone
        if (kind == 2) {
            option1 = 1;
            option2 = 0;
            factor = MoneyConstants.ONE;
        }
    }

    @SneakyThrows
    public static int readField(ValueMap record, String fieldName) {
        int result = 0;

        // An absent column yields 0. A column that is listed but whose entry or value is null ends
        // in DataException3, thrown undeclared through SneakyThrows.
        if (record.fields.containsKey(fieldName.toUpperCase())) {
            FieldEntry fi = record.fields.get(fieldName.toUpperCase());
            if (fi == null) {
                throw new DataException3("Brak pola: " + fieldName);
            }

            try {
                // 2: pole dziesiętne, 4: pole całkowite
                switch (fi.type.ordinal()) {
                    case 2:
                        // intValue drops the fraction, e.g. 2.75 becomes 2, and values beyond int
                        // range wrap. Any other type ordinal leaves the result at 0.
                        result = record.getDecimal(fieldName).intValue();
                        break;
                    case 4:
                        result = record.getInteger(fieldName);
                        break;
                }
            } catch (NullPointerException e) {
                throw new DataException3("Błąd podczas odczytu pola " + fieldName, e);
            }
        }

        return result;
    }

    public static HashMap fieldTypes() {
        // Lists ten columns; TowId and OpakId, which the constructor reads through readField, are
        // not among them.
        HashMap ftList = new HashMap<String, FieldType>();

        ftList.put("ProductId", FieldType.INTEGER);
        ftList.put("PackageId", FieldType.INTEGER);
        ftList.put("Znaczenie", FieldType.INTEGER);
        ftList.put("Kolejnosc", FieldType.INTEGER);
        ftList.put("Opcja1", FieldType.INTEGER);
        ftList.put("Opcja2", FieldType.INTEGER);
        ftList.put("Opcja3", FieldType.INTEGER);
        ftList.put("Przelicznik", FieldType.BIGDECIMAL);
        ftList.put("MinIlosc", FieldType.BIGDECIMAL);
        ftList.put("MaxIlosc", FieldType.BIGDECIMAL);

        return ftList;
    }

}
