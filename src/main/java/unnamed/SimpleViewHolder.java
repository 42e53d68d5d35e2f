package unnamed;

import android.view.View;

public final class SimpleViewHolder extends RecyclerViewHolder {
    /**
     * Fixed at 0; this holder only wraps the given view.
     */
    public static final int defaultViewType = 0;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
