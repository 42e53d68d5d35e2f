/*
 * Both tests start the app through PrintFixtures, add one product, and start a LabelServer whose
 * address is stored as host 1 with one host enabled. sendKkPrintJob queues the product's labels
 * into host 1's buffer. The buffer dialog's first button sends the buffer, and answering yes to
 * the own-prices question lets the send go on. The first test checks the quantity and fields of
 * the order the server received and that the buffer empties. The second sets a server status under
 * which the app reports a print error, and checks the error dialog and that the buffer keeps its
 * entry.
 */
package pl.com.galnolix.android.inventapp.labels;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labelserver.LabelServer;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.PrintFixtures;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import unnamed.InventApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The label buffer of a label server host is sent from its dialog to the server and then cleared. */
@RunWith(RobolectricTestRunner.class)
public class LabelServerTest {

    @Test
    public void bufferedLabelsReachTheLabelServerAndTheBufferEmpties() throws Exception {
        MainActivity main = PrintFixtures.started();
        TAppInvent invent = (TAppInvent) main.getApplication();
        // The returned id is what sendKkPrintJob takes to queue this product's labels.
        int productId = PrintFixtures.addProduct(main, "Kawa ziarnista", "17", "12.30");

        // Port 0 lets the system choose a free port; address() gives the one actually bound, which
        // is why the preferences are written only after the server starts.
        try (LabelServer server = new LabelServer(0)) {
            InventApp.getPrefs().edit().putInt("KKServer/Quantity", 1).putBoolean("KKServer/Host1/Enable", true)
                    .putString("KKServer/Host1", server.address()).commit();
            // a product screen puts 3 labels into host 1's buffer
            invent.sendKkPrintJob(productId, 3, 1, null, main);
            // Three labels make one buffer entry; the quantity of 3 travels inside it, as the
            // "ilosc" parameter checked below shows.
            assertEquals(1, invent.getKkBuffer(1).size());

            PrintFixtures.openLabelBuffer().firstButton.performClick();
            PrintFixtures.answerYesToOwnPrices();

            // orders fills as requests arrive on the server's side, so the test polls for up to 20
            // seconds instead of checking once.
            assertTrue("the label reaches the server", FreshInstall.runUntil(() -> !server.orders.isEmpty(), 20000));
            JSONObject label = server.orders.get(0);
            assertEquals("3", label.getJSONObject("params").getString("ilosc"));
            assertTrue(label.toString(), label.getJSONObject("fields").toString().contains("Kawa ziarnista"));
            // Clearing is polled separately because it can happen after the server has already
            // recorded the order.
            assertTrue("the buffer is cleared", FreshInstall.runUntil(() -> invent.getKkBuffer(1).isEmpty(), 5000));
        }
    }

    @Test
    public void aLabelTheServerRefusesStaysInTheBuffer() throws Exception {
        MainActivity main = PrintFixtures.started();
        TAppInvent invent = (TAppInvent) main.getApplication();
        int productId = PrintFixtures.addProduct(main, "Kawa ziarnista", "17", "12.30");

        try (LabelServer server = new LabelServer(0)) {
            // With this status in the server's answers the app treats the label as refused, as the
            // error dialog and the kept buffer entry below show.
            server.labelStatus = "Brak szablonu etykiety";
            InventApp.getPrefs().edit().putInt("KKServer/Quantity", 1).putBoolean("KKServer/Host1/Enable", true)
                    .putString("KKServer/Host1", server.address()).commit();
            invent.sendKkPrintJob(productId, 3, 1, null, main);

            PrintFixtures.openLabelBuffer().firstButton.performClick();
            PrintFixtures.answerYesToOwnPrices();

            assertTrue("the label reaches the server", FreshInstall.runUntil(() -> !server.orders.isEmpty(), 20000));
            assertTrue("the error is shown", FreshInstall.runUntil(
                    () -> SettingsScreens.dialogShows(main.getString(R.string.msg_label_print_error)), 20000));
            // The size is still 1 after the error, so a refused send leaves its entry in the
            // buffer to be sent again.
            assertEquals("the refused label stays in the buffer", 1, invent.getKkBuffer(1).size());
        }
    }
}
