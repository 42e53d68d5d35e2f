package unnamed;

import java.util.HashMap;

/**
 * One row of GastroTransition: the gastronomy service type (1 gastronomy, 2 catering) of a
 * product, with its VAT rate and the product name.
 */
public final class GastroTransitionMapper {
    public final int serviceType;
    public final int vatRateId;
    public final int productId;
    public final String name;

    public GastroTransitionMapper(ValueMap row) {
        Integer type = row.getInteger("Type");
        Integer vat = row.getInteger("VatRateId");
        Integer product = row.getInteger("ProductId");
        this.serviceType = type == null ? 0 : type;
        this.vatRateId = vat == null ? 0 : vat;
        this.productId = product == null ? 0 : product;
        this.name = row.getString("Name");
    }

    public static HashMap rowMapper() {
        HashMap map = new HashMap();
        map.put("Type", FieldType.INTEGER);
        map.put("VatRateId", FieldType.INTEGER);
        map.put("ProductId", FieldType.INTEGER);
        map.put("Name", FieldType.STRING);
        return map;
    }
}
