/*
 * Activity that hosts the salesman customer list: it places a fresh SalesmanCustomerListFragment
 * in its container on every onCreate. It keeps the screen on unless the "Basic/ScreenOff"
 * preference is true, and reports CUSTOMER_LIST_ACTIVITY as its restore route.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ActivityType;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;

/**
 * Klasa wyświetlająca Activity listy kontrahentów.
 */
public class CustomerListActivity extends BaseActivity {

    /**
     * Zdarzenie cyklu życia aktywności.
     *
     * @param savedInstanceState - poprzedni stan aktywności.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView, so the views inflated
        // afterwards use it.
        setTheme(2132017166);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_list);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(fragmentManager, 0, 0);
        transaction.replace(R.id.activity_customer_list_fragment_container, new SalesmanCustomerListFragment(), null);
        transaction.commit();

        final TAppInvent app = (TAppInvent) InventApp.app;
        // The preference defaults to false when it is missing, which keeps the screen on.
        if (!EnumCodeMappers.getBooleanPreference(app, "Basic/ScreenOff", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public final ActivityType getRestoreRoute() {
        return ActivityType.CUSTOMER_LIST_ACTIVITY;
    }
}
