/*
 * Replaces the decoding service with a Binder stub that Robolectric returns for binds to its
 * component name. The stub answers every JSON-RPC request with a true result. It keeps the
 * callbacks passed to scanner.addListener by their params type and notes any scanner.claim call.
 * The first test waits until the editor has claimed the scanner and added its barcode listener,
 * then pushes a barcode event. The second test binds through ServiceBinder directly, adds a
 * trigger listener to the reader it gets, presses the trigger and expects exactly one event.
 */
package pl.com.galnolix.android.inventapp.scan;

import android.content.ComponentName;

import com.honeywell.IExecutor;
import com.honeywell.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_ScanPalEDA;
import unnamed.ScannerOwner;
import unnamed.ServiceBinder;
import unnamed.TriggerEvent;
import unnamed.TriggerListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Honeywell ScanPal EDA: the editor binds the scanner service, registers its listener and claims the scanner;
 * the service's barcode event reaches the editor, which finds its product.
 */
@RunWith(RobolectricTestRunner.class)
public class HoneywellEdaScanTest {

    /** Stand-in of the EDA scanner service: answers each JSON-RPC request and keeps the barcode and trigger listeners. */
    static final class ScannerService extends IExecutor.Stub {
        /**
         * Set from execute and read by the test through runUntil; it stays null until an
         * addListener request of type ScannerListener arrives.
         */
        IExecutor barcodeListener;
        IExecutor triggerListener;
        boolean claimed;

        /**
         * Parses the request's action as JSON. The two addListener checks choose which field gets
         * the request's callback, and any other method is only answered.
         */
        @Override
        public Message execute(Message request) {
            try {
                JSONObject json = new JSONObject(request.action);
                String method = json.getString("method");
                if (method.equals("scanner.addListener") && "ScannerListener".equals(json.getJSONObject("params").getString("type"))) {
                    barcodeListener = IExecutor.Stub.asInterface(request.callback);
                }
                if (method.equals("scanner.addListener") && "TriggerListener".equals(json.getJSONObject("params").getString("type"))) {
                    triggerListener = IExecutor.Stub.asInterface(request.callback);
                }
                // OR-assigned, so it stays true after the first claim and no later request can
                // reset it.
                claimed |= method.equals("scanner.claim");
                // The request's id is echoed as it came, number or string, so the caller can match
                // the reply to its request.
                return new Message(new JSONObject().put("jsonrpc", "2.0").put("id", json.get("id")).put("result", true).toString());
            } catch (Exception e) {
                // A request that is not the expected JSON fails the test instead of being
                // answered.
                throw new AssertionError(e);
            }
        }

        /**
         * Needs barcodeListener to be set first; called earlier, it throws NullPointerException.
         */
        void read(String code) throws Exception {
            JSONObject barcode = new JSONObject().put("data", code).put("charset", "UTF-8").put("honeywellId", "d")
                    .put("aimId", "]E0").put("timestamp", "2026-01-01T00:00:00");
            JSONObject event = new JSONObject().put("jsonrpc", "2.0").put("method", "scanner.barcodeEvent")
                    .put("params", new JSONObject().put("barcode", barcode));
            barcodeListener.execute(new Message(event.toString()));
        }

        /**
         * Sends a trigger event with state true to the trigger listener; it throws
         * NullPointerException if no trigger listener was added.
         */
        void pressTrigger() throws Exception {
            JSONObject event = new JSONObject().put("jsonrpc", "2.0").put("method", "scanner.triggerEvent")
                    .put("params", new JSONObject().put("state", true));
            triggerListener.execute(new Message(event.toString()));
        }
    }

    @Test
    public void barcodeEventOfTheScannerServiceFindsItsProductInTheEditor() throws Exception {
        ScannerService service = new ScannerService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.honeywell.decode", "com.honeywell.decode.DecodeService"), service);
        DocumentEditActivity_ScanPalEDA editor = ScanEditor.open("honeywell_scanpal_eda", DocumentEditActivity_ScanPalEDA.class);
        // Both conditions are needed: read() goes through barcodeListener, which must be set
        // before the code is pushed.
        assertTrue("the scanner is claimed", FreshInstall.runUntil(() -> service.claimed && service.barcodeListener != null, 5000));
        service.read(ScanEditor.CODE);
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }

    @Test
    public void triggerEventOfTheScannerServiceReachesTheTriggerListener() throws Exception {
        ScannerService service = new ScannerService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.honeywell.decode", "com.honeywell.decode.DecodeService"), service);
        ScannerOwner[] reader = new ScannerOwner[1];
        // The reader goes into a one-element array because the lambda can only capture an
        // effectively final variable.
        ServiceBinder.bind(RuntimeEnvironment.getApplication(), binder -> reader[0] = binder.createReader());
        // The bind callback runs after binding completes, so the test waits for it before using
        // the reader.
        assertTrue("the service is bound", FreshInstall.runUntil(() -> reader[0] != null, 5000));
        List<TriggerEvent> triggers = new ArrayList<>();
        reader[0].addListener(new TriggerListener() {
            @Override
            public void onTriggerEvent(TriggerEvent event) {
                triggers.add(event);
            }
        }, TriggerListener.class);
        // No wait follows the press, so the event must reach the listener within this call.
        service.pressTrigger();
        // Exactly one: a single press must give a single event, with no duplicates.
        assertEquals(1, triggers.size());
    }
}
