/*
 * Holds the card and its title, subtitle and detail text views, looked up once by id from the item
 * view so the adapter can fill them without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/**
 * One card of CardListAdapter (layout card_list_item): title, subtitle and detail text.
 */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;

    public CardViewHolder(View view) {
        super(view);
        // Each lookup gives null if the inflated layout lacks that id.
        this.card = view.findViewById(R.id.card_item);
        this.titleView = view.findViewById(R.id.card_item_title);
        this.subtitleView = view.findViewById(R.id.card_item_subtitle);
        this.detailView = view.findViewById(R.id.card_item_detail);
    }
}
