/*
 * Robolectric tests of the About screen's information dialogs. Each test first prepares the
 * database: by a BackOfficeServer download and login, or by saving config params on an app started
 * through MenuScreens. It then builds AboutAppInventActivity, opens a dialog by its button with
 * open, and reads fields with text. Closing the operating parameters dialog with OK leads to the
 * product creation rights dialog, and another test shows that dialog does not survive recreation.
 * Values are loaded after the dialog opens, so most checks poll with runUntil.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.BackOfficeData;
import pl.com.galnolix.android.inventapp.DialogRecreation;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.MenuScreens;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.CreateProductPermissions;
import pl.com.galnolix.android.inventapp.settings.dialog.OperatingParametersDialog;

import testserver.BackOfficeServer;
import unnamed.DocumentType;
import unnamed.PosRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The information dialogs of the About screen show what the database holds: rights, parameters, formats. */
@RunWith(RobolectricTestRunner.class)
public class InformationDialogsTest {

    /**
     * Clicks the About button, lets up to 300 of queued work run, then finds the dialog by tag.
     * Fails the test when the dialog is not there.
     */
    private static DialogFragment open(AboutAppInventActivity about, int button, String tag) throws Exception {
        about.findViewById(button).performClick();
        FreshInstall.runUntil(() -> false, 300);
        DialogFragment dialog = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " opens", dialog);
        return dialog;
    }

    /**
     * Casts the view to TextView, so the id must name one inside the dialog's window.
     */
    private static String text(DialogFragment dialog, int id) {
        return String.valueOf(((TextView) dialog.getDialog().findViewById(id)).getText());
    }

    @Test
    public void operatorPermissionsShowTheLoggedInOperatorsRights() throws Exception {
        // the operator (with the service menu right) downloaded and logged in from the menu
        try (BackOfficeServer server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200)) {
            // The four setup steps run in order while the server is open: lists, the operator jan,
            // the start, and a login after download. The server closes before the About screen is
            // built.
            BackOfficeData.lists(server);
            BackOfficeData.operator(server, "jan");
            BackOfficeData.started(server);
            BackOfficeData.loggedInAfterDownload(server);
        }
        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class).setup().get();
        DialogFragment dialog = open(about, R.id.about_btnOperatorPermissions, "OperatorPermissionsDialog");
        // Only the first two permission values are checked, the first against the yes string and
        // the second against the no string.
        assertEquals(about.getString(R.string.message_central_fields_yes), text(dialog, R.id.operator_permissions_dialog_value1));
        assertEquals(about.getString(R.string.message_central_fields_no), text(dialog, R.id.operator_permissions_dialog_value2));
    }

    @Test
    public void operatingParametersLeadToTheProductCreationRights() throws Exception {
        TAppInvent app = MenuScreens.started();
        // The params are saved before the About activity is built, so the dialog reads them from
        // the database when it loads.
        app.database.saveConfigParam("Wykazy", "PrzydzialUzytkownikowDoMagazynow", "1");
        app.database.saveConfigParam("Centrala", "WSklepachWolnoDodawacKodyEAN", "0");
        app.database.saveConfigParam("Centrala", "WSklepachWolnoDodawacKodyWazone", "1");
        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class).setup().get();
        DialogFragment parameters = open(about, R.id.about_btnOperatingParameters, "OperatingParametersDialog");
        String yes = about.getString(R.string.message_central_fields_yes), no = about.getString(R.string.message_central_fields_no);
        // Polls up to 3000 for the first value to read yes, which shows the saved params have been
        // loaded into the dialog.
        assertTrue("the parameters are read", FreshInstall.runUntil(() -> yes.equals(text(parameters, R.id.operating_parameters_value_1)), 3000));
        parameters.getDialog().findViewById(R.id.button_ok).performClick();
        FreshInstall.runUntil(() -> false, 300);
        // The rights dialog is found by type across all fragments rather than by tag; if several
        // match, the last one found is kept.
        CreateProductPermissions rights = null;
        for (Fragment shown : about.getSupportFragmentManager().getFragments())
            if (shown instanceof CreateProductPermissions) rights = (CreateProductPermissions) shown;
        assertNotNull("the product creation rights open", rights);
        // Barcodes show no and scales barcodes show yes, matching WSklepachWolnoDodawacKodyEAN
        // saved as 0 and WSklepachWolnoDodawacKodyWazone saved as 1.
        assertEquals(no, text(rights, R.id.dialog_permission_create_product_value_barcodes));
        assertEquals(yes, text(rights, R.id.dialog_permission_create_product_value_scales_barcodes));
    }

    @Test
    public void theProductCreationRightsCloseWhenTheScreenIsRecreated() throws Exception {
        MenuScreens.started();
        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class).setup().get();
        DialogFragment parameters = open(about, R.id.about_btnOperatingParameters, "OperatingParametersDialog");
        // Waits until the dialog's settings field is filled, because OK is pressed only after the
        // parameters are read.
        assertTrue("the parameters are read", FreshInstall.runUntil(() -> ((OperatingParametersDialog) parameters).settings != null, 3000));
        parameters.getDialog().findViewById(R.id.button_ok).performClick();
        FreshInstall.runUntil(() -> false, 300);
        assertTrue("the product creation rights open", about.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreateProductPermissions));

        AboutAppInventActivity rotated = DialogRecreation.recreated(about);
        // After recreation no CreateProductPermissions fragment may remain, and the recreated
        // screen must still open another dialog, display parameters.
        assertFalse("the rights, their values gone, are closed", rotated.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreateProductPermissions));
        open(rotated, R.id.about_btnDisplayParameters, "DisplayParametersDialog");
    }

    @Test
    public void abbreviationAndNumberFormatsShowTheStoredRules() throws Exception {
        TAppInvent app = MenuScreens.started();
        app.database.saveConfigParam("NazwaSkrocona", "MaxDlugosc", "24");
        // A single number format is saved, for dtWZ at index 0, so the list below must hold
        // exactly one item. This also requires that no other format was stored before.
        app.database.saveConfigParam("DocFormatNumber", PosRepository.formatIndexedName(DocumentType.dtWZ, 0), "WZ/{N}/{R}");
        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class).setup().get();
        DialogFragment abbreviation = open(about, R.id.about_btnAbbrevNameFormats, "AbbrevNameFormatsDialog");
        // The MaxDlugosc value 24 must appear as the abbreviation dialog's value once it has
        // loaded.
        assertTrue(FreshInstall.runUntil(() -> "24".equals(text(abbreviation, R.id.valueName)), 3000));
        abbreviation.dismiss();
        DialogFragment formats = open(about, R.id.about_btnNumberFormats, "DocumentNumberFormatterListDialog");
        RecyclerView list = formats.getDialog().findViewById(R.id.recycler_view);
        assertTrue("the formats are listed", FreshInstall.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        formats.getDialog().findViewById(R.id.button_ok).performClick();
        FreshInstall.runUntil(() -> false, 300);
        // As with other dismissals, a missing Dialog or one that is not showing both count as
        // closed.
        assertTrue(formats.getDialog() == null || !formats.getDialog().isShowing());
    }

    @Test
    public void displayParametersShowTheScreensDensity() throws Exception {
        MenuScreens.started();
        AboutAppInventActivity about = Robolectric.buildActivity(AboutAppInventActivity.class).setup().get();
        DialogFragment display = open(about, R.id.about_btnDisplayParameters, "DisplayParametersDialog");
        // The density is compared as the decimal text of densityDpi taken from the same resources
        // the dialog uses.
        assertEquals(String.valueOf(about.getResources().getDisplayMetrics().densityDpi),
                text(display, R.id.display_parameters_dialog_dpi_value));
    }
}
