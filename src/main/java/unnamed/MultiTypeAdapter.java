/*
 * RecyclerView adapter whose kind is fixed at construction. That kind alone picks the cast of
 * data, the item count, the holder class, the inflated layout and how a row is bound. The three
 * switches must stay in step, because a holder made for one kind is cast to that same kind's type
 * when it is bound.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

/**
 * Simple lists by kind: 0 text rows (String), 1 invoices with amount due (InvoiceDocument),
 * 2 product stock per shop (StockEntry), 3 product stock per store (StoreProductStock), any other
 * kind barcode formats (BarcodeFormatList).
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Used in every switch. Values above 3 all fall into the barcode-format branch.
     */
    public final int kind;
    /**
     * Must hold a List (kinds 0 to 3) or a BarcodeFormatList (any other kind) before the
     * RecyclerView asks for a count. The one-argument constructor leaves it null.
     */
    public Object data;

    public static final class TextRowHolder extends RecyclerView.ViewHolder {
        /**
         * Not set by the constructor. onCreateViewHolder fills it in, so holders must come from
         * this adapter.
         */
        public TextView textView;

        public TextRowHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class InvoiceRowHolder extends RecyclerView.ViewHolder {
        public final TextView numberView;
        public final TextView amountView;
        public final TextView dateView;
        public final TextView paymentDateView;

        public InvoiceRowHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.invoice_row_number);
            amountView = itemView.findViewById(R.id.invoice_row_amount);
            dateView = itemView.findViewById(R.id.invoice_row_date);
            paymentDateView = itemView.findViewById(R.id.invoice_row_payment_date);
        }
    }

    /** Row of name, value and an optional detail line (layout R.layout.item_name_value_detail). */
    public static class SummaryRowHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView valueView;
        public final TextView detailView;

        public SummaryRowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.summary_row_name);
            valueView = itemView.findViewById(R.id.summary_row_value);
            detailView = itemView.findViewById(R.id.summary_row_detail);
        }
    }

    public static final class StockRowHolder extends SummaryRowHolder {
        /**
         * Points at the same TextView as detailView, so kind 3 shows its timestamp in the detail
         * line of the shared layout.
         */
        public final TextView dateView;

        public StockRowHolder(View itemView) {
            super(itemView);
            dateView = detailView;
        }
    }

    public static final class BarcodeFormatHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView maskView;

        public BarcodeFormatHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.barcode_format_row_name);
            maskView = itemView.findViewById(R.id.barcode_format_row_mask);
        }
    }

    public MultiTypeAdapter(int kind) {
        super();
        this.kind = kind;
    }

    public MultiTypeAdapter(int kind, Object data) {
        super();
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final int getItemCount() {
        // Each List kind counts list elements. The barcode kind counts the formats list inside the
        // container, not the container itself.
        switch (kind) {
            case 0:
                return ((List) data).size();
            case 1:
                return ((List) data).size();
            case 2:
                return ((List) data).size();
            case 3:
                return ((List) data).size();
            default:
                return ((BarcodeFormatList) data).formats.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (kind) {
            case 0:
                TextRowHolder textHolder = (TextRowHolder) viewHolder;
                // The position indexes straight into the list, so the list must not change size
                // without the adapter being notified.
                textHolder.textView.setText((String) ((List) data).get(i));
                return;
            case 1:
                InvoiceRowHolder invoiceHolder = (InvoiceRowHolder) viewHolder;
                CustomerInvoice invoiceDocument = (CustomerInvoice) ((List) data).get(i);
                String str = invoiceDocument.number;
                invoiceHolder.numberView.setText(str);
                // The amount is formatted with the pattern 0.00, and both dates use year.month.day
                // without a time.
                invoiceHolder.amountView.setText(invoiceDocument.amountDue.format("0.00"));
                invoiceHolder.dateView.setText(invoiceDocument.data.format("yyyy.MM.dd"));
                invoiceHolder.paymentDateView.setText(invoiceDocument.paymentPlan.format("yyyy.MM.dd"));
                return;
            case 2:
                SummaryRowHolder summaryHolder = (SummaryRowHolder) viewHolder;
                StockEntry stockEntry = (StockEntry) ((List) data).get(i);
                summaryHolder.nameView.setText(stockEntry.storeName);
                summaryHolder.valueView.setText(stockEntry.amount.formatWithScale(3));
                // GONE collapses the detail line so the row shows only name and value. The line is
                // never made visible again, which holds as long as this adapter never binds
                // another kind.
                summaryHolder.detailView.setVisibility(View.GONE);
                return;
            case 3:
                StockRowHolder stockHolder = (StockRowHolder) viewHolder;
                StoreProductStock storeStock = (StoreProductStock) ((List) data).get(i);
                stockHolder.nameView.setText(storeStock.store.name);
                stockHolder.valueView.setText(storeStock.quantity.formatWithScale(3));
                CalendarDate calendarDate = storeStock.lastUpdate;
                // INVISIBLE keeps the line's space, so rows with and without a date keep the same
                // height.
                if (calendarDate == null) {
                    stockHolder.dateView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    // Visibility is set back explicitly because recycled holders keep the
                    // INVISIBLE state from a row that had no date.
                    stockHolder.dateView.setVisibility(View.VISIBLE);
                    stockHolder.dateView.setText(calendarDate.format("yyyy.MM.dd HH:mm:ss"));
                    return;
                }
            default:
                BarcodeFormatHolder formatHolder = (BarcodeFormatHolder) viewHolder;
                BarcodeFormat barcodeFormat = (BarcodeFormat) ((BarcodeFormatList) data).formats.get(i);
                // The format's name is turned into a new String, and the mask text comes from
                // buildMask() on each bind.
                String str2 = new String(barcodeFormat.name);
                String mask = barcodeFormat.buildMask();
                formatHolder.nameView.setText(str2);
                formatHolder.maskView.setText(mask);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, because each adapter instance has exactly one row
        // kind.
        switch (kind) {
            case 0:
                // Kind 0 is the only holder whose TextView is looked up here rather than in its
                // constructor.
                View view = StringUtil.inflate(viewGroup, R.layout.item_text_row, viewGroup, false);
                TextRowHolder textHolder = new TextRowHolder(view);
                textHolder.textView = (TextView) view.findViewById(R.id.text_row_content);
                return textHolder;
            case 1:
                return new InvoiceRowHolder(StringUtil.inflate(viewGroup, R.layout.item_receivable_invoice, viewGroup, false));
            case 2:
                return new SummaryRowHolder(StringUtil.inflate(viewGroup, R.layout.item_name_value_detail, viewGroup, false));
            case 3:
                // Kinds 2 and 3 share the name, value and detail layout. Only the holder class
                // differs.
                return new StockRowHolder(StringUtil.inflate(viewGroup, R.layout.item_name_value_detail, viewGroup, false));
            default:
                return new BarcodeFormatHolder(StringUtil.inflate(viewGroup, R.layout.item_barcode_format, viewGroup, false));
        }
    }
}
