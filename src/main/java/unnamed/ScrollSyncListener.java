/*
 * On every scroll of a list, passes that list and the two views it was built with to
 * updateScrollIndicators; changes in scroll state are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

public final class ScrollSyncListener implements AbsListView.OnScrollListener {

    public final View mDualPane;
    public final View mActivityView;

    public ScrollSyncListener(final View dualPane, final View activityView) {
        mDualPane = dualPane;
        mActivityView = activityView;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        MessageButtonHolder.updateScrollIndicators(view, mDualPane, mActivityView);
    }
}
