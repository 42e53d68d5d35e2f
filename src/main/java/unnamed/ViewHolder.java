/*
 * RecyclerView holder for a product label row. It looks up its check box and three text views
 * once, at construction, so binding can reuse them. holder is the only field not set here and
 * starts as null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import pl.com.galnolix.android.inventapp.R;

public final class ViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public ParcelableLabel holder;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;

    public ViewHolder(View view) {
        super(view);
        this.checkBox = (CheckBox) view.findViewById(R.id.check_product_label);
        this.titleView = (TextView) view.findViewById(R.id.text_product_label_title);
        // These two views use literal resource ids rather than R constants. The ids must exist in
        // the row layout, or findViewById returns null.
        this.subtitleView = (TextView) view.findViewById(2131362856);
        this.detailView = (TextView) view.findViewById(2131362832);
    }
}
