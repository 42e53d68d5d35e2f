package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/**
 * Row with an icon and a label, on the same layout as LabelViewHolder; the adapter hides or tints
 * the icon.
 */
public final class TintedLabelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public TintedLabelViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.item_label_icon);
        label = view.findViewById(R.id.item_label_text);
    }
}
