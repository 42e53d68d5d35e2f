package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.com.galnolix.android.inventapp.R;

/**
 * Rows of the assortment (product group) dialog: one level of groups. A click on a row selects the
 * group (AssortmentClickListener action 0); the button of a group with children shows them
 * (action 1). The row of the selected group is shown selected.
 */
public final class AssortmentAdapter extends RecyclerView.Adapter<AssortmentAdapter.RowHolder> {
    public final List items;
    public final Object host;
    public final Integer selectedId;

    public AssortmentAdapter(List items, Object host, Integer selectedId) {
        this.items = items;
        this.host = host;
        this.selectedId = selectedId;
    }

    /** A plain list of stores (the target store list): rows show the name only. */
    public AssortmentAdapter(List items) {
        this(items, null, null);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.assortment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (items.get(position) instanceof StoreInfo) {
            holder.nameView.setText(((StoreInfo) items.get(position)).name);
            holder.childrenButton.setVisibility(View.INVISIBLE);
            return;
        }
        ProductGroup group = (ProductGroup) items.get(position);
        holder.nameView.setText(group.name);
        holder.itemView.setSelected(selectedId != null && selectedId.intValue() == group.groupId);
        holder.itemView.setOnClickListener(new AssortmentClickListener(this, group, 0));
        if (group.children != null && !group.children.isEmpty()) {
            holder.childrenButton.setVisibility(View.VISIBLE);
            holder.childrenButton.setOnClickListener(new AssortmentClickListener(this, group, 1));
        } else {
            holder.childrenButton.setVisibility(View.INVISIBLE);
            holder.childrenButton.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageButton childrenButton;

        public RowHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.assortment_name);
            childrenButton = view.findViewById(R.id.assortment_children);
        }
    }
}
