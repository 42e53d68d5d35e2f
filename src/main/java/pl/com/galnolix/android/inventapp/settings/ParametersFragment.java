/*
 * Reads the stored default list settings, turns them into records and shows them, and reacts to
 * five buttons and a swipe-to-refresh gesture. onCreateView inflates the layout and stores the
 * text views and refresh layout in fields. It then starts a PriorityThread running
 * DispatchRunnable3 with code 26, and wires listener objects that each receive this fragment.
 * loadParameters does blocking database reads and resolves codes through three lookup objects and
 * the store list. It never writes views itself: its results reach the main thread inside a
 * DeferredAction.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ButtonListener;
import unnamed.CacheSession;
import unnamed.CustomerTracker;
import unnamed.DataException2;
import unnamed.DeferredAction;
import unnamed.DispatchHandler;
import unnamed.DispatchRunnable3;
import unnamed.InventApp;
import unnamed.AssortmentRepository;
import unnamed.MoneyConstants;
import unnamed.PriorityThread;
import unnamed.ProductGroup;
import unnamed.StoreInfo;
import unnamed.UnitNameRecord;
import unnamed.ProductValue;

public class ParametersFragment extends Fragment {
    /**
     * These view fields stay null until onCreateView assigns them, so code holding this fragment
     * must not use them before the view exists.
     */
    public AppCompatTextView rateView;
    public AppCompatTextView warehouseView;
    public AppCompatTextView unitView;
    public AppCompatTextView documentView;
    public AppCompatTextView groupView;
    public SwipeRefreshLayout refreshLayout;

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity's inflater is used and the inflater argument is ignored; with a null parent
        // the root's XML layout params are not applied, and the fragment manager attaches the
        // returned view itself.
        @SuppressLint("InflateParams") final View v =
                requireActivity().getLayoutInflater().inflate(R.layout.parameters, null);

        rateView = v.findViewById(R.id.rateTextView);
        warehouseView = v.findViewById(R.id.warehouseTextView);
        unitView = v.findViewById(R.id.unitTextView);
        documentView = v.findViewById(R.id.documentTextView);
        groupView = v.findViewById(R.id.groupTextView);

        final MaterialButton btnUnit = v.findViewById(R.id.btnUnit);
        final MaterialButton btnCust = v.findViewById(R.id.btnCust);
        final MaterialButton btnWare = v.findViewById(R.id.btnWare);
        final MaterialButton btnDoc = v.findViewById(R.id.btnDoc);
        final MaterialButton btnRestore = v.findViewById(R.id.btnRestore);

        refreshLayout = v.findViewById(R.id.swipeRefresh);

        // The thread starts only after every text view and the refresh layout are assigned, so the
        // runnable, which gets this fragment, finds them set; each recreation of the view starts
        // another thread.
        final PriorityThread thread = new PriorityThread(new DispatchRunnable3(26, this));
        thread.start();

        // The int given to ButtonListener selects the action, from 0 for the unit button to 4 for
        // the restore button; reusing an index would give two buttons the same behaviour.
        btnUnit.setOnClickListener(new ButtonListener(this, 0));
        btnCust.setOnClickListener(new ButtonListener(this, 1));
        btnWare.setOnClickListener(new ButtonListener(this, 2));
        btnDoc.setOnClickListener(new ButtonListener(this, 3));
        btnRestore.setOnClickListener(new ButtonListener(this, 4));

        refreshLayout.setOnRefreshListener(new DispatchHandler(25, this));

        return v;
    }

    // Reads the default list settings from the database and shows them on the UI thread.
    public final void loadParameters() {
        // Any DataException2 from the reads or lookups stops the whole load: nothing is posted and
        // the views keep their previous text.
        try {
            final String rateCode = ((TAppInvent) InventApp.app).database.getSettingValue("Wykazy", "DomyslnaStawka");
            final String unitCode = ((TAppInvent) InventApp.app).database.getSettingValue("Wykazy", "DomyslnaJM");
            final String custCode = ((TAppInvent) InventApp.app).database.getSettingValue("Wykazy", "DomyslnyAsortyment");
            final String wareCode = ((TAppInvent) InventApp.app).database.getSettingValue("Wykazy", "DomyslnyMagazy");
            final String docCode = ((TAppInvent) InventApp.app).database.getSettingValue("Wykazy", "DomyslnyMagazynDocelowyMobInw");

            final CustomerTracker customerTracker = ((TAppInvent) InventApp.app).database.getCustomers(true, false);
            final AssortmentRepository assortments = ((TAppInvent) InventApp.app).database.getAssortments(true, false);
            final CacheSession cache = ((TAppInvent) InventApp.app).database.getCache(true, false);

            UnitNameRecord unit = null;
            StoreInfo ware = null;
            ProductValue rate = null;
            ProductGroup cust = null;
            // A missing setting leaves its record null, and that null is passed on to
            // DeferredAction unchanged.
            if (unitCode != null) {
                unit = customerTracker.find(unitCode);
            }
            if (custCode != null) {
                cust = assortments.find(custCode);
            }
            if (rateCode != null) {
                // The stored rate string is parsed, multiplied by MoneyConstants.HUNDRED and cut to
                // an int, so any fraction left after scaling is dropped before the cache lookup.
                rate = cache.getRate(MoneyConstants.parse(rateCode).multiply(MoneyConstants.HUNDRED).value.intValue());
            }
            // docCode wins over wareCode, and each is used only when non-null and
            // MoneyConstants.parse reports it valid. Example: docCode is null and wareCode parses
            // as valid, so the store is found by the wareCode name; if both fail, ware stays null.
            if(docCode != null && MoneyConstants.parse(docCode).isValid()) {
                ware = ((TAppInvent) InventApp.app).database.getStoreList().findByName(docCode);
            } else if(wareCode != null && MoneyConstants.parse(wareCode).isValid()) {
                ware = ((TAppInvent) InventApp.app).database.getStoreList().findByName(wareCode);
            }

            final UnitNameRecord finalUnit = unit;
            final ProductGroup finalCust = cust;
            final ProductValue finalRate = rate;
            final StoreInfo finalWare = ware;

            // Views may only be touched on the main thread. Nothing is posted if the fragment has
            // been detached by the time the load finishes.
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                // DeferredAction gets this fragment, the four resolved values (any may be null)
                // and the code 2.
                activity.runOnUiThread(new DeferredAction(this, finalWare, finalRate, finalUnit, finalCust, 2));
            }

        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
    }
}
