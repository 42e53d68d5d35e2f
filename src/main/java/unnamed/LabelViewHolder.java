/*
 * Keeps the row's text view and icon view, each looked up once by id from the inflated row, so
 * binding a reused row only sets their content.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/**
 * Row with an icon and a label.
 */
public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final ImageView icon;

    public LabelViewHolder(View view) {
        super(view);
        label = view.findViewById(R.id.item_label_text);
        icon = view.findViewById(R.id.item_label_icon);
    }
}
