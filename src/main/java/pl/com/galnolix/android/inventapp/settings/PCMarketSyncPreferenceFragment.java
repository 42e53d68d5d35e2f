/*
 * Sync settings screen with timer fields, four switches choosing which lists the exchange checks,
 * and two actions that download or import data from the sync host on a worker thread. Demo mode,
 * which is forced when the application has no database, disables most controls in
 * onCreatePreferences; after a download, the store picker or enableSynchroPreferences turns them
 * back on. The SyncTimer and switch listeners set syncConfigChanged, which other code reads and
 * clears through the static accessors. Both worker paths spin on SyncLock before touching data,
 * and they reset the lock and release the wait dialog handle in finally.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextFragment;
import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextPreference;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;

import unnamed.BackPressedCallback;
import unnamed.DataException2;
import unnamed.DialogResult2;
import unnamed.DocumentHandle;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;
import unnamed.WaitDialog;
import unnamed.StoreInfo;
import unnamed.SyncLock;
import unnamed.ThreadUtil;
// Inflated by name from the sync screen's xml (the data exchange hosts, opening TabsFragment).
import pl.com.galnolix.android.inventapp.settings.preference.MainDataExchangeTabsDialogPreference;

public class PCMarketSyncPreferenceFragment extends PreferenceFragmentCompat {

    public static final String TAG = "PCMarketSyncPreferenceFragment";

    private final PreferenceSearchController search = new PreferenceSearchController();

    /**
     * Shared by the four switches, so the "applies at next sync" info appears at most once between
     * resets in onCreatePreferences or onStop, whichever switch is turned on first.
     */
    private boolean switchDialogWasShown;

    SwitchPreferenceCompat productListSwitch;
    SwitchPreferenceCompat productStockSwitch;
    SwitchPreferenceCompat customerListSwitch;
    SwitchPreferenceCompat docsListSwitch;
    /**
     * Holds DataExchange/Timeout; editTextPreference below holds DataExchange/SyncTimer.
     */
    EditTextPreference timeout;

    EditTextPreference editTextPreference;

    /**
     * Set by the SyncTimer range check and the four switch listeners on accepted changes; read and
     * cleared only through isSyncConfigChanged and clearSyncConfigChanged.
     */
    private boolean syncConfigChanged = false;

    /**
     * Returns true, after telling the user that required fields are missing, when the
     * application's sync host string is empty; both action clicks stop there.
     */
    private boolean isHostEmpty() {
        if (((TAppInvent) InventApp.app).getSyncHost().isEmpty()) {
            TAppInvent.notifier.showMessageText(getActivity(), getString(R.string.title_missing_data), getString(R.string.message_fill_required_fields));
            return true;
        }
        return false;
    }

    /**
     * Requires a non-null database; getItems is cast to ArrayList, and a DataException2 from the
     * store query propagates to the caller.
     */
    private static boolean isStoresNotEmpty() throws DataException2 {
        return !((ArrayList<?>) ((TAppInvent) InventApp.app).database.getStoreList().getItems()).isEmpty();
    }

    /**
     * TYPE_CLASS_NUMBER without the signed or decimal flags, so the keyboard offers plain digits
     * only.
     */
    public static void setNumericInputType(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(R.xml.pref_pcmarket_sync, rootKey);
        search.setupWithFragment(this, R.xml.pref_pcmarket_sync, rootKey);

        switchDialogWasShown = false;
        timeout = findPreference("DataExchange/Timeout");
        if (timeout != null) {
            // Timeout goes through onSyncTimerChanged, which checks the parse and updates the live
            // session timer, whereas SyncTimer below goes through the range-checked
            // onTimeoutChanged.
            timeout.setOnBindEditTextListener(editText -> setNumericInputType(editText));
            timeout.setOnPreferenceChangeListener((preference, newValue) -> onSyncTimerChanged(preference, newValue));
        }
        // The exchange password (ServerConfig reads it) is typed as a password.
        EditTextPreference password = findPreference("DataExchange/Password");
        if (password != null) {
            password.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }

        // Demo mode is assumed unless a database exists, in which case the application's flag
        // decides.
        boolean demoMode = true;
        if (((TAppInvent) InventApp.app).database != null) {
            demoMode = ((TAppInvent) InventApp.app).demoMode;
        }

        setUpdateList(demoMode);
        // DownloadProducts stays enabled and clickable in demo mode, unlike UpdateProducts.
        setDownloadList();

        editTextPreference = findPreference("DataExchange/SyncTimer");
        Objects.requireNonNull(editTextPreference);
        // In demo mode SyncTimer and the four switches start disabled; the download path can
        // re-enable them through enableSynchroPreferences or onStoreChosen.
        editTextPreference.setEnabled(!demoMode);
        editTextPreference.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) (pref, newValue) ->
                onTimeoutChanged(pref, newValue));

        productListSwitch = findPreference("DataExchange/CheckProductList");
        Objects.requireNonNull(productListSwitch);
        productListSwitch.setEnabled(!demoMode);
        productListSwitch.setOnPreferenceChangeListener((pref, newValue) -> onProductSwitchChanged(pref, newValue));

        productStockSwitch = findPreference("DataExchange/CheckProductStock");
        Objects.requireNonNull(productStockSwitch);
        productStockSwitch.setEnabled(!demoMode);
        productStockSwitch.setOnPreferenceChangeListener((pref, newValue) -> onStockSwitchChanged(pref, newValue));

        customerListSwitch = findPreference("DataExchange/CheckCustomerList");
        Objects.requireNonNull(customerListSwitch);
        customerListSwitch.setEnabled(!demoMode);
        customerListSwitch.setOnPreferenceChangeListener((pref, newValue) -> onCustomerSwitchChanged(pref, newValue));

        docsListSwitch = findPreference("DataExchange/CheckDocsList");
        Objects.requireNonNull(docsListSwitch);
        docsListSwitch.setEnabled(!demoMode);
        docsListSwitch.setOnPreferenceChangeListener((pref, newValue) -> onDocsSwitchChanged(pref, newValue));

    }

    private void setUpdateList(boolean demoMode) {
        Preference pref = findPreference("DataExchange/UpdateProducts");
        Objects.requireNonNull(pref);
        pref.setEnabled(!demoMode);
        // The click listener is attached only outside demo mode, so a disabled entry also has no
        // action behind it.
        if (!demoMode) {
            pref.setOnPreferenceClickListener(preference -> onUpdateListClick(preference));
        }
    }

    private void setDownloadList() {
        Preference pref = findPreference("DataExchange/DownloadProducts");
        Objects.requireNonNull(pref);
        pref.setOnPreferenceClickListener(preference -> onDownloadListClick(preference));
    }

    @Override
    public void onDestroy() {
        search.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attach in onViewCreated and runs before super, so each view gets its own
        // attach and detach.
        search.detach();
        search.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Route arguments are applied on every resume, after super.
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
        // Attached with the view lifecycle owner; setDataExchangeDependencies runs before
        // clearIndex, and addDataExchangeSettings runs after it.
        search.attach(requireActivity(), getViewLifecycleOwner());

        PreferenceSettingsBuilder builder = new PreferenceSettingsBuilder(search);
        builder.setDataExchangeDependencies();
        search.clearIndex();
        builder.addDataExchangeSettings();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // DoubleEditTextPreference entries get a DoubleEditTextFragment whose arguments carry the
        // preference key; every other type falls through to the default dialog handling.
        DoubleEditTextFragment dialogFragment = null;
        if (preference instanceof DoubleEditTextPreference) {
            String key = preference.getKey();
            dialogFragment = new DoubleEditTextFragment();
            Bundle args = new Bundle(1);
            args.putString("key", key);
            dialogFragment.setArguments(args);
        }

        if (dialogFragment != null) {
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getParentFragmentManager(), "DoubleEditTextPreference");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BackPressedCallback callback = new BackPressedCallback(2, this);
        // Registered with this fragment as lifecycle owner, so the dispatcher only uses the
        // callback while the fragment is started and drops it for good when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    // Access to the sync configuration change flag from outside the fragment.
    public static boolean isSyncConfigChanged(PCMarketSyncPreferenceFragment fragment) {
        return fragment.syncConfigChanged;
    }

    /**
     * Clears the flag; a later accepted SyncTimer or switch change sets it again.
     */
    public static void clearSyncConfigChanged(PCMarketSyncPreferenceFragment fragment) {
        fragment.syncConfigChanged = false;
    }

    /**
     * A value that does not parse as an int is refused; any other is accepted. The live session
     * timer changes only when exchangeConfig exists.
     */
    public static boolean onSyncTimerChanged(Preference preference, Object newValue) {
        TAppInvent app = ((TAppInvent) InventApp.app);
        int timer;
        try {
            timer = Integer.parseInt(newValue.toString());
        } catch (NumberFormatException e) {
            return false;
        }
        if (app.exchangeConfig != null) {
            app.exchangeConfig.session.timer = timer;
        }
        return true;
    }

    /**
     * Accepts SyncTimer values from 10 to 10800 inclusive. An out-of-range value is refused, but
     * the text is clamped to the nearer bound and an alert shown, so "5" ends up stored as "10"
     * and "20000" as "10800". Neither the clamp nor an unparsable entry sets syncConfigChanged.
     */
    private boolean onTimeoutChanged(Preference preference, Object newValue) {
        int timerTimeout;
        try {
            timerTimeout = Integer.parseInt(newValue.toString());
        } catch (NumberFormatException e) {
            return false;
        }
        if (timerTimeout > 10800 || timerTimeout < 10) {
            if (timerTimeout < 10) {
                editTextPreference.setText("10");
                TAppInvent.notifier.showAlertText(getActivity(), getString(R.string.title_value_too_small), getString(R.string.message_min_sync_interval));
            } else {
                editTextPreference.setText("10800");
                TAppInvent.notifier.showAlertText(getActivity(), getString(R.string.title_value_too_large), getString(R.string.message_max_sync_interval));
            }
            return false;
        }

        syncConfigChanged = true;
        return true;
    }

    private boolean onProductSwitchChanged(Preference preference, Object newValue) {
        // Only a switch turned on can trigger the one-time info; turning it off still marks the
        // config changed.
        if (Boolean.parseBoolean(newValue.toString()) && !switchDialogWasShown) {
            switchDialogWasShown = true;
            TAppInvent.notifier.showInfo(getActivity(), R.string.info_change_applies_next_sync);
        }

        syncConfigChanged = true;
        return true;
    }

    private boolean onStockSwitchChanged(Preference preference, Object newValue) {
        if (Boolean.parseBoolean(newValue.toString()) && !switchDialogWasShown) {
            switchDialogWasShown = true;
            TAppInvent.notifier.showInfo(getActivity(), R.string.info_change_applies_next_sync);
        }

        syncConfigChanged = true;
        return true;
    }

    private boolean onCustomerSwitchChanged(Preference preference, Object newValue) {
        if (Boolean.parseBoolean(newValue.toString()) && !switchDialogWasShown) {
            switchDialogWasShown = true;
            TAppInvent.notifier.showInfo(getActivity(), R.string.info_change_applies_next_sync);
        }

        syncConfigChanged = true;
        return true;
    }

    /**
     * Only when docs is turned on and the info has not been shown yet is the SQLite global param
     * SCServerPreComplementVersion read. If it parses as true, the switch is forced off, the
     * warning is logged and shown, and the change is refused without setting switchDialogWasShown,
     * so the check repeats on the next attempt. A failing lookup is only logged, and the change
     * proceeds.
     */
    private boolean onDocsSwitchChanged(Preference preference, Object newValue) {
        if (Boolean.parseBoolean(newValue.toString()) && !switchDialogWasShown) {

            try {
                if (Boolean.parseBoolean(
                        ((TAppInvent) InventApp.app).database.getGlobalParam("SQLite", "SCServerPreComplementVersion")
                )) {
                    InventApp.logger.log(Level.WARNING, getString(R.string.error_server_too_old_complement_list));
                    docsListSwitch.setChecked(false);
                    TAppInvent.notifier.showInfo(getActivity(), R.string.error_server_too_old_complement_list);
                    return false;
                }
            } catch (DataException2 e) {
                InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
            }
            switchDialogWasShown = true;
            TAppInvent.notifier.showInfo(getActivity(), R.string.info_change_applies_next_sync);
        }
        // Turning docs on also checks the product list switch; setChecked does not run that
        // switch's change listener, so its info message is not shown from here.
        if (Boolean.parseBoolean(newValue.toString())) {
            productListSwitch.setChecked(true);
        }

        syncConfigChanged = true;
        return true;
    }

    @Override
    public void onStop() {
        // Reset on stop so the info can appear again when the screen comes back.
        switchDialogWasShown = false;
        super.onStop();
    }

    /**
     * Returns false on every path, so the click is never reported as handled; the work runs on a
     * new named thread.
     */
    private boolean onDownloadListClick(Preference preference) {
        if (isHostEmpty()) return false;

        // Keep-screen-on is set here on the UI thread; the worker clears it only when
        // Basic/ScreenOff is true.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WaitDialog progressDialog = new WaitDialog(requireActivity());
        progressDialog.setTitle(getString(R.string.progress_downloading_data));
        progressDialog.show();

        // The worker posts progress messages through this handle and releases it in finally.
        DocumentHandle documentHandle = new DocumentHandle(progressDialog, getActivity());
        new Thread(() -> runDownloadList(documentHandle), "PCMarketSyncPreferenceFragment.DownloadList").start();

        return false;
    }

    private void runDownloadList(DocumentHandle documentHandle) {
        // Captured at thread start, so finally can still post to this activity if the fragment
        // detaches later; it may already be null.
        final Activity activity = getActivity();
        try {
            // This plain read only chooses the waiting message; the lock is taken by the tryLock
            // loop below, which polls every 25 ms with no time limit.
            if (SyncLock.locked) {
                documentHandle.setMessage(getString(R.string.progress_waiting_for_other_sync));
            }
            // Wait until no other synchronization holds the lock.
            while (!SyncLock.tryLock()) {
                ThreadUtil.sleep(25);
            }

            documentHandle.setMessage("");
            // Raises this worker thread's scheduling priority for the exchange.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

            // The download runs only on a YES answer; any other answer goes straight to finally,
            // which still resets the lock.
            if (TAppInvent.notifier.showQuestionText(getActivity(), getString(R.string.title_download_server_data), getString(R.string.confirm_download_all_data), false) == DialogResult2.YES) {
                TAppInvent.notifier.showMessageText(getActivity(), getString(R.string.dialog_title_attention), getString(R.string.message_database_download_replaces_data));
                documentHandle.setMessage(getString(R.string.progress_data_exchange));
                ((TAppInvent) InventApp.app).downloadDatabase(documentHandle);

                ((TAppInvent) InventApp.app).setCurrentUser(null);
                // After the current user is cleared, the default store is also set to null when
                // getDefaultWarehouseId returns -1.
                if (((TAppInvent) InventApp.app).getDefaultWarehouseId() == -1) {
                    ((TAppInvent) InventApp.app).setDefaultStore(null);
                }
            }
        } catch (Exception e) {
            // Any exception from the lock wait, the dialogs or the download is shown with details,
            // and finally still runs.
            TAppInvent.notifier.showErrorDetails(getActivity(), getString(R.string.dialog_title_error), e.getMessage(), e);
        } finally {

            // SyncLock.locked is reset here on every path, including a non-YES answer and
            // exceptions.
            SyncLock.locked = false;
            documentHandle.release();
            // The screen flag is removed on the activity's UI thread only when Basic/ScreenOff is
            // true (default false); otherwise the flag set by the click stays.
            if (activity != null && EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "Basic/ScreenOff", false)) {
                activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }

            try {
                TAppInvent app = ((TAppInvent) InventApp.app);
                boolean demoMode = app.demoMode;
                // With a default warehouse id of -1 and a non-empty store list, the store picker
                // opens; otherwise the sync preferences are enabled unless in demo mode. demoMode
                // is read after the download, and requireActivity throws if the fragment has
                // detached, which the catch below only logs.
                if (app.getDefaultWarehouseId() == -1 && isStoresNotEmpty()) {
                    requireActivity().runOnUiThread(() -> showStoreList(demoMode));
                } else {
                    if (!demoMode) {
                        requireActivity().runOnUiThread(() -> enableSynchroPreferences());
                    }
                }
            } catch (Exception e) {
                InventApp.logger.logException(Level.WARNING, e.getMessage(), e);
            }
        }
    }

    /**
     * Same flow as onDownloadListClick, but the worker calls importDatabase instead of
     * downloadDatabase.
     */
    private boolean onUpdateListClick(Preference preference) {
        if (isHostEmpty()) return false;

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WaitDialog progressDialog = new WaitDialog(requireActivity());
        progressDialog.setTitle(getString(R.string.progress_downloading_data));
        progressDialog.show();

        DocumentHandle documentHandle = new DocumentHandle(progressDialog, getActivity());
        new Thread(() -> runUpdateList(documentHandle), "PCMarketSyncPreferenceFragment.UpdateList").start();

        return false;
    }

    private void runUpdateList(DocumentHandle documentHandle) {
        final Activity activity = getActivity();
        try {
            if (SyncLock.locked) {
                documentHandle.setMessage(getString(R.string.progress_waiting_for_other_sync));
            }
            // Wait until no other synchronization holds the lock.
            while (!SyncLock.tryLock()) {
                ThreadUtil.sleep(25);
            }
            // Unlike runDownloadList, the waiting message is not cleared once the lock is
            // acquired.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            if (TAppInvent.notifier.showQuestionText(getActivity(), getString(R.string.title_update_lists), getString(R.string.confirm_update_lists), false) == DialogResult2.YES) {
                documentHandle.setMessage(getString(R.string.progress_data_exchange));
                ((TAppInvent) InventApp.app).importDatabase(documentHandle);

                // When getDefaultWarehouseId is -1 and a defaultStore object exists,
                // setDefaultStore is called again with that same store; the current user is
                // cleared afterwards either way.
                if (((TAppInvent) InventApp.app).getDefaultWarehouseId() == -1) {
                    if (((TAppInvent) InventApp.app).defaultStore != null) {
                        ((TAppInvent) InventApp.app).setDefaultStore(((TAppInvent) InventApp.app).defaultStore);
                    }
                }
                ((TAppInvent) InventApp.app).setCurrentUser(null);
            }
        } catch (Exception e) {
            TAppInvent.notifier.showErrorDetails(getActivity(), getString(R.string.dialog_title_error), e.getMessage(), e);
        } finally {

            // Same cleanup as runDownloadList, but no store picker or preference re-enable follows
            // an update.
            SyncLock.locked = false;
            documentHandle.release();
            if (activity != null && EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "Basic/ScreenOff", false)) {
                activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }
    }

    /**
     * Replaces the full panel container with a StoreListFragment and adds it to the back stack, so
     * onStoreChosen can leave it with a back press. The caller passes demoMode as isSynchroEnable,
     * and the listener hands it on to onStoreChosen.
     */
    private void showStoreList(boolean isSynchroEnable) {
        FragmentManager fm = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();

        StoreListFragment fragment = new StoreListFragment();
        fragment.storeListener = store -> onStoreChosen(isSynchroEnable, store);
        fragment.compactLayout = false;
        transaction.replace(R.id.full_panel_container, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    // A store chosen through a MultiTaskCallback result listener arrives here.
    public static void onStoreChosen(PCMarketSyncPreferenceFragment fragment, boolean isSynchroEnable, StoreInfo store) {
        fragment.onStoreChosen(isSynchroEnable, store);
    }

    /**
     * Sets the chosen store as both default and active, sends a back press through the activity's
     * dispatcher, and enables the sync preferences when isSynchroEnable is false. It then asks
     * about a stock update; store.externalId must parse as an int, or parseInt throws
     * NumberFormatException.
     */
    private void onStoreChosen(boolean isSynchroEnable, StoreInfo store) {
        ((TAppInvent) InventApp.app).setDefaultStore(store);
        ((TAppInvent) InventApp.app).setActiveStore(store);

        if (getActivity() != null) {
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }

        if (!isSynchroEnable) {
            enableSynchroPreferences();
        }

        // If the fragment was detached in the meantime, the stock prompt is skipped but the stores
        // stay set.
        if (isAdded()) {
            ((TAppInvent) InventApp.app).askStockUpdate(
                    requireActivity(),
                    Integer.parseInt(store.externalId)
            );
        }
    }

    // Enables or disables the synchronization preferences from a runnable posted to the UI thread.
    public static void updateSyncState(PCMarketSyncPreferenceFragment fragment, boolean enabled) {
        fragment.setSynchroPreferencesEnable(enabled);
    }

    private void enableSynchroPreferences() {
        setSynchroPreferencesEnable(true);
    }

    /**
     * All five controls must already be found; requireNonNull throws NullPointerException if this
     * runs before onCreatePreferences has assigned them.
     */
    private void setSynchroPreferencesEnable(boolean v) {
        Preference pref = productListSwitch;
        Objects.requireNonNull(pref);
        pref.setEnabled(v);

        pref = productStockSwitch;
        Objects.requireNonNull(pref);
        pref.setEnabled(v);

        pref = customerListSwitch;
        Objects.requireNonNull(pref);
        pref.setEnabled(v);

        pref = docsListSwitch;
        Objects.requireNonNull(pref);
        pref.setEnabled(v);

        pref = editTextPreference;
        Objects.requireNonNull(pref);
        pref.setEnabled(v);
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull android.view.Menu menu, @androidx.annotation.NonNull android.view.MenuInflater inflater) {
        search.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull android.view.MenuItem item) {
        // The search controller gets each menu item first; unhandled items go to the default
        // handling.
        return search.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
