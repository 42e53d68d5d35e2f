package unnamed;

import android.view.View;

public final class ViewBounds {
    public int left;
    public int top;

    public ViewBounds(int left, int top) {
        this.left = left;
        this.top = top;
    }

    /**
     * Only the left and top of the holder's item view are kept.
     */
    public void captureBounds(RecyclerViewHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }

    public ViewBounds() {
    }
}
