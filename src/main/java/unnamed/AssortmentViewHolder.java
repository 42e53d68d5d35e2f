/*
 * Holds direct references to the views of one assortment row, looked up once when the holder is
 * created so later binding can reuse them instead of searching the view tree again.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class AssortmentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final View rootView;

    public final CheckBox selectCheckBox;
    public final TextView nameText;
    public final TextView codeText;
    public final TextView quantityText;
    public final TextView priceText;
    public final TextView unitText;
    public final TextView totalText;
    public final TextView stockText;
    public final TextView discountText;
    public final TextView noteText;
    public final TextView barcodeText;

    public AssortmentViewHolder(final View rootView) {
        super(rootView);
        this.rootView = rootView;

        // The checkbox is found under the assortment_drag id. If the row layout lacks any of these
        // ids, that field is null, and a view of another type makes its cast throw
        // ClassCastException.
        selectCheckBox = (CheckBox)rootView.findViewById(R.id.assortment_drag);
        nameText = (TextView)rootView.findViewById(R.id.assortment_row_name);
        codeText = (TextView)rootView.findViewById(R.id.assortment_row_code);
        quantityText = (TextView)rootView.findViewById(R.id.assortment_row_quantity);

        priceText = (TextView)rootView.findViewById(R.id.assortment_row_price);
        unitText = (TextView)rootView.findViewById(R.id.assortment_row_unit);
        totalText = (TextView)rootView.findViewById(R.id.assortment_row_total);

        stockText = (TextView)rootView.findViewById(R.id.assortment_row_stock);
        discountText = (TextView)rootView.findViewById(R.id.assortment_row_discount);

        noteText = (TextView)rootView.findViewById(R.id.assortment_row_note);

        // Unlike the other fields, the barcode view uses an id without the assortment_row prefix.
        barcodeText = (TextView)rootView.findViewById(R.id.barcode);
    }
}
