/*
 * Looks up one list row's checkbox and eight text views by id once, when the holder is created, so
 * binding code can reuse them.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox selectionBox;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView quantityView;
    public final TextView priceView;
    public final TextView unitView;
    public final TextView totalView;
    public final TextView dateView;
    public final TextView statusView;

    /**
     * findViewById gives null for an id missing from the layout. A view of another type fails its
     * cast here rather than at bind time. Some fields use differently named ids, such as totalView
     * with valueTextView.
     */
    public ItemViewHolder(View view) {
        super(view);
        this.selectionBox = (CheckBox) view.findViewById(R.id.checkBox);
        this.titleView = (TextView) view.findViewById(R.id.nameTextView);
        this.subtitleView = (TextView) view.findViewById(R.id.subCaptionTextView);
        this.quantityView = (TextView) view.findViewById(R.id.quantityTextView);
        this.priceView = (TextView) view.findViewById(R.id.bruttoPriceTextView);
        this.unitView = (TextView) view.findViewById(R.id.bruttoPriceUnitTextView);
        this.totalView = (TextView) view.findViewById(R.id.valueTextView);
        this.dateView = (TextView) view.findViewById(R.id.dateTextView);
        this.statusView = (TextView) view.findViewById(R.id.todoTextView);
    }
}
