/*
 * Caches one row's caption text view and remove button, found by id once when the holder is
 * created; a view of another type fails its cast here.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageButton deleteButton;

    public RowViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.text_caption);
        this.deleteButton = (ImageButton) view.findViewById(R.id.btn_remove);
    }
}
