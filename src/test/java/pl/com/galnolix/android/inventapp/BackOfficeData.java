package pl.com.galnolix.android.inventapp;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainSwipeFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import testserver.BackOfficeServer;
import unnamed.InventApp;
import unnamed.SyncLock;

import static org.junit.Assert.assertTrue;

/**
 * The app started as a new install whose DataExchange settings point at a BackOfficeServer, and
 * rows of the server's lists (products "Towary", customers "Kontrahenci") with the fields the
 * server sends.
 */
public final class BackOfficeData {
    private BackOfficeData() {
    }

    /** A started app whose DataExchange settings point at the server with its account and password. */
    public static TAppInvent started(BackOfficeServer server) throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        TAppInvent invent = (TAppInvent) app;
        assertTrue(FreshInstall.runUntil(() -> invent.initFinished, 30000));
        pointedAt(server);
        return invent;
    }

    /** The DataExchange settings point at the server with its account and password. */
    public static void pointedAt(BackOfficeServer server) {
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", server.password).putString("Basic/AccountName", server.accountName)
                .putString("DataExchange/Timeout", "10").commit();
    }

    /** The shop and the lists a product row points to: warehouse 77, unit 31 "szt", VAT rate 23, group 8. */
    public static void lists(BackOfficeServer server) {
        server.list("Sklep").add(BackOfficeServer.row("Name", "Sklep Testowy", "BankAccount", "", "BankName", "",
                "City", "Opole", "Nip", "7540000000", "PhoneNumber", "", "Street", "Polna", "House", "1",
                "Apartment", "", "ZipCode", "45-001", "Number", 1));
        server.list("Magazyny").add(BackOfficeServer.row("MagId", 77, "Nazwa", "Magazyn przy Polnej", "Numer", 1));
        server.list("JednostkiMiary").add(BackOfficeServer.row("JMid", 31, "Nazwa", "szt", "Precyzja", 0));
        server.list("StawkiVat").add(BackOfficeServer.row("Stawka", 23, "Nazwa", "A"));
        server.list("Asortymenty").add(BackOfficeServer.row("Asid", 8, "Nazwa", "Napoje", "IloscWym", Boolean.FALSE,
                "WagaWym", Boolean.FALSE, "Wiek", 0, "UkrytyNaPanelach", 0, "UkrytyNaBonowniku", 0));
    }

    /** An active product of group 8 with its code, unit 31 and VAT rate 23, its four net prices and purchase price as given. */
    public static Map<String, Object> product(int id, String name, String code, String netPrice) {
        return BackOfficeServer.row("Towid", id, "Aktywny", 1, "Nazwa", name, "Skrot", name, "Indeks2", "",
                "Stawka", 23, "CenaDet", new java.math.BigDecimal(netPrice), "CenaHurt", new java.math.BigDecimal(netPrice),
                "CenaNoc", new java.math.BigDecimal(netPrice), "CenaDod", new java.math.BigDecimal(netPrice),
                "CenaEw", new java.math.BigDecimal(netPrice), "IleWCalosci", java.math.BigDecimal.ONE, "JMid", 31, "Asid", 8, "TypTowaru", 0,
                "Kod", code, "PoziomCen", 1, "kodydod", new ArrayList<>());
    }

    /** An active customer (a recipient) with its name, town and NIP and no card. */
    public static Map<String, Object> customer(int id, String name, String town, String nip) {
        return BackOfficeServer.row("Kontrid", id, "Aktywny", 1, "Nazwa", name, "Kod", "45-001", "Miasto", town,
                "Ulica", "Polna", "NrDomu", "1", "NrLokalu", "", "Poczta", town, "Wojewodztwo", "opolskie",
                "Powiat", "", "Gmina", "", "Bank", "", "KontrKrajId", new BackOfficeServer.Null("I"),
                "Poziomrabatu", new BackOfficeServer.Null("I"), "ZgodaPrzetwarzania", Boolean.FALSE,
                "TermPlatOdb", new BackOfficeServer.Null("I"), "Konto", "", "NIP", nip, "Telefon", "", "Email", "",
                "LicensePlates", new ArrayList<>(), "KontoBankoweKontr", new ArrayList<>(), "KodKarty", "",
                "KartaAktywna", 0, "Zmiana", new Date(), "TermWaznKarty", new BackOfficeServer.Null("T"),
                "Odbiorca", Boolean.TRUE, "Producent", Boolean.FALSE, "Dostawca", Boolean.FALSE, "Sklep", Boolean.FALSE,
                "MagazynCentralny", Boolean.FALSE);
    }

    /**
     * The download of the data exchange screen (its question and its notice answered yes) run to
     * its end; the settings screen it ran on.
     */
    public static SettingsActivity downloaded(BackOfficeServer server) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PCMarketSyncPreferenceFragment fragment = new PCMarketSyncPreferenceFragment();
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.all_settings_frame, fragment).commitNow();
        fragment.findPreference("DataExchange/DownloadProducts").performClick();
        for (int i = 0; i < 2; i++) {
            assertTrue(FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(FreshInstall.runUntil(() -> server.calls.contains("StopDbxSession") && !SyncLock.locked, 90000));
        return settings;
    }

    /** The app started on the server and the server's lists downloaded, the stores offered but none chosen. */
    public static TAppInvent downloadedWithoutAStore(BackOfficeServer server) throws Exception {
        lists(server);
        TAppInvent app = started(server);
        storesOffered(downloaded(server));
        return app;
    }

    /**
     * The first store of the list the settings offer after a download is chosen; the stock update
     * the app then asks about is answered with yes (run to its end) or no.
     */
    public static void storeChosen(SettingsActivity settings, BackOfficeServer server, boolean updateStock) throws Exception {
        MenuScreens.tap(storesOffered(settings).recyclerView, 0);
        String question = settings.getString(R.string.stock_update_question);
        assertTrue("the stock update is asked about", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(question)
                && TAppInvent.notifier.dialog.isShowing(), 10000));
        TAppInvent.notifier.dialog.getButton(updateStock ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        if (updateStock) {
            assertTrue(FreshInstall.runUntil(() -> server.calls.stream().filter("StopDbxSession"::equals).count() == 2, 30000));
            FreshInstall.runUntil(() -> false, 500);
        }
    }

    /**
     * The end of a download with no default store: the stores it brought are offered, their list
     * loaded. A test that ends here leaves no store list loading into the next one.
     */
    public static StoreListFragment storesOffered(SettingsActivity settings) throws Exception {
        Fragment[] shown = new Fragment[1];
        assertTrue("the stores are offered", FreshInstall.runUntil(() -> (shown[0] = settings.getSupportFragmentManager()
                .findFragmentById(R.id.full_panel_container)) instanceof StoreListFragment
                && ((StoreListFragment) shown[0]).recyclerView != null
                && ((StoreListFragment) shown[0]).recyclerView.getAdapter() != null, 10000));
        return (StoreListFragment) shown[0];
    }

    /**
     * A download, the first store chosen (no stock update), then the menu's login: the device profile, then the
     * first operator; the main menu it shows.
     */
    public static MenuActivity loggedInAfterDownload(BackOfficeServer server) throws Exception {
        return loggedInAfterDownload(server, false);
    }

    /** As loggedInAfterDownload, with the stock update the app asks about answered yes (run to its end) or no. */
    public static MenuActivity loggedInAfterDownload(BackOfficeServer server, boolean updateStock) throws Exception {
        storeChosen(downloaded(server), server, updateStock);
        MenuActivity menu = MenuScreens.menu();
        MenuScreens.tap(MenuScreens.shown(menu, ProfileListFragment.class, 5000).recyclerView, 0);
        MenuScreens.tap(MenuScreens.shown(menu, OperatorListFragment.class, 5000).recyclerView, 0);
        MenuScreens.shown(menu, MenuMainSwipeFragment.class, 5000);
        return menu;
    }

    /** An operator without password (server id 5, profile 3) with the service menu right, for the warehouse 77. */
    public static void operator(BackOfficeServer server, String login) {
        server.list("Profile").add(BackOfficeServer.row("Profilid", 3, "Typ", 1, "Nazwa", "Magazynier",
                "Zmiana", new Date(), "Konfig", new ArrayList<>()));
        server.list("Operatorzy").add(BackOfficeServer.row("Uzid", 5, "Profilid", 3, "Aktywny", 1, "Numer", 1,
                "Imie", "Jan", "Nazwisko", "Kowalski", "Login", login, "Haslo", "",
                "Uprawnienia", new ArrayList<>(java.util.Collections.singletonList(BackOfficeServer.row("Nazwa", "MenuSerwisowe", "Wartosc", 1))),
                "Magazyny", new ArrayList<>(java.util.Collections.singletonList(BackOfficeServer.row("MagId", 77)))));
    }
}
