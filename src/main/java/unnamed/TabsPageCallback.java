package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

/**
 * Page changes of the tabs dialog: the selected page is shown and the others hidden. kind is kept
 * from the callers (2: the tabs dialog).
 */
public final class TabsPageCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final TabsFragment fragment;

    public TabsPageCallback(int kind, TabsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.lastPosition != position) {
            fragment.selectPage(position);
        }
    }
}
