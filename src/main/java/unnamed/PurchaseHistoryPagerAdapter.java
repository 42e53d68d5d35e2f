package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;

public final class PurchaseHistoryPagerAdapter extends FragmentTabAdapter
{
    public PurchaseHistoryPagerAdapter(FragmentManager fm, HostLifecycle lifecycle)
    {
        super(fm, lifecycle);
    }

    @Override
    public Fragment getItem(int position)
    {
        // Every position, including any outside 0..1, gets a new TKsManagerPurchaseAndHistory
        // built without arguments.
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
    public int getCount()
    {
        // Two tabs, so getItem is called for positions 0 and 1.
        return 2;
    }
}
