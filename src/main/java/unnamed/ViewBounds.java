/*
 * Records the left and top position of a RecyclerView item view, either given directly or read
 * from a view holder.
 */
package unnamed;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewBounds {
    public int left;
    public int top;

    public ViewBounds(int left, int top) {
        this.left = left;
        this.top = top;
    }

    /**
     * Overwrites both fields with the item view's current layout position relative to its parent.
     */
    public void captureBounds(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }

    public ViewBounds() {
    }
}
