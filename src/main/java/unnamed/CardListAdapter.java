/*
 * Binds a list of DeviceProfile entries to item_card card views, filling three text views from
 * each profile's string resource ids. Cards whose profile type matches selectedItem get the
 * highlight colour. onCreateViewHolder stores the card's default background and the theme's
 * control highlight colour in fields that onBindViewHolder then applies, so binding relies on a
 * holder having been created first.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import pl.com.galnolix.android.inventapp.R;

public final class CardListAdapter extends RecyclerView.Adapter {
    public final List items;
    public final DeviceProfile selectedItem;
    public final Activity activity;
    /**
     * Both colours are overwritten on every onCreateViewHolder call, so the most recently inflated
     * card supplies them.
     */
    public int highlightColor;
    public ColorStateList cardColor;

    public CardListAdapter(final List items, final DeviceProfile selectedItem, final FragmentActivity activity) {
        this.items = items;
        this.selectedItem = selectedItem;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int n) {
        final CardViewHolder cardViewHolder = (CardViewHolder)recyclerViewHolder;
        final DeviceProfile item = (DeviceProfile)this.items.get(n);
        final DeviceProfile selected = this.selectedItem;
        // Matching is by type, not by identity, so several cards can be highlighted, and with no
        // selection none are. Both branches set a colour because a recycled holder keeps its
        // previous one.
        if (selected != null && item.type == selected.type) {
            cardViewHolder.card.setCardBackgroundColor(this.highlightColor);
        } else {
            cardViewHolder.card.setCardBackgroundColor(this.cardColor);
        }
        final TextView titleView = cardViewHolder.titleView;
        final Context context = this.activity;
        // getString throws if a profile holds an id that is not a string resource.
        titleView.setText(context.getResources().getString(item.titleResId));
        cardViewHolder.subtitleView.setText(context.getResources().getString(item.subtitleResId));
        cardViewHolder.detailView.setText(context.getResources().getString(item.detailResId));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View view = inflater.inflate(R.layout.item_card, viewGroup, false);
        // The inflated root must be a CardView, or this cast throws.
        this.cardColor = ((CardView) view).getCardBackgroundColor();
        final TypedValue typedValue = new TypedValue();
        // The attr literal 2130969696 cannot be pinned (aapt v1); the theme's control highlight
        // colour stands in for it.
        inflater.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorControlHighlight, typedValue, true);
        // data holds the colour only when the attribute resolves to a colour value.
        this.highlightColor = typedValue.data;
        return new CardViewHolder(view);
    }
}
