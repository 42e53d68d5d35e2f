package unnamed;

import java.util.ArrayList;

/**
 * One product search: the text typed (may be empty), the product groups to search in (null: all
 * groups) and the stock sign filter.
 */
public final class ProductQuery {
    public final String text;
    public final ArrayList groupIds;
    public final Sign sign;

    public ProductQuery(String text, ArrayList groupIds, Sign sign) {
        this.text = text == null ? "" : text;
        this.groupIds = groupIds;
        this.sign = sign == null ? Sign.All : sign;
    }
}
