package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/** Row of the operator list: the operator's name and the profile under it. */
public final class SummaryHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView valueView;

    public SummaryHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.user_item_name);
        valueView = view.findViewById(R.id.user_item_profile);
    }
}
