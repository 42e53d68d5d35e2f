/*
 * Holds a list row's title and subtitle TextViews, found once when the holder is created. A view
 * that lacks either id leaves that field null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import pl.com.galnolix.android.inventapp.R;

public final class TwoLineViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView subtitleView;
    public final TextView titleView;

    public TwoLineViewHolder2(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.text_list_item_title);
        this.subtitleView = (TextView) view.findViewById(R.id.text_list_item_subtitle);
    }
}
