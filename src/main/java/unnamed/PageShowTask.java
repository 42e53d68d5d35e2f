package unnamed;

import android.view.View;
import android.view.ViewGroup;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

/**
 * Fits the tabs dialog's pager to the shown page's height and records the page as the last one
 * shown. After the first page the dialog no longer animates.
 */
public final class PageShowTask implements Runnable {
    public final TabsFragment fragment;
    public final boolean animate;
    public final int position;
    public final View pageView;

    public PageShowTask(TabsFragment fragment, boolean animate, int position, View pageView) {
        this.fragment = fragment;
        this.animate = animate;
        this.position = position;
        this.pageView = pageView;
    }

    @Override
    public void run() {
        if (fragment.viewPager == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(pageView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pageView.measure(widthSpec, heightSpec);
        ViewGroup.LayoutParams params = fragment.viewPager.getLayoutParams();
        if (params != null && params.height != pageView.getMeasuredHeight()) {
            params.height = pageView.getMeasuredHeight();
            fragment.viewPager.setLayoutParams(params);
        }
        fragment.lastPosition = position;
        fragment.lastSelectedPage = position;
        if (animate) {
            fragment.animate = false;
        }
    }
}
