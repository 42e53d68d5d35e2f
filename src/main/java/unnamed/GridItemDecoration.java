/*
 * Item decoration whose onDraw acts only when the RecyclerView uses a YearGridAdapter with a
 * GridLayoutManager. For any other adapter or layout manager it returns without drawing anything.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridItemDecoration extends ListDecoration {
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        if ((recyclerView.getAdapter() instanceof YearGridAdapter) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            YearGridAdapter yearGridAdapter = (YearGridAdapter) recyclerView.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            throw null;
        }
    }
}
