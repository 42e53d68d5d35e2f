package pl.com.galnolix.android.inventapp.ui.complement;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SavedDocuments;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import testserver.BackOfficeServer;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Completion: the filter asks the server for documents to complete; none there gives the notice. */
@RunWith(RobolectricTestRunner.class)
public class ComplementTest {
    private BackOfficeServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.close();
    }

    private ComplementActivity filterApplied(TAppInvent app) throws Exception {
        InventApp.getPrefs().edit().putString("DataExchange/Host", server.address()).putBoolean("DataExchange/SSLActive", false)
                .putString("DataExchange/Password", "tajne").putString("Basic/AccountName", "sklep1")
                .putString("DataExchange/Timeout", "10").commit();
        SavedDocuments.loggedIn(app);
        ComplementActivity activity = Robolectric.buildActivity(ComplementActivity.class,
                new Intent(app, ComplementActivity.class)).setup().get();
        // The buttons ignore clicks within a second of the clock's start, as after a previous click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.document_filter_apply).performClick();
        return activity;
    }

    @Test
    public void theServersDocumentsToCompleteAreListed() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        server.list("NaglowkiDokumentow").add(BackOfficeServer.row("TypDokumentu", 49, "DokId", 501, "NrDok", "ZK 1/2026",
                "CzasDokumentu", new java.util.Date(), "KontrId", 1, "Razem", new java.math.BigDecimal("12.30"), "Opcja1", 0));
        ComplementActivity activity = filterApplied(DocumentSetup.started());
        assertTrue("the header list replaces the filter", FreshInstall.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(2131362138) instanceof DocumentCompletionHeaderListToImport, 15000));
    }

    @Test
    public void noDocumentsOnTheServerGiveTheEmptyListNotice() throws Exception {
        server = new BackOfficeServer("sklep1", "tajne", 7, 9, 65, 200);
        TAppInvent app = DocumentSetup.started();
        filterApplied(app);
        boolean shown = FreshInstall.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000);
        assertTrue("the notice is shown", shown);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        assertEquals(app.getString(2131953225), String.valueOf(message.getText()));
        assertTrue(server.calls.toString(), server.calls.contains("readHeadersDocument"));
    }
}
