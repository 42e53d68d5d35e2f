package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import pl.com.galnolix.android.inventapp.settings.preference.DualEditTextFragment;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

/**
 * The two pages of a host setting's tabs dialog. variant 0 (the main data exchange host): the host
 * and the alternative host ("&lt;key&gt;/Alternative"). variant 1 (a label server host): the network
 * host and the mobile label printer settings. Pages live in the activity's fragment manager, tagged
 * "f" plus their position.
 */
public final class TabsPagerAdapter extends FragmentStateAdapter {
    public final TabsFragment tabs;
    public final int variant;

    public TabsPagerAdapter(TabsFragment tabs, FragmentActivity activity, int variant) {
        super(activity);
        this.tabs = tabs;
        this.variant = variant;
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return DualEditTextFragment.newInstance(tabs.key, tabs.messageTab1, variant == 0, 0);
        }
        if (variant == 0) {
            return DualEditTextFragment.newInstance(tabs.key + "/Alternative", tabs.messageTab2, true, 1);
        }
        PrinterSettingsFragment fragment = new PrinterSettingsFragment();
        Bundle args = new Bundle();
        args.putString("key", tabs.key);
        args.putInt("message", tabs.messageTab2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
