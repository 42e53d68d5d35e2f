/*
 * Robolectric tests of the labels section, reached through the key KKServer. The KK host row opens
 * TabsFragment. Selecting tab 1 and laying out the window creates the PrinterSettingsFragment
 * tagged f1, and btn_quantity then stores its values under KKServer/Host1. The document printer
 * row opens DocumentPrinterFragment under the preference library's dialog tag and stores with
 * BtnSettingsPositive. chooseTemplate opens the template list, taps a file by name and returns the
 * preview dialog; the preview's positive button stores the chosen name.
 */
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
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogImage;
import unnamed.BitmapCacheHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The labels screen: a KK label printer row opens its tabs; the mobile printer tab stores its settings; the document printer stores the vendor and connection picked; both take a label width typed with a decimal comma; a template file chosen and accepted in its preview is stored, and a second choice replaces the first's cached preview. */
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
        // Tab 1 is the mobile printer tab. The layout pass that follows creates its page, which is
        // looked up as f1.
        tabs.tabLayout.getTabAt(1).select();
        SettingsScreens.layOut(tabs.getDialog().getWindow().getDecorView());
        Fragment printer = activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertTrue("the mobile printer tab is shown", printer instanceof PrinterSettingsFragment && printer.isVisible());
        android.widget.Spinner type = printer.requireView().findViewById(R.id.spinner_printer_type);
        type.setSelection(3); // Zebra
        // A second layout pass runs after the type changes and before the width field is filled.
        SettingsScreens.layOut(tabs.getDialog().getWindow().getDecorView());
        ((android.widget.EditText) printer.requireView().findViewById(R.id.edit_label_width)).setText("50,5");
        tabs.getDialog().findViewById(R.id.btn_quantity).performClick();
        SettingsScreens.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The type is stored as the spinner position, 3. Columns come back as 1 although the test
        // never set them. The typed 50,5 is stored as 50.5.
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
        // Picking the vendor at position 1 must make the connection container visible before a
        // connection can be chosen.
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
        // Spinner positions and stored codes differ: the vendor at position 1 is stored as 1, but
        // the connection at position 2 is stored as 3.
        assertEquals("stored as the code of USB", 3, prefs.getInt("DocumentPrinter/1/ConnectionType", -1));
        assertEquals("57mm", prefs.getString("DocumentPrinter/1/PrintFormat", null));
        // The 57,5 typed into the editTextTemperature field yields both the print format 57mm and
        // the label width 57.5.
        assertEquals("a decimal comma is taken", "57.5", prefs.getString("DocumentPrinter/1/LabelWidth2", null));
    }

    @Test
    public void aChosenTemplateIsStoredAndASecondChoiceReplacesItsPreview() throws Exception {
        SettingsActivity activity = SettingsScreens.open();
        java.io.File labels = new java.io.File(activity.getFilesDir(), "labels");
        labels.mkdirs();
        // Two templates are written under files/labels, 45 by 30 and 40 by 40; the preview check
        // relies on the second being square.
        java.nio.file.Files.write(new java.io.File(labels, "cena.kks").toPath(), "SIZE 45 30\nTEXT 2 2 4 Cena\n".getBytes());
        java.nio.file.Files.write(new java.io.File(labels, "polka.kks").toPath(), "SIZE 40 40\nTEXT 2 2 4 Polka\n".getBytes());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) SettingsScreens.section(activity, "KKServer");
        SettingsScreens.click(settings, "KKServer/Host1");
        TabsFragment tabs = (TabsFragment) activity.getSupportFragmentManager().findFragmentByTag("TabsFragment");
        tabs.tabLayout.getTabAt(1).select();
        SettingsScreens.layOut(tabs.getDialog().getWindow().getDecorView());
        PrinterSettingsFragment printer = (PrinterSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");

        DialogImage first = chooseTemplate(activity, printer, "cena.kks");
        // Accepting the first preview stores its name and shows it on the printer tab.
        first.getDialog().findViewById(R.id.btnPositive).performClick();
        SettingsScreens.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("cena.kks", prefs.getString("KKServer/Host1/TemplateFileName", null));
        assertEquals("cena.kks", ((android.widget.TextView) printer.requireView().findViewById(R.id.text_printer_template_name)).getText().toString());

        DialogImage second = chooseTemplate(activity, printer, "polka.kks");
        // 800 is the preview height expected for the 40 by 40 template.
        assertEquals("the square template's preview is shown", 800, second.bitmap.getHeight());
        // The cache entry printer_selected_template must be the same bitmap object as the second
        // preview, so the first choice's entry has been replaced.
        assertSame("the cached preview is the second template's", second.bitmap,
                BitmapCacheHolder.instance.bitmapCache.get("printer_selected_template"));
        second.getDialog().findViewById(R.id.btnPositive).performClick();
        SettingsScreens.idle();
        assertEquals("polka.kks", prefs.getString("KKServer/Host1/TemplateFileName", null));
        assertEquals("polka.kks", ((android.widget.TextView) printer.requireView().findViewById(R.id.text_printer_template_name)).getText().toString());
    }

    /** Opens the printer tab's template list (its click takes no second tap within a second) and picks the file; returns the preview shown. */
    private static DialogImage chooseTemplate(SettingsActivity activity, PrinterSettingsFragment printer, String name) throws Exception {
        // Idling the main looper for 2 seconds, longer than the one-second guard, lets a second
        // call in the same test register its click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // the row whose click (PrinterSettingsClickListener kind 2) lists the .kks files of files/labels
        printer.requireView().findViewById(R.id.button_printer_template).performClick();
        SettingsScreens.idle();
        TDialogSelection list = (TDialogSelection) activity.getSupportFragmentManager().findFragmentByTag("PrinterTemplateSelectionListener");
        assertNotNull("the template list opens", list);
        int position = 0;
        while (!((java.io.File) list.listView.getItemAtPosition(position)).getName().equals(name)) position++;
        // The click is made with no view, using the found position as both the position and the
        // id.
        list.listView.performItemClick(null, position, position);
        SettingsScreens.idle();
        // The preview is a child of the printer fragment, so it is looked up in that fragment's
        // manager, not in the activity's.
        DialogImage preview = (DialogImage) printer.getChildFragmentManager().findFragmentByTag("PreviewLabelDialog");
        assertNotNull("the preview is shown", preview);
        assertTrue(preview.getDialog().isShowing());
        return preview;
    }
}
