/*
 * Robolectric tests of the purchase price type preference in the document price section. Both
 * tests open the settings through SettingsScreens, click the preference, and find its dialog by
 * the tag PurchasePriceTypeDialogFragment. One test picks the second radio option, then checks the
 * stored int and that the dialog is no longer showing. The other recreates the activity while the
 * dialog is open, then checks that the dialog is gone and that nothing was written.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The document prices: the option picked for the purchase price type is stored and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPriceSettingsTest {

    @Test
    public void thePurchasePriceTypeIsStored() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat prices = (PreferenceFragmentCompat) SettingsScreens.section(activity, "Headers/DocumentPrice");
        SettingsScreens.click(prices, "Basic/PurchasePriceType");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PurchasePriceTypeDialogFragment");
        assertNotNull("the price type dialog opens", dialog);
        ((RadioButton) dialog.getDialog().findViewById(R.id.option_radio_two)).performClick();
        // The asserts come only after this idle step, so whatever the radio click posted has run
        // before the stored value and the dialog state are read.
        SettingsScreens.idle();
        // The second option is stored as 1, so the stored value counts from zero. The -1 default
        // makes a missing key fail here instead of matching any real option.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("Basic/PurchasePriceType", -1));
        // Either no Dialog object or one that is not showing counts as closed, because a dismissed
        // DialogFragment may no longer hold its Dialog.
        assertTrue("the dialog closes", dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void theOpenPriceTypeDialogClosesWhenTheScreenIsRecreated() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat prices = (PreferenceFragmentCompat) SettingsScreens.section(activity, "Headers/DocumentPrice");
        SettingsScreens.click(prices, "Basic/PurchasePriceType");
        assertNotNull("the price type dialog opens", activity.getSupportFragmentManager().findFragmentByTag("PurchasePriceTypeDialogFragment"));

        SettingsActivity rotated = DialogRecreation.recreated(activity);
        // No option was picked before the recreation, so the dialog must be gone and the -1
        // default must still come back for the key.
        assertNull("the dialog, its key gone, is closed", rotated.getSupportFragmentManager().findFragmentByTag("PurchasePriceTypeDialogFragment"));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(rotated).getInt("Basic/PurchasePriceType", -1));
    }
}
