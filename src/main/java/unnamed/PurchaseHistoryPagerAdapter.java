/*
 * ViewPager2 adapter with two pages, each a new TKsManagerPurchaseAndHistory fragment. Each
 * position, including any out of range, gets the same class with no arguments, so nothing passed
 * from here makes the pages differ.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;

public final class PurchaseHistoryPagerAdapter extends FragmentStateAdapter
{
    public PurchaseHistoryPagerAdapter(FragmentManager fm, Lifecycle lifecycle)
    {
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position)
    {
        // FragmentStateAdapter calls this whenever a page needs a fragment, so it must return a
        // new instance each time rather than a cached one.
        switch(position)
        {
            case 0:
                TKsManagerPurchaseAndHistory tab1 = new TKsManagerPurchaseAndHistory();
                return tab1;

            case 1:
                TKsManagerPurchaseAndHistory tab2 = new TKsManagerPurchaseAndHistory();
                return tab2;
            default:
                return new TKsManagerPurchaseAndHistory();
        }
    }

    @Override
    public int getItemCount()
    {
        // Two tabs, so createFragment is called for positions 0 and 1.
        return 2;
    }
}
