package unnamed;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentManager;

/**
 * A pager adapter whose pages are fragments: the fragments made so far by item id, the fragment
 * manager they live in and the dispatcher of fragment transaction callbacks.
 */
public abstract class PageFragmentAdapter {
    public final LongSparseArray fragments = new LongSparseArray();
    public final FragmentManager fragmentManager;
    public final DispatchHandler dispatchHandler;

    public PageFragmentAdapter(FragmentManager fragmentManager, DispatchHandler dispatchHandler) {
        this.fragmentManager = fragmentManager;
        this.dispatchHandler = dispatchHandler;
    }

    public abstract int getItemCount();
}
