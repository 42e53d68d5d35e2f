/*
 * Supplies maps from column name to FieldType for two kinds of element record. Each call builds
 * and returns a new HashMap, so a caller may change its copy without affecting later calls. Both
 * maps store Price and Quantity as BIGDECIMAL and the ordinals, ids and flags as INTEGER. A name
 * absent from a map gets null from get.
 */
package unnamed;

import java.util.HashMap;

public abstract class FieldTypeRegistry implements Cloneable {
    public static HashMap ofKind() {
        HashMap<Object, Object> elementFieldTypes = new HashMap();
        elementFieldTypes.put("Ordinal", FieldType.INTEGER);
        elementFieldTypes.put("Name", FieldType.STRING);
        elementFieldTypes.put("Quantity", FieldType.BIGDECIMAL);
        elementFieldTypes.put("Price", FieldType.BIGDECIMAL);
        elementFieldTypes.put("Type", FieldType.INTEGER);
        elementFieldTypes.put("IsDifferentPrice", FieldType.INTEGER);
        elementFieldTypes.put("GastroElementOrdinal", FieldType.INTEGER);
        return elementFieldTypes;
    }

    public static HashMap getElementFieldTypes() {
        HashMap<Object, Object> elementFieldTypes = new HashMap();
        elementFieldTypes.put("ListOrdinal", FieldType.INTEGER);
        elementFieldTypes.put("Price", FieldType.BIGDECIMAL);
        elementFieldTypes.put("Quantity", FieldType.BIGDECIMAL);
        elementFieldTypes.put("ElementProductId", FieldType.INTEGER);
        elementFieldTypes.put("IsDefault", FieldType.INTEGER);
        elementFieldTypes.put("IsPriceFromProduct", FieldType.INTEGER);
        elementFieldTypes.put("ProductPrice", FieldType.BIGDECIMAL);
        return elementFieldTypes;
    }
}
