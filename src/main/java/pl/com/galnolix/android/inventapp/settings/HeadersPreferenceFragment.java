/*
 * Shows the root settings list and connects each entry to its action or section.
 * onCreatePreferences inflates xml/pref_headers, sets up the search over the same resource and
 * gives each key in ACTION_KEYS a PreferenceClickListener carrying the key's index. onViewCreated
 * attaches the search and rebuilds its index section by section, and onDestroyView detaches it.
 * The static handlers run the entries' actions. onProfileListClicked and onDeviceProfileChosen
 * work as a pair: the first pushes the profile list onto the back stack, and the second pops it
 * after a choice.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

import java.io.File;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;

import unnamed.DeviceProfile;
import unnamed.DocumentHandle;
import unnamed.ExtensionFileFilter;
import unnamed.FileBrowserAdapter;
import unnamed.FileBrowserListener;
import unnamed.InventApp;
import unnamed.MultiTaskRunnable2;
import unnamed.NavigationUtil;
import unnamed.PreferenceClickListener;
import unnamed.ItemLayout;
import unnamed.PreferenceSearchController;
import unnamed.PreferenceSettingsBuilder;
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;
import unnamed.UiHelpers;
import unnamed.WaitDialog;

/**
 * Root of the settings (xml/pref_headers): the sections open through their app:fragment, the
 * other entries (registration, device profile, archive, changelog, about, logs) through
 * PreferenceClickListener and the static handlers below.
 */
