/*
 * Builds the list settings screen from pref_pcmarket_lists. Three of its entries and one fragment
 * result are wired to MarketListsAction instances that differ only by an integer code. The
 * PreferenceSearchController is set up with the same xml in onCreatePreferences and attached to
 * each new view in onViewCreated. It is detached and reset in onDestroyView and told of
 * destruction in onDestroy, so its attachment follows the view lifecycle while the controller
 * itself lives as long as the fragment.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.InventApp;
import unnamed.MarketListsAction;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;

public class PCMarketListsFragment extends PreferenceFragmentCompat {

    public final PreferenceSearchController search = new PreferenceSearchController();

    /**
     * True unless the application has a database that reports demo mode off; recomputed on each
     * onCreatePreferences call.
     */
    public boolean demoMode;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(R.xml.pref_pcmarket_lists, rootKey);
        search.setupWithFragment(this, R.xml.pref_pcmarket_lists, rootKey);

        // With no database the screen falls back to demo behaviour, so ChangeStore stays disabled.
        demoMode = true;
        if (((TAppInvent) InventApp.app).database != null) {
            demoMode = ((TAppInvent) InventApp.app).demoMode;
        }

        Preference pref = findPreference("DataExchange/ChangeStore");
        Objects.requireNonNull(pref);
        pref.setEnabled(!demoMode);
        // In demo mode ChangeStore is shown disabled and gets no click listener at all, while the
        // two entries below stay clickable in either mode.
        if (!demoMode) {
            pref.setOnPreferenceClickListener(new MarketListsAction(this, 2));
        }

        pref = findPreference("DataExchange/ChangeCustomerType");
        Objects.requireNonNull(pref);
        pref.setOnPreferenceClickListener(new MarketListsAction(this, 0));

        pref = findPreference("DataExchange/Parameters");
        Objects.requireNonNull(pref);
        pref.setOnPreferenceClickListener(new MarketListsAction(this, 3));
    }

    @Override
    public void onDestroy() {
        search.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        search.detach();
        search.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceSearchController.applyRouteArguments(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(androidx.preference.R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            recyclerView.setTag(R.id.preference_indented_by_icon, true);
        }

        // Bound to the view lifecycle owner, so the listener is dropped with the view and
        // registered again for each new view; a result posted under "update_customer_list" to the
        // parent fragment manager reaches MarketListsAction with code 1.
        getParentFragmentManager().setFragmentResultListener(
                "update_customer_list",
                getViewLifecycleOwner(),
                new MarketListsAction(this, 1));

        search.attach(requireActivity(), getViewLifecycleOwner());

        PreferenceSettingsBuilder builder = new PreferenceSettingsBuilder(search);
        // The three keys are registered under syncTypeKeys before clearIndex runs, and
        // addDataExchangeParameters runs last, after the clear.
        search.putExtraResults(PreferenceSettingsBuilder.syncTypeKeys, "DataExchange/ChangeStore");
        search.putExtraResults(PreferenceSettingsBuilder.syncTypeKeys, "DataExchange/ChangeCustomerType");
        search.putExtraResults(PreferenceSettingsBuilder.syncTypeKeys, "DataExchange/Parameters");
        search.clearIndex();
        builder.addDataExchangeParameters();
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull android.view.Menu menu, @androidx.annotation.NonNull android.view.MenuInflater inflater) {
        search.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull android.view.MenuItem item) {
        // The search controller gets first claim on each menu item; only items it does not handle
        // fall through to the default handling.
        return search.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
