package pl.com.galnolix.android.inventapp;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Printing tests: a started app with a product, and the label buffer dialog of the service operations. */
public final class PrintFixtures {
    private PrintFixtures() {
    }

    /** Starts the app as a new install through its launcher and waits for its initialisation. */
    public static MainActivity started() throws Exception {
        return FreshInstall.launched();
    }

    /** A product with its unit, group and VAT rate; returns its id. */
    public static int addProduct(MainActivity main, String name, String externalId, String price) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("Inventapp.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("INSERT INTO VatRate (Value, Letter, IsActive) VALUES (?, ?, 1)", new Object[]{23, "A"});
            db.execSQL("INSERT INTO UnitName (Name, Precission, IsActive) VALUES (?, 0, 1)", new Object[]{"szt"});
            db.execSQL("INSERT INTO ProductGroup (Name, IsActive) VALUES (?, 1)", new Object[]{"Kawy"});
            db.execSQL("INSERT INTO Product (Name, AbbrevName, ExternalId, Price1, VatRateId, UnitNameId, GroupId, IsActive) "
                    + "VALUES (?, ?, ?, ?, (SELECT MAX(VatRateId) FROM VatRate), (SELECT MAX(UnitNameId) FROM UnitName), "
                    + "(SELECT MAX(GroupId) FROM ProductGroup), 1)", new Object[]{name, name, externalId, price});
            try (Cursor c = db.rawQuery("SELECT MAX(ProductId) FROM Product", null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        }
    }

    /** Settings, service operations, "local label buffer": the dialog with one page per label host. */
    public static LabelBufferListDialog openLabelBuffer() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickPreference(settings, "pl.com.galnolix.android.inventapp.settings.ServiceOperationsFragment");
        clickPreference(settings, "ServiceOperations/CleaningLocalLabelBuffer");
        FreshInstall.runUntil(() -> false, 300);
        LabelBufferListDialog dialog = (LabelBufferListDialog) settings.getSupportFragmentManager()
                .findFragmentById(R.id.all_settings_frame).getChildFragmentManager().findFragmentByTag("LabelBufferListDialog");
        assertNotNull("the label buffer dialog is shown", dialog);
        return dialog;
    }

    /** Without a sync server the app asks whether to print with the products' own prices: yes. */
    public static void answerYesToOwnPrices() throws Exception {
        AlertDialog[] question = new AlertDialog[1];
        assertTrue("the price question is asked", FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (question[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && question[0].getButton(DialogInterface.BUTTON_POSITIVE) != null, 20000));
        question[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Clicks the preference of the shown settings page with this key (or, on the headers, this fragment). */
    private static void clickPreference(SettingsActivity settings, String keyOrFragment) throws Exception {
        FreshInstall.runUntil(() -> false, 200);
        PreferenceFragmentCompat shown = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.all_settings_frame);
        Preference preference = shown.findPreference(keyOrFragment);
        if (preference == null) {
            preference = findByFragment(shown.getPreferenceScreen(), keyOrFragment);
        }
        assertNotNull(keyOrFragment, preference);
        preference.performClick();
        FreshInstall.runUntil(() -> false, 200);
    }

    private static Preference findByFragment(PreferenceGroup group, String fragment) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (fragment.equals(p.getFragment())) return p;
            if (p instanceof PreferenceGroup) {
                Preference found = findByFragment((PreferenceGroup) p, fragment);
                if (found != null) return found;
            }
        }
        return null;
    }
}
