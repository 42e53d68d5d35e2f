package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class MultiTypeAdapter extends RecyclerAdapter {
    public final int kind;
    public Object data;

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
                return ((ArrayList) ((BarcodeFormatList) data).formats).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        switch (kind) {
            case 0:
                TextRowHolder textHolder = (TextRowHolder) viewHolder;
                textHolder.textView.setText((String) ((List) data).get(i));
                return;
            case 1:
                InvoiceRowHolder invoiceHolder = (InvoiceRowHolder) viewHolder;
                InvoiceDocument invoiceDocument = (InvoiceDocument) ((List) data).get(i);
                String str = invoiceDocument.number;
                invoiceHolder.numberView.setText(str);
                invoiceHolder.amountView.setText(invoiceDocument.amountDue.formatPattern("0.00"));
                invoiceHolder.dateView.setText(invoiceDocument.data.format2("yyyy.MM.dd"));
                invoiceHolder.paymentDateView.setText(invoiceDocument.paymentPlan.format2("yyyy.MM.dd"));
                return;
            case 2:
                SummaryRowHolder summaryHolder = (SummaryRowHolder) viewHolder;
                SummaryEntry summaryEntry = (SummaryEntry) ((List) data).get(i);
                summaryHolder.nameView.setText(summaryEntry.name);
                summaryHolder.valueView.setText(summaryEntry.quantity.formatScaled(3));
                summaryHolder.detailView.setVisibility(8);
                return;
            case 3:
                StockRowHolder stockHolder = (StockRowHolder) viewHolder;
                StockEntry stockEntry = (StockEntry) ((List) data).get(i);
                stockHolder.nameView.setText(stockEntry.article.name);
                stockHolder.valueView.setText(stockEntry.quantity.formatScaled(3));
                CalendarDate calendarDate = stockEntry.lastChange;
                if (calendarDate == null) {
                    stockHolder.dateView.setVisibility(4);
                    return;
                } else {
                    stockHolder.dateView.setVisibility(0);
                    stockHolder.dateView.setText(calendarDate.format2("yyyy.MM.dd HH:mm:ss"));
                    return;
                }
            default:
                BarcodeFormatHolder formatHolder = (BarcodeFormatHolder) viewHolder;
                BarcodeFormat barcodeFormat = (BarcodeFormat) ((ArrayList) ((BarcodeFormatList) data).formats).get(i);
                String str2 = new String(barcodeFormat.symbols);
                String mask = barcodeFormat.getMask();
                formatHolder.nameView.setText(str2);
                formatHolder.maskView.setText(mask);
                return;
        }
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (kind) {
            case 0:
                View view = StringUtil.inflate(viewGroup, 2131558557, viewGroup, false);
                TextRowHolder textHolder = new TextRowHolder(view);
                textHolder.textView = (TextView) view.findViewById(2131362083);
                return textHolder;
            case 1:
                return new InvoiceRowHolder(StringUtil.inflate(viewGroup, 2131558562, viewGroup, false));
            case 2:
                return new SummaryRowHolder(StringUtil.inflate(viewGroup, 2131558539, viewGroup, false));
            case 3:
                return new StockRowHolder(StringUtil.inflate(viewGroup, 2131558539, viewGroup, false));
            default:
                return new BarcodeFormatHolder(StringUtil.inflate(viewGroup, 2131558484, viewGroup, false));
        }
    }
}
