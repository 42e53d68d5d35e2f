/*
 * Looks up the five text views of a search result row once in the constructor and keeps them in
 * final fields next to a mutable item field.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import pl.com.galnolix.android.inventapp.R;

public final class ItemSearchRowHolder extends RecyclerView.ViewHolder {
    /**
     * Not set by the constructor, so it stays null until something assigns the row's item.
     */
    public ReceiptItem2 item;
    public final TextView productLine;
    public final TextView productParams;
    public final TextView productValue;
    public final TextView productSequence;
    public final TextView productQuantity;

    public ItemSearchRowHolder(View view) {
        super(view);
        this.productLine = (TextView) view.findViewById(R.id.text_search_product_line);
        this.productParams = (TextView) view.findViewById(2131362856);
        this.productValue = (TextView) view.findViewById(R.id.text_search_product_value);
        this.productSequence = (TextView) view.findViewById(R.id.text_search_product_number);
        this.productQuantity = (TextView) view.findViewById(2131362832);
    }
}
