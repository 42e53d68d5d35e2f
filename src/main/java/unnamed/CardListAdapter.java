package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public final class CardListAdapter extends RecyclerAdapter {
    public final List items;
    public final CardItem selectedItem;
    public final Activity activity;
    public int highlightColor;

    public CardListAdapter(final List items, final CardItem selectedItem, final FragmentActivity activity) {
        this.items = items;
        this.selectedItem = selectedItem;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerViewHolder recyclerViewHolder, final int n) {
        final CardViewHolder cardViewHolder = (CardViewHolder)recyclerViewHolder;
        final CardItem item = (CardItem)this.items.get(n);
        final CardItem selected = this.selectedItem;
        if (selected != null && item.id == selected.id) {
            cardViewHolder.card.setCardBackgroundColor(this.highlightColor);
        }
        final TextView titleView = cardViewHolder.titleView;
        final Context context = this.activity;
        titleView.setText(context.getResources().getString(item.titleResId));
        cardViewHolder.subtitleView.setText(context.getResources().getString(item.subtitleResId));
        cardViewHolder.detailView.setText(context.getResources().getString(item.detailResId));
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View view = inflater.inflate(2131558604, viewGroup, false);
        final TypedValue typedValue = new TypedValue();
        inflater.getContext().getTheme().resolveAttribute(2130969696, typedValue, true);
        this.highlightColor = typedValue.data;
        return new CardViewHolder(view);
    }
}
