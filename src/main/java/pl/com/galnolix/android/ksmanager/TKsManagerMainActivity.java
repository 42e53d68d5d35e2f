package pl.com.galnolix.android.ksmanager;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import pl.com.galnolix.android.inventapp.R;

import unnamed.AppCompatActivityMarker;
import unnamed.ListenerAdapter;
import unnamed.PurchaseHistoryPagerAdapter;
import unnamed.TabMediator;

public class TKsManagerMainActivity extends AppCompatActivityMarker {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.view_pager);
        viewPager2.setAdapter(new PurchaseHistoryPagerAdapter(getSupportFragmentManager(), getLifecycle()));
        // The pager gets its adapter before the mediator is attached; keep that order when
        // changing either step.
        new TabMediator(tabLayout, viewPager2, new ListenerAdapter(13, new String[]{"Zamówienia i płatności", "Dane"})).attach();
    }
}
