package unnamed;

import android.view.ViewTreeObserver;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

/**
 * First draw of the tabs dialog's pager: shows the initial page once, then removes itself. kind is
 * kept from the callers (1: the tabs dialog).
 */
public final class FragmentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final TabsFragment fragment;

    public FragmentPreDrawListener(int kind, TabsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (fragment.viewPager != null) {
            fragment.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
            fragment.selectPage(fragment.viewPager.getCurrentItem());
        }
        return true;
    }
}
