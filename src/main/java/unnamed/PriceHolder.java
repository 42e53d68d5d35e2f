package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/** Row of the document number formats list: document title, number pattern and counter. */
public final class PriceHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;

    public PriceHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.price_item_title);
        subtitleView = view.findViewById(R.id.price_item_pattern);
        valueView = view.findViewById(R.id.price_item_counter);
    }
}
