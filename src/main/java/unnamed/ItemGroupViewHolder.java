package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a group: its title and a nested list of the group's items. ItemListAdapter looks both
 * views up and sets them after construction.
 */
public final class ItemGroupViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerView list;

    public ItemGroupViewHolder(View view) {
        super(view);
    }
}
