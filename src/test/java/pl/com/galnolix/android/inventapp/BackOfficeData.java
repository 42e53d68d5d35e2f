package pl.com.galnolix.android.inventapp;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import testserver.BackOfficeServer;
import unnamed.InventApp;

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
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", server.password).putString("Basic/AccountName", server.accountName)
                .putString("DataExchange/Timeout", "10").commit();
        return invent;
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
}
