package unnamed;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

/**
 * Runs after the keyboard settles (TabsFragment.applyWindowState): shows the current page again
 * so the dialog takes its size. kind is kept from the callers (1: the tabs dialog).
 */
public final class TabsDelayedTask implements Runnable {
    public final int kind;
    public final TabsFragment fragment;

    public TabsDelayedTask(int kind, TabsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.viewPager != null && fragment.isAdded()) {
            fragment.selectPage(fragment.viewPager.getCurrentItem());
        }
    }
}
