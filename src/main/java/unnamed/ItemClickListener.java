package unnamed;

import android.view.View;

/**
 * Receives taps and long presses on the items of a RecyclerView (see ItemClickTouchListener).
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
