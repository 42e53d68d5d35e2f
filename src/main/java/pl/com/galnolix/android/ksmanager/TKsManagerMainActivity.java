/*
 * Builds a two-tab screen: a ViewPager2 fed by the purchase-history adapter and a tab strip linked
 * to it. The tabs are labelled for orders and payments and for data.
 */
package pl.com.galnolix.android.ksmanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ListenerAdapter;
import unnamed.PurchaseHistoryPagerAdapter;

public class TKsManagerMainActivity extends AppCompatActivity {
    /** The tab shown first. */
    public static final int DEFAULT_PAGE = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_manager_main);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.view_pager);
        viewPager2.setAdapter(new PurchaseHistoryPagerAdapter(getSupportFragmentManager(), getLifecycle()));
        // The mediator throws if it is attached before the pager has an adapter, so setAdapter
        // must come first.
        new TabLayoutMediator(tabLayout, viewPager2, new ListenerAdapter(13, new String[]{"Zamówienia i płatności", "Dane"})).attach();
    }
}
