/*
 * Preference for a numbered printer host, whose key is "KKServer/Host" followed by a number. A
 * click opens TabsFragment on tab 1 when the boolean under the key plus "/MobilePrinter" is true,
 * and on tab 0 otherwise. Between onAttached and onDetached it listens for shared-preference
 * changes. When that flag changes, it rewrites its title and summary to the mobile or label
 * printer strings and refreshes its row.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.DialogPreference;
import pl.com.galnolix.android.inventapp.R;

/**
 * Opens TabsFragment and reacts when the "/MobilePrinter" flag under getKey() changes.
 */
public class TabsDialogPreference extends DialogPreference implements SharedPreferences.OnSharedPreferenceChangeListener {
    public TabsDialogPreference(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected final void onClick() {
        // With any other context type, a click does nothing.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            String tabFragment = "TabsFragment";
            FragmentManager fm = activity.getSupportFragmentManager();
            String number = "KKServer/Host";
            // The number is the text left after removing "KKServer/Host" from getKey(). For example
            // "KKServer/Host2" gives 2. parseInt throws if the rest is empty or not numeric.
            int printerNumber = Integer.parseInt(getKey().replace(number,""));
            boolean isMobilePrinter = getSharedPreferences().getBoolean(getKey() + "/MobilePrinter", false);
            // Arguments in order: initial tab, printer number, the two tab titles, the two
            // messages, this key, and false for isMainDataExchange, which makes TabsFragment use
            // adapter mode 1.
            TabsFragment dialog = TabsFragment.newInstance(isMobilePrinter ? 1 : 0,
                    printerNumber,
                    R.string.title_label_printer_number,
                    R.string.title_mobile_printer_number,
                    R.string.title_label_printer,
                    R.string.hint_mobile_printer_address, getKey(), false);
            dialog.show(fm, tabFragment);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other key are ignored.
        if (key.equals(getKey() + "/MobilePrinter")) {
            boolean isMobilePrinter = sharedPreferences.getBoolean(getKey() + "/MobilePrinter", false);
            int number = Integer.parseInt(getKey().replace("KKServer/Host",""));
            Context context = getContext();

            if (isMobilePrinter) {
                // The printer number fills the format string; for example, key "KKServer/Host3"
                // gives a summary built with 3.
                setSummary(context.getString(R.string.title_mobile_printer_number, number));
                setTitle(context.getString(R.string.title_mobile_printer));
            } else {
                setSummary(context.getString(R.string.title_label_printer_number, number));
                setTitle(context.getString(R.string.title_label_printer));
            }
            // Tells the hosting list to rebind this row so the new title and summary appear.
            notifyChanged();
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Pairs with the registration in onAttached, so a detached preference no longer receives
        // changes.
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
