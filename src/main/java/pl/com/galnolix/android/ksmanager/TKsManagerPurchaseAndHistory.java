/*
 * Builds the license purchase fragment. It fills the header texts with the fiscalization
 * identifier and the app version, lists four fixed license entries, and shows a total of the
 * entries marked enabled. The entries live in items, which both the list adapter and updateTotal
 * use. For that reason updateTotal can run only after onCreateView has created items and
 * totalView. The confirm button and a task posted to the app version view are handed to helper
 * classes together with this fragment.
 */
package pl.com.galnolix.android.ksmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ClickActionListener;
import unnamed.DataException;
import unnamed.DispatchTask2;
import unnamed.InventApp;
import unnamed.LicenseListAdapter;
import unnamed.Logger2;
import unnamed.Measurement;
import unnamed.MoneyConstants;
import unnamed.MultiRoleHandler;

public class TKsManagerPurchaseAndHistory extends Fragment {
    public ArrayList items;
    public final MultiRoleHandler settings;
    public TextView totalView;
    public boolean loaded;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Settings
     * are built from the KSM name and the app-wide logger.
     */
    public TKsManagerPurchaseAndHistory() {
        Logger2 logger = InventApp.logger;
        settings = new MultiRoleHandler("KSM", logger);
        loaded = false;
    }

    /**
     * Sums the amounts of the enabled entries, rounds the sum to two decimals and formats it. With
     * the entries priced 22.5 and 32.42 enabled, the total is 54.92. String.format uses the
     * default locale, so the decimal separator may be a comma.
     */
    public final void updateTotal() {
        double total = 0.0;
        for (Object obj : items) {
            Measurement license = (Measurement) obj;
            if (license.enabled) {
                total += license.amount;
            }
        }
        double rounded = MoneyConstants.valueOf(total).round(2).value.doubleValue();
        String formatted = String.format("%.2f", rounded);

        totalView.setText(getResources().getString(R.string.total_amount, formatted));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_and_history, container, false);
        Button confirmButton = view.findViewById(R.id.confirmButton);
        totalView = view.findViewById(R.id.totalView);
        TextView dateTextView = view.findViewById(R.id.dateTextView);
        TextView versionTextView = view.findViewById(R.id.versionTextView);
        TextView kIdVersion = view.findViewById(R.id.kIdVersion);
        TextView appVersion = view.findViewById(R.id.appVersion);
        // The date is set before the version, so when getAppVersion fails the date stays shown.
        // When the config read throws DataException, the version text is never set and keeps its
        // layout value.
        try {
            String date = ((TAppInvent) InventApp.app).database.getConfigValue("FiscalModule", "FiscalizationDateAndNIP_UniqueNo");
            dateTextView.setText(date);
            versionTextView.setText(InventApp.app.getAppVersion().toVersionString());
        } catch (DataException e) {
            dateTextView.setText("-");
        } catch (Exception e2) {
            versionTextView.setText("0.0.0.0");
        }
        appVersion.post(new DispatchTask2(16, this, kIdVersion, appVersion));

        ListView listView = view.findViewById(R.id.listView);
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.kk_manager_license_header_layout, container, false));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        String[] licenseNames = {"Gastro Demo", "Jan Testowy", "Moduł trift", "Testy modułu nieznanego pochodzenia"};
        String[] licenseStatuses = {"Wyłączony", "Demo do dnia 18.03.2025", "Zakupiony - bezterminowo", "Demo wygasło"};
        double[] licensePrices = {246.0, 22.5, 32.42, 99.0};
        items = new ArrayList();
        for (int i = 0; i < 4; i++) {
            Measurement measurement = new Measurement();
            measurement.name = licenseNames[i];
            measurement.code = licenseStatuses[i];
            measurement.amount = licensePrices[i];
            // Every entry starts disabled, so a total computed before any entry is switched on is
            // 0.00.
            measurement.enabled = false;
            items.add(measurement);
        }
        Context context = inflater.getContext();
        ArrayList arrayList = items;
        listView.setAdapter(new LicenseListAdapter(this, context, arrayList));
        confirmButton.setOnClickListener(new ClickActionListener(7, this));
        // 8 is View.GONE and 0 is View.VISIBLE: a recycler with no child views is hidden and the
        // no-transactions message is shown instead.
        if (recyclerView.getChildCount() == 0) {
            recyclerView.setVisibility(8);
            ((TextView) view.findViewById(R.id.noTransactionsTextView)).setVisibility(0);
        }
        return view;
    }

}
