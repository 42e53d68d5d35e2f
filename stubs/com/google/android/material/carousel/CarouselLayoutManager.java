// Stand-in for com.google.android.material.carousel.CarouselLayoutManager (material 1.9+; the
// material 1.4.0 has no carousel). Only the members the app's code calls: a
// plain layout manager whose keyline state is refreshed by laying the children out again.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** Recomputes the item sizes after the carousel's size changed. */
    public void refreshKeylineState() {
        requestLayout();
    }
}
