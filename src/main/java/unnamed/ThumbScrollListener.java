package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the FastScrollerDecoration thumbs with the list: after each scroll it works out which
 * scrollbars are needed, where their thumbs sit and how long they are, and shows them.
 */
public final class ThumbScrollListener extends RecyclerView.OnScrollListener {
    public final FastScrollerDecoration decoration;

    public ThumbScrollListener(FastScrollerDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FastScrollerDecoration d = this.decoration;
        int offsetX = recyclerView.computeHorizontalScrollOffset();
        int offsetY = recyclerView.computeVerticalScrollOffset();
        int verticalContentLength = recyclerView.computeVerticalScrollRange();
        int verticalVisibleLength = d.viewHeight;
        // A scrollbar is needed when the content is longer than the view, and the view is at least
        // the minimum range (the constructor's margin value) long.
        d.verticalVisible = verticalContentLength - verticalVisibleLength > 0 && d.viewHeight >= d.margin;
        int horizontalContentLength = recyclerView.computeHorizontalScrollRange();
        int horizontalVisibleLength = d.viewWidth;
        d.horizontalVisible = horizontalContentLength - horizontalVisibleLength > 0 && d.viewWidth >= d.margin;
        if (!d.verticalVisible && !d.horizontalVisible) {
            if (d.state != 0) {
                d.setState(0);
            }
            return;
        }
        if (d.verticalVisible) {
            float middleScreenPos = offsetY + verticalVisibleLength / 2.0f;
            d.thumbCenterY = (int) ((verticalVisibleLength * middleScreenPos) / verticalContentLength);
            d.scrollbarHeight = Math.min(verticalVisibleLength, (verticalVisibleLength * verticalVisibleLength) / verticalContentLength);
        }
        if (d.horizontalVisible) {
            float middleScreenPos = offsetX + horizontalVisibleLength / 2.0f;
            d.thumbCenterX = (int) ((horizontalVisibleLength * middleScreenPos) / horizontalContentLength);
            d.thumbHeight = Math.min(horizontalVisibleLength, (horizontalVisibleLength * horizontalVisibleLength) / horizontalContentLength);
        }
        if (d.state == 0 || d.state == 1) {
            d.setState(1);
        }
    }
}
