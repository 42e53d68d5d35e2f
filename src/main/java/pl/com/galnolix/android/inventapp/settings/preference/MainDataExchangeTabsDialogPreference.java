/*
 * A preference whose click opens a TabsFragment dialog in place of DialogPreference's usual
 * dialog. It passes its own key to that dialog, along with the tab titles and the server address
 * title resources.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.DialogPreference;
import pl.com.galnolix.android.inventapp.R;

public class MainDataExchangeTabsDialogPreference extends DialogPreference {

    public MainDataExchangeTabsDialogPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDetached() {
        // Only delegates to the superclass and adds no behaviour.
        super.onDetached();
    }

    @Override
    protected final void onClick() {
        Context context = getContext();
        // If the context is not a FragmentActivity, there is no support FragmentManager, and the
        // click does nothing.
        if (context instanceof FragmentActivity) {
            // The dialog is shown under the tag "TabsFragment".
            FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // The first argument is 1 when the flag under getKey() + "/AlternativeDataExchange" is set,
            // and 0 otherwise.
            TabsFragment.newInstance(
                    getSharedPreferences().getBoolean(getKey() + "/AlternativeDataExchange", false) ? 1 : 0,
                    0, R.string.tab_main_data_exchange, R.string.tab_alternative_data_exchange, R.string.title_data_exchange_server_address,
                    R.string.title_data_exchange_server_address, getKey(), true).show(supportFragmentManager, "TabsFragment");
        }
    }
}
