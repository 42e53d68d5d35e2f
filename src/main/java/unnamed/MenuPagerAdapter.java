/*
 * Supplies pages to the main menu pager: position n is the n-th fragment of the list given at
 * construction, and the page count is that list's size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main menu pager (MenuMainSwipeFragment): the given fragments in order.
 */
public final class MenuPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;

    public MenuPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // Only the page on screen is resumed; the others stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
