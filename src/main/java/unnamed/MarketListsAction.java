package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketListsFragment;
import pl.com.galnolix.android.inventapp.settings.ParametersFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseCustomerTypeDialog;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;

/**
 * Actions of the lists screen. kind: 0 opens the customer type choice, 1 (the
 * "update_customer_list" result of that choice) logs the change, 2 opens the store list
 * and makes the picked store the default, 3 opens the default list parameters.
 */
public final class MarketListsAction implements Preference.OnPreferenceClickListener, FragmentResultListener {
    public final PCMarketListsFragment fragment;
    public final int kind;

    public MarketListsAction(PCMarketListsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentManager fm = fragment.getParentFragmentManager();
        switch (kind) {
            case 0: {
                // Shown on the same manager that carries the "update_customer_list" listener.
                new ChooseCustomerTypeDialog().show(fm, "ChooseCustomerTypeDialog");
                return true;
            }
            case 2: {
                StoreListFragment storeList = new StoreListFragment();
                storeList.compactLayout = false;
                storeList.storeListener = store -> {
                    ((TAppInvent) InventApp.app).setDefaultStore(store);
                    if (fragment.getActivity() != null) {
                        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                };
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.full_panel_container, storeList, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
            }
            case 3: {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.full_panel_container, new ParametersFragment(), null);
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // kind 1: the customer types were saved in the database; the next customer list
        // synchronisation takes them. The change is logged.
        InventApp.logger.log(Level.INFO, "Customer types changed (" + requestKey + ")");
    }
}
