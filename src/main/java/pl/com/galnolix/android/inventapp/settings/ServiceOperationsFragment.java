/*
 * Runs maintenance actions from a preference screen: three preference keys get ServiceAction
 * objects, and item events start background clean-up tasks behind a wait dialog. The search
 * controller follows the fragment lifecycle. It is set up with the same XML and root key in
 * onCreatePreferences, then attached and given search entries in onViewCreated. onDestroyView
 * detaches and resets it, onDestroy reports the end, and every resume applies route arguments.
 * deleteOldFiles removes type-3 log files older than a given date.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CalendarDate;
import unnamed.ClearDataTask;
import unnamed.DateConverter;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.LabelledCode;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;
import unnamed.WaitDialog;
import unnamed.ServiceAction;

public class ServiceOperationsFragment extends PreferenceFragmentCompat implements ItemEventListener {
    /**
     * Created with the fragment, so it outlives each view and is attached and detached once per
     * view.
     */
    public final PreferenceSearchController searchController = new PreferenceSearchController();

    @Override
    public final void onItemEvent(View view, int source, Object parameters, String key) {

        // parameters must be a CalendarDate or null; any other type throws ClassCastException
        // before the key is checked.
        final CalendarDate date = (CalendarDate) parameters;

        // key must be non-null; keys other than these two do nothing.
        if (key.equals("CleanDocuments")) {
            // The dialog is shown on the calling thread before the worker starts; ClearDataTask
            // gets mode 0 here and 1 in the logs branch, and both threads carry the same name.
            final WaitDialog dialog = new WaitDialog(this.requireActivity());
            dialog.show();
            final DocumentHandle helper = new DocumentHandle(dialog, this.requireActivity());
            final Thread thread = new Thread(new ClearDataTask(this, date, helper, 0), "DeleteDataDialog.CleanDatabase");
            thread.start();
        } else if (key.equals("CleaLogs")) {
            final WaitDialog dialog = new WaitDialog(this.requireActivity());
            dialog.show();
            final DocumentHandle helper = new DocumentHandle(dialog, this.requireActivity());
            final Thread thread = new Thread(new ClearDataTask(this, date, helper, 1), "DeleteDataDialog.CleanDatabase");
            thread.start();
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_service_operations, rootKey);
        searchController.setupWithFragment(this, R.xml.preferences_service_operations, rootKey);

        // findPreference returns null for a key absent from the XML and the call on it then
        // throws, so these keys must match the resource.
        findPreference("ServiceOperations/CleaningDatabase").setOnPreferenceClickListener(new ServiceAction(this, 2));

        findPreference("ServiceOperations/CleaningLocalLabelBuffer").setOnPreferenceClickListener(new ServiceAction(this, 0));

        findPreference("ServiceOperations/CleaningLogs").setOnPreferenceClickListener(new ServiceAction(this, 1));
    }

    @Override
    public final void onDestroy() {
        searchController.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        searchController.detach();
        // Search state is reset each time the view goes, while onFragmentDestroyed runs only when
        // the fragment itself is destroyed.
        searchController.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        PreferenceSearchController.applyRouteArguments(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        final RecyclerView listView = view.findViewById(R.id.recycler_view);
        if (listView != null) {
            // Items may draw into the list padding, and true is stored under the
            // preference_indented_by_icon tag key.
            listView.setClipToPadding(false);
            listView.setTag(R.id.preference_indented_by_icon, true);
        }
        searchController.attach(requireActivity(), getViewLifecycleOwner());
        PreferenceSettingsBuilder builder = new PreferenceSettingsBuilder(searchController);
        // Each view creation repeats these steps in this order: register three keys as extra
        // results under serviceOperationsKeys, clear the index, then let the builder add the
        // service settings.
        searchController.putExtraResults(PreferenceSettingsBuilder.serviceOperationsKeys, "ServiceOperations/CleaningDatabase");
        searchController.putExtraResults(PreferenceSettingsBuilder.serviceOperationsKeys, "ServiceOperations/CleaningLocalLabelBuffer");
        searchController.putExtraResults(PreferenceSettingsBuilder.serviceOperationsKeys, "ServiceOperations/CleaningLogs");
        searchController.clearIndex();
        builder.addServiceOperationsSettings();
    }

    /**
     * Only specs with code 3 are checked, each as a file in the app's data directory, and missing
     * files are skipped. A file is deleted when newestDate compares after its last-modified date,
     * so a file from the same date is kept. requireActivity throws if the fragment is detached.
     */
    public final void deleteOldFiles(final CalendarDate newestDate) {
        final ArrayList<LabelledCode> specs = TAppInvent.getLogFileSpecs();
        for (LabelledCode spec : specs) {
            final int type = spec.code;
            final String fileName = spec.name;
            if (type == 3) {
                final File file = new File(requireActivity().getApplicationInfo().dataDir + "/" + fileName);
                if (file.exists()) {
                    final CalendarDate fileNewestDate = DateConverter.fromMillis(file.lastModified());
                    if (newestDate.compareToDate(fileNewestDate) > 0) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            InventApp.logger.log(Level.WARNING, this.getString(R.string.log_log_deletion_error, fileName));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull android.view.Menu menu, @androidx.annotation.NonNull android.view.MenuInflater inflater) {
        searchController.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull android.view.MenuItem item) {
        // The search controller sees the item first; super handles it only when the controller
        // returns false.
        return searchController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
