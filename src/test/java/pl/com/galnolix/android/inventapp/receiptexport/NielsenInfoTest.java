/*
 * Checks the receipt export info screen on a fresh install. The test writes the registration flags
 * into the default shared preferences and the module's parameters into the app database under
 * "TPK". It then builds the activity and waits for its progress bar to hide and its views to fill
 * before it compares each status text with the expected string or composed value. Last, it clicks
 * send, sees the progress appear, and waits until both the progress bar and the status message are
 * gone.
 */
package pl.com.galnolix.android.inventapp.receiptexport;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.receiptexport.NielsenInfoActivity;
import unnamed.PosRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The receipt export info screen: its status texts from the settings and the TPK configuration, and its send action. */
@RunWith(RobolectricTestRunner.class)
public class NielsenInfoTest {

    /**
     * Casts the found view to TextView, so an id that is missing or belongs to another view type
     * throws instead of returning text.
     */
    private static String text(NielsenInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registeredModuleShowsItsDataAndSendRunsToItsEnd() throws Exception {
        TAppInvent app = (TAppInvent) FreshInstall.launched().getApplication();
        // commit() writes synchronously, so the flags are stored before the activity is built and
        // reads them; apply() would write later.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("TPK/Registered", true)
                .putBoolean("TPK/Enabled", true).putString("TPK/RegistrationDate", "2026-03-02 10:15:00").commit();
        PosRepository db = app.database;
        // Each pair is a parameter name and its value. The address block expected below is
        // composed from them: FullName, then Street, Building and Local as "Polna 5/2", then
        // PostalCode and City.
        String[][] config = {{"FullName", "Sklep Testowy"}, {"Street", "Polna"}, {"Building", "5"}, {"Local", "2"},
                {"PostalCode", "00-950"}, {"City", "Warszawa"}, {"AutoRegistration", "false"}, {"ClosedState", "Otwarty"},
                {"HaltApp", "Nie"}, {"Version", "1.4"}, {"VersionDate", "2026-01-10"}};
        // Every parameter is stored under the same module key "TPK" that the preference keys use
        // as a prefix.
        for (String[] entry : config) db.saveConfigParam("TPK", entry[0], entry[1]);

        NielsenInfoActivity activity = Robolectric.buildActivity(NielsenInfoActivity.class).setup().get();
        // Waits up to 5000 ms. The text check matters as well as the hidden bar: "Otwarty" is the
        // ClosedState value, so it proves the database values reached the views.
        assertTrue("the module state is read", FreshInstall.runUntil(
                () -> activity.progressBar.getVisibility() == View.GONE && text(activity, R.id.registrationStatusView).equals("Otwarty"), 5000));
        // With both the Registered and Enabled flags true, the title is expected to be the third
        // registration stage's string.
        assertEquals(activity.getString(R.string.tpk_info_registration_stage_3), text(activity, R.id.statusTitleView));
        assertEquals(activity.getString(R.string.tpk_info_state_enabled), text(activity, R.id.enableStatusView));
        assertEquals(activity.getString(R.string.tpk_info_is_registered), text(activity, R.id.moduleStateView));
        assertEquals("2026-03-02 10:15:00", text(activity, R.id.registrationDateView));
        assertEquals("Sklep Testowy\nPolna 5/2\n00-950 Warszawa", text(activity, R.id.masterDataDetailView));
        assertEquals(activity.getString(R.string.tpk_info_registered), text(activity, R.id.registeredView));
        // Composed from Version, then VersionDate in parentheses, then HaltApp after a comma.
        assertEquals("1.4 (2026-01-10), Nie", text(activity, R.id.statusMessageView));

        // Sending shows its progress and ends; the code holds no transport, so nothing else happens.
        Button send = activity.findViewById(R.id.sendButton);
        assertTrue(send.isEnabled());
        send.performClick();
        // Checked right after the click, with no waiting, so the progress bar must become visible
        // within the click itself.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // The send action counts as ended only when the progress bar and the status message are
        // both hidden.
        assertTrue("the send action ends", FreshInstall.runUntil(() -> activity.progressBar.getVisibility() == View.GONE
                && activity.statusMessageView.getVisibility() == View.GONE, 5000));
    }
}
