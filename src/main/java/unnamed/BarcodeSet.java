package unnamed;

import java.util.ArrayList;

/**
 * Barcodes of one product (Barcode rows as ProductRow): items holds them in code order; the
 * default barcode, when the set was read with it, is also kept as defaultRow.
 */
public final class BarcodeSet {
    public final ArrayList items = new ArrayList();
    public ProductRow defaultRow;

    public BarcodeSet(int kind) {
    }

    public BarcodeSet(QueryResult queryResult) throws Exception {
        while (queryResult.next()) {
            ProductRow row = new ProductRow(queryResult.readRow());
            items.add(row);
            if (row.isDefault) {
                defaultRow = row;
            }
        }
    }

    public final void add(ProductRow row) {
        items.add(row);
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /** The barcode row whose code is code; null when there is none. */
    public final ProductRow findByCode(String code) {
        if (code == null) {
            return null;
        }
        for (Object item : items) {
            ProductRow row = (ProductRow) item;
            if (code.equals(row.code)) {
                return row;
            }
        }
        return null;
    }
}
