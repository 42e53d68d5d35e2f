package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change effect of the menu pager (MenuMainSwipeFragment): the page moving out fades.
 */
public final class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f)
            page.setAlpha(0f);
        else
            page.setAlpha(1f - Math.abs(position));
    }
}