public class HeadersPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * A key's position is the number handed to PreferenceClickListener, so reordering changes
     * which action a key triggers; number 1 is also reused by onProfileListClicked for the profile
     * choice.
     */
    private static final String[] ACTION_KEYS = {"Headers/SerializeApp", "Headers/DeviceProfile", "Headers/Archive",
            "Headers/Changelog", "Headers/About", "Headers/ShowLogs"};

    /** The search of the root finds the settings of every section; a result opens its section (route keys = header keys). */
    private final PreferenceSearchController search = new PreferenceSearchController();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_headers, rootKey);
        search.setupWithFragment(this, R.xml.pref_headers, rootKey);
        for (int i = 0; i < ACTION_KEYS.length; i++) {
            Preference preference = findPreference(ACTION_KEYS[i]);
            // A key missing from the xml resource is skipped rather than failing.
            if (preference != null)
                preference.setOnPreferenceClickListener(new PreferenceClickListener(this, i));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle owner, so the search follows this view and is detached again
        // in onDestroyView.
        search.attach(requireActivity(), getViewLifecycleOwner());
        PreferenceSettingsBuilder builder = new PreferenceSettingsBuilder(search);
        // The routes the sections name for their settings; the others get their section's route below.
        builder.setAppStartDependencies();
        builder.setBarcodeDependencies();
        builder.setKkServerDependencies();
        builder.setDataExchangeDependencies();
        search.clearIndex();
        // Each call passes a section's adding method with the header keys that open it; the data
        // exchange settings are split into two calls with different routes.
        indexSection(builder::addAppStartSettings, PreferenceSettingsBuilder.generalSettingKeys);
        indexSection(builder::addBasicSettings, PreferenceSettingsBuilder.priceSettingKeys);
        indexSection(builder::addBarcodeSettings, PreferenceSettingsBuilder.barcodeSettingKeys);
        indexSection(builder::addKkServerSettings, PreferenceSettingsBuilder.kkServerKeys);
        indexSection(builder::addDataExchangeSettings, PreferenceSettingsBuilder.pcMarketSyncKeys);
        indexSection(builder::addDataExchangeParameters, PreferenceSettingsBuilder.syncTypeKeys);
        indexSection(builder::addServiceOperationsSettings, PreferenceSettingsBuilder.serviceOperationsKeys);
    }

    /** Indexes a section's settings with the route (header keys) that opens their screen. */
    private void indexSection(Runnable add, List<String> route) {
        // The entries this section appends start here; for example, with 12 entries already
        // indexed and 5 added, entries 12 to 16 are checked.
        int first = search.indexedItems.size();
        add.run();
        for (int i = first; i < search.indexedItems.size(); i++) {
            ItemLayout item = search.indexedItems.get(i);
            // Entries that already carry a route keep it; each of the others gets its own copy of
            // the route, so changing one entry's list leaves the rest alone.
            if (item.children == null)
                item.children = new ArrayList<>(route);
        }
    }

    @Override
    public void onDestroyView() {
        // Undone before super.onDestroyView tears the view down; onViewCreated attaches the search
        // again for the next view.
        search.detach();
        search.resetSearchState();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull android.view.Menu menu, @androidx.annotation.NonNull android.view.MenuInflater inflater) {
        search.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull android.view.MenuItem item) {
        // The search gets the item first; only items it does not handle fall through to the
        // default handling.
        return search.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Registration of the copy (online, MultiTaskRunnable2 case 6). */
    public static boolean onSerializeAppClicked(HeadersPreferenceFragment fragment, Preference preference) {
        Activity activity = fragment.requireActivity();
        DocumentHandle handle = new DocumentHandle(new WaitDialog(activity), activity);
        // The registration runs on its own thread named RegisterApp, so the click returns at once
        // while the handle keeps the wait dialog and activity for the task.
        new Thread(new MultiTaskRunnable2(6, InventApp.core, handle, activity), "RegisterApp").start();
        return true;
    }

    /** The device profiles; the chosen one comes back through onDeviceProfileChosen. */
    public static boolean onProfileListClicked(HeadersPreferenceFragment fragment, Preference preference) {
        ProfileListFragment profiles = new ProfileListFragment();
        // Number 1 sends the profile list's choice back through PreferenceClickListener, the same
        // number the DeviceProfile key uses.
        profiles.listener = new PreferenceClickListener(fragment, 1);
        profiles.isRootScreen = false;
        // Replaces the headers in the settings frame and records the change on the back stack,
        // which onDeviceProfileChosen pops after a choice.
        fragment.getParentFragmentManager().beginTransaction()
                .replace(R.id.all_settings_frame, profiles)
                .addToBackStack(null)
                .commit();
        return true;
    }

    /** Same settings as MenuActivity.applySettings, then back to the headers. */
    public static void onDeviceProfileChosen(HeadersPreferenceFragment fragment, DeviceProfile profile) {
        TAppInvent app = (TAppInvent) InventApp.app;
        app.setSelectedProfile(profile);
        SharedPreferences.Editor editor = UiHelpers.preferencesEditor(app);
        editor.putBoolean("CameraBarcodeReader/Enabled", profile.cameraEnabled);
        // apply writes to disk asynchronously; the in-memory preferences hold the new value at
        // once.
        editor.apply();
        // A notice id of 0 means no compatibility notice, since 0 is never a valid resource id.
        if (profile.noticeResId != 0)
            TAppInvent.notifier.showOptionsDialog(fragment.requireActivity(), fragment.getText(R.string.device_compatibilityInformation_caption),
                    fragment.getText(profile.noticeResId), 0, false, null, null);
        // Pops the profile list pushed by onProfileListClicked, returning to the headers.
        fragment.getParentFragmentManager().popBackStack();
    }

    public static boolean onArchiveClicked(HeadersPreferenceFragment fragment, Preference preference) {
        new ArchiveDialog().show(fragment.getParentFragmentManager(), "ArchiveDialog");
        return true;
    }

    public static boolean onChangelogClicked(HeadersPreferenceFragment fragment, Preference preference) {
        NavigationUtil.startActivity(fragment.requireActivity(), new Intent(fragment.requireActivity(), ChangelogActivity.class));
        return true;
    }

    public static boolean onAboutClicked(HeadersPreferenceFragment fragment, Preference preference) {
        NavigationUtil.startActivity(fragment.requireActivity(), new Intent(fragment.requireActivity(), AboutAppInventActivity.class));
        return true;
    }

    /** The event log files (inventapp_N.log) of the data directory; one opens in ShowLogsFragment. */
    public static boolean onShowLogsClicked(HeadersPreferenceFragment fragment, Preference preference) {
        Activity activity = fragment.requireActivity();
        File dataDir = new File(activity.getApplicationInfo().dataDir);
        // Lists only files in the app's data directory that match the "log" extension and
        // "inventapp_" prefix filter.
        FileBrowserAdapter files = new FileBrowserAdapter(activity, dataDir,
                new ExtensionFileFilter(new String[]{"log"}, new String[]{"inventapp_"}));
        // The chosen file is reported to FileBrowserListener with number 1.
        TDialogSelection dialog = new TDialogSelection(fragment.getString(R.string.settings_show_logs), files, new FileBrowserListener(fragment, 1));
        dialog.show(fragment.getParentFragmentManager(), "TAG_MENUITEM_SELECTFILE");
        return true;
    }

    /** Starts the app again from its start screen, which initializes it anew (after data were replaced). */
    public static void bridgeOpenInitScreen(HeadersPreferenceFragment fragment) {
        Activity activity = fragment.requireActivity();
        ((TAppInvent) InventApp.app).shutdown();
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the current task, so MainActivity
        // starts as the only one; finish then ends this activity too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NavigationUtil.startActivity(activity, intent);
        activity.finish();
    }
}
