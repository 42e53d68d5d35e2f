/*
 * Holds the views of one document line row, each looked up once in the constructor so that filling
 * the row later only sets text and visibility on these fields. item is the only field that can be
 * reassigned; every view reference is final and fixed for the holder's life.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/**
 * One line of a document's item list (layout R.layout.item_document_line): number, name, code, the quantity or the
 * amounts of a completion (expected total, counted quantity, indicator), stock and comments.
 */
public final class DocumentItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor does not set it, so it stays null until a line is assigned to this holder.
     */
    public ReceiptItem2 item;
    public final TextView indexView;
    public final TextView nameView;
    public final TextView codeView;
    public final View indicatorView;
    public final View amountGroup;
    public final TextView amountView;
    public final TextView totalView;
    public final TextView priceView;
    public final TextView discountView;
    public final View nonAmountGroup;
    public final View quantityRow;
    public final TextView quantityView;
    public final TextView valueView;
    public final View lotRow;
    public final View extraRow;
    public final TextView secondaryValueView;
    public final TextView stockView;
    public final TextView comment1View;
    public final TextView comment2View;

    /**
     * findViewById returns null for an id the row view does not contain, so a field can be null
     * when the inflated layout lacks that id.
     */
    public DocumentItemViewHolder(View itemView) {
        super(itemView);
        this.indexView = itemView.findViewById(R.id.doc_item_index);
        this.nameView = itemView.findViewById(R.id.doc_item_name);
        this.codeView = itemView.findViewById(R.id.doc_item_code);
        this.indicatorView = itemView.findViewById(R.id.doc_item_indicator);
        this.amountGroup = itemView.findViewById(R.id.doc_item_amount_group);
        this.amountView = itemView.findViewById(R.id.doc_item_amount);
        this.totalView = itemView.findViewById(R.id.doc_item_total);
        // Bound to the doc_item_counted view, not to a view with a price id.
        this.priceView = itemView.findViewById(R.id.doc_item_counted);
        this.discountView = itemView.findViewById(R.id.doc_item_discount);
        // Bound to the doc_item_quantity_group view.
        this.nonAmountGroup = itemView.findViewById(R.id.doc_item_quantity_group);
        this.quantityRow = itemView.findViewById(R.id.doc_item_quantity_row);
        this.quantityView = itemView.findViewById(R.id.doc_item_quantity);
        this.valueView = itemView.findViewById(R.id.doc_item_value);
        this.lotRow = itemView.findViewById(R.id.doc_item_lot_row);
        this.extraRow = itemView.findViewById(R.id.doc_item_extra_row);
        this.secondaryValueView = itemView.findViewById(R.id.doc_item_secondary_value);
        this.stockView = itemView.findViewById(R.id.doc_item_stock);
        this.comment1View = itemView.findViewById(R.id.doc_item_comment1);
        this.comment2View = itemView.findViewById(R.id.doc_item_comment2);
    }
}
