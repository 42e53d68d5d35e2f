/*
 * RecyclerView holder that looks up the row's TextView once, at creation, so binding can set text
 * without searching the view tree again.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import pl.com.galnolix.android.inventapp.R;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.text_basic_list_item);
    }
}
