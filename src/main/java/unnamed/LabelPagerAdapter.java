/*
 * Serves pages from fragments by position, with getCount taken from fragments and each title from
 * titles at the same position; titles must be at least as long as fragments or getPageTitle
 * throws.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per label host in the label buffer dialog; the caller fills fragments and titles.
 */
public final class LabelPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public LabelPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the page on screen is resumed; the other loaded pages stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
