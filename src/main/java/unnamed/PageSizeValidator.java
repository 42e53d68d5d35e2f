/*
 * Page check for ViewPager2 that fails unless a page view's width and height are both
 * match_parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class PageSizeValidator implements PageDecorator
{
    @Override
    public final void validatePage(final View view) {
        // The cast throws if the page's layout params are not RecyclerLayoutParams.
        final ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerLayoutParams)view.getLayoutParams();
        // -1 is the platform's MATCH_PARENT value. Only a page matching the parent in both
        // directions passes.
        if (marginLayoutParams.width == -1 && marginLayoutParams.height == -1) {
            return;
        }
        Checks.fail("Pages must fill the whole ViewPager2 (use match_parent)");
    }
}
