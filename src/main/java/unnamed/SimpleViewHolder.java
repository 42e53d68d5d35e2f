/*
 * Wraps a given view in a RecyclerView view holder, with a view-type constant of zero.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public static final int defaultViewType = 0;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
