package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class TwoLineViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * findViewById returns null for an ID missing from the layout, which would leave that field
     * null.
     */
    public TwoLineViewHolder2(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(2131363034);
        this.subtitleView = (TextView) view.findViewById(2131363035);
    }
}
