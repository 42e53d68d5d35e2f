package pl.com.galnolix.android.inventapp.ui.template;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;
import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertTrue;

/** Templates: the filter asks the server for template headers and lists them for import. */
@RunWith(RobolectricTestRunner.class)
public class ImportTemplateTest {
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void theServersTemplatesAreListed() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 998, "DokId", 601, "NrDok", "SZ 1/2026",
                "CzasDokumentu", new java.util.Date(), "Razem", new java.math.BigDecimal("0"), "Opcja1", 0));
        TAppInvent app = DocumentSetup.started();
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", "tajne").putString("Basic/AccountName", "sklep1")
                .putString("DataExchange/Timeout", "10").commit();
        SavedDocuments.loggedIn(app);
        ImportTemplateActivity activity = Robolectric.buildActivity(ImportTemplateActivity.class,
                new Intent(app, ImportTemplateActivity.class)).setup().get();
        // The buttons ignore clicks within a second of the clock's start, as after a previous click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.document_filter_apply).performClick();
        assertTrue("the template list replaces the filter", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(2131362138) instanceof TemplateHeaderListToImport, 15000));
        assertTrue(server.calls.contains("readHeadersDocument"));
    }
}
