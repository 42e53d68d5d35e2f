package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Theme list divider under the rows of a vertical product list. showAfterLast tells whether the
 * last row gets a divider too.
 */
public final class ProductListDivider extends DividerItemDecoration {
    public final boolean showAfterLast;

    public ProductListDivider(Context context, boolean showAfterLast) {
        super(context, DividerItemDecoration.VERTICAL);
        this.showAfterLast = showAfterLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!showAfterLast && position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
