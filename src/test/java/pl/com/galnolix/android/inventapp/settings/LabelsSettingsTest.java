package pl.com.galnolix.android.inventapp.settings;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The labels screen: a KK label printer row opens its tabs; the mobile printer tab stores its settings; the document printer stores the vendor and connection picked; both take a label width typed with a decimal comma. */
@RunWith(RobolectricTestRunner.class)
public class LabelsSettingsTest {

    @Test
    public void aLabelPrinterRowStoresItsMobilePrinter() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat labels = (PreferenceFragmentCompat) SettingsScreens.section(activity, "KKServer");
        SettingsScreens.click(labels, "KKServer/Host1");
        TabsFragment tabs = (TabsFragment) activity.getSupportFragmentManager().findFragmentByTag("TabsFragment");
        assertNotNull("the printer tabs open", tabs);
        assertTrue(tabs.getDialog().isShowing());
        tabs.tabLayout.getTabAt(1).select();
        SettingsScreens.layOut(tabs.getDialog().getWindow().getDecorView());
        Fragment printer = activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertTrue("the mobile printer tab is shown", printer instanceof PrinterSettingsFragment && printer.isVisible());
        android.widget.Spinner type = printer.requireView().findViewById(R.id.spinner_printer_type);
        type.setSelection(3); // Zebra
        SettingsScreens.layOut(tabs.getDialog().getWindow().getDecorView());
        ((android.widget.EditText) printer.requireView().findViewById(R.id.edit_label_width)).setText("50,5");
        tabs.getDialog().findViewById(R.id.btn_quantity).performClick();
        SettingsScreens.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("stored as the ordinal of Zebra", 3, prefs.getInt("KKServer/Host1/PrinterType", 0));
        assertEquals("1", prefs.getString("KKServer/Host1/Columns", null));
        assertTrue(prefs.getBoolean("KKServer/Host1/MobilePrinter", false));
        assertEquals("a decimal comma is taken", "50.5", prefs.getString("KKServer/Host1/LabelWidth2", null));
    }

    @Test
    public void theDocumentPrinterStoresTheVendorAndConnectionPicked() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        PreferenceFragmentCompat labels = (PreferenceFragmentCompat) SettingsScreens.section(activity, "KKServer");
        SettingsScreens.click(labels, "DocumentPrinter/1");
        DocumentPrinterFragment printer = (DocumentPrinterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        assertNotNull("the document printer settings open", printer);
        android.view.View window = printer.getDialog().getWindow().getDecorView();
        SettingsScreens.layOut(window);
        android.widget.Spinner vendor = window.findViewById(R.id.spinnerPrintType);
        assertEquals("Godex MX30", vendor.getItemAtPosition(1));
        vendor.setSelection(1);
        SettingsScreens.layOut(window);
        assertEquals("the connection is offered for this vendor", android.view.View.VISIBLE, printer.connectionContainer.getVisibility());
        android.widget.Spinner connection = window.findViewById(R.id.spinnerConnectType);
        assertEquals("USB", connection.getItemAtPosition(2));
        connection.setSelection(2);
        SettingsScreens.layOut(window);
        ((android.widget.EditText) window.findViewById(R.id.editTextTemperature)).setText("57,5");
        window.findViewById(R.id.BtnSettingsPositive).performClick();
        SettingsScreens.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("stored as the code of Godex MX30", 1, prefs.getInt("DocumentPrinter/1/PrinterType", -1));
        assertEquals("stored as the code of USB", 3, prefs.getInt("DocumentPrinter/1/ConnectionType", -1));
        assertEquals("57mm", prefs.getString("DocumentPrinter/1/PrintFormat", null));
        assertEquals("a decimal comma is taken", "57.5", prefs.getString("DocumentPrinter/1/LabelWidth2", null));
    }
}
