/*
 * Shows the label settings screen from a preference resource and disables the label server host
 * field while the app is in online mode. Dialog preferences pass through
 * onDisplayPreferenceDialog, which routes the document printer entry to its own fragment with the
 * key and a description string as arguments.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterPreference;
// Inflated by name from xml/pref_labels (the KK label printers, each opening its TabsFragment).
import pl.com.galnolix.android.inventapp.settings.preference.TabsDialogPreference;

public class LabelsPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_labels, rootKey);
        // Without a data module isOnlineMode is not called and true is used, so the host field
        // starts disabled.
        boolean isOnLineMode = TAppInvent.getInstance().getDataModule()!=null ? TAppInvent.getInstance().isOnlineMode() : true;
        // requireNonNull throws if the resource has no preference with this key, so the key must
        // match the one in pref_labels.
        Objects.requireNonNull((EditTextPreference) findPreference("KKServer/Host")).setEnabled(!isOnLineMode);
    }

    /**
     * The document printer entry opens DocumentPrinterFragment with its key and description; other
     * dialog preferences use the library dialogs.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof DocumentPrinterPreference) {
            DocumentPrinterFragment dialog = new DocumentPrinterFragment();
            Bundle args = new Bundle();
            args.putString("key", preference.getKey());
            args.putInt("description", R.string.settings_Printers_Document_Printer_Desc_Label);
            dialog.setArguments(args);
            // Lets the dialog reach this fragment through getTargetFragment.
            dialog.setTargetFragment(this, 0);
            // Uses the same tag the preference library gives its own preference dialogs.
            dialog.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }
}
