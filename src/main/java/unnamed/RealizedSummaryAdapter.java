package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary list of a document that also shows, per line, the quantity already realized
 * (summaryValues, matched to filteredItems by index; see DocumentUtils).
 */
public class RealizedSummaryAdapter extends SortableListAdapter {
    public ArrayList summaryValues = new ArrayList();

    public RealizedSummaryAdapter(List list, DocumentType docType, boolean differentiateDocs, int priceMode) {
        super(list, docType, differentiateDocs, priceMode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof DocumentItemViewHolder) || position >= summaryValues.size()) {
            return;
        }
        DocumentItemViewHolder row = (DocumentItemViewHolder) holder;
        Decimal realized = (Decimal) summaryValues.get(position);
        row.secondaryValueView.setVisibility(View.VISIBLE);
        row.secondaryValueView.setText(realized.format(3));
    }
}
