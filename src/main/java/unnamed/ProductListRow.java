/*
 * Copies the current row of a product query cursor into final fields, so ProductListAdapter can
 * bind and identify rows after the cursor moves on. The caller must put the cursor on a row before
 * constructing, and every value is looked up by column name.
 */
package unnamed;

import android.database.Cursor;

/**
 * One product row read by column name. A column missing from the query gives index -1 rather than
 * a name error.
 */
public final class ProductListRow {
    public final int productId;
    public final String externalId;
    public final String barcode;
    public final String name;
    public final String price;
    public final String stockAmount;
    public final String pkwiu;
    public final String index;


    public final String storeCode;

    public ProductListRow(Cursor cursor) {

        // productId is what getItemId returns and what a row tap hands on to load the full
        // product.
        this.productId = cursor.getInt(cursor.getColumnIndex("ProductId"));
        this.externalId = cursor.getString(cursor.getColumnIndex("ExternalId"));
        this.barcode = cursor.getString(cursor.getColumnIndex("Barcode_DefaultBarcode"));
        this.name = cursor.getString(cursor.getColumnIndex("Name"));
        this.price = cursor.getString(cursor.getColumnIndex("Price1"));
        cursor.getInt(cursor.getColumnIndex("ProductType"));
        this.stockAmount = cursor.getString(cursor.getColumnIndex("StockAmount"));
        this.pkwiu = cursor.getString(cursor.getColumnIndex("Pkwiu"));
        this.index = cursor.getString(cursor.getColumnIndex("Indeks"));

        this.storeCode = cursor.getString(cursor.getColumnIndex("KodSklepu"));
    }
}
