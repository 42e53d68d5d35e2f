/*
 * Holds a RecyclerView row view and looks up its title TextView once, at construction, rather than
 * on each bind.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public DocumentViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.text_document_holder_title);
    }
}
