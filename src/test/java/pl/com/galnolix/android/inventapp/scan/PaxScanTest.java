/*
 * Replaces the scanner service with a Binder stub that Robolectric returns for binds to its
 * component name. The editor arms a read with readByPhysicalButton, and the stub keeps that
 * callback in armed. pressButton and failRead take the callback and clear armed before answering,
 * so a later non-null armed can only come from a new call by the editor. The first test arms,
 * presses and expects the product found. The second fails the armed read, waits for the editor to
 * arm again, then presses.
 */
package pl.com.galnolix.android.inventapp.scan;

import android.content.ComponentName;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.ScanEditor;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity_Pax;
import pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface;
import pl.dorlavio.ipc.barcode.scanner.callback.GetConfigurationCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.ReadByPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.ScanWithoutPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.SetConfigurationCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.StopReadByPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.model.BarcodeType;
import pl.dorlavio.ipc.barcode.scanner.model.ConfigurationIpcRequest;
import pl.dorlavio.ipc.barcode.scanner.model.ConfigurationIpcResponse;
import pl.dorlavio.ipc.barcode.scanner.model.ErrorIpcResponse;
import pl.dorlavio.ipc.barcode.scanner.model.ScanIpcResponse;
import pl.dorlavio.ipc.barcode.scanner.model.ScanWithoutPhysicalButtonIpcRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pax: the editor binds the terminal management app's barcode scanner service, arms reading by the physical
 * button, and the code read on a button press reaches the editor, which finds its product for the document.
 */
@RunWith(RobolectricTestRunner.class)
public class PaxScanTest {

    /** Stand-in of the terminal management app's scanner service: it holds the armed read until the button press. */
    static final class ScannerService extends BarcodeScannerApiInterface.Stub {
        /**
         * Null means no read is armed; a new readByPhysicalButton call replaces any earlier
         * callback.
         */
        ReadByPhysicalButtonCallback armed;

        @Override
        public void getConfiguration(GetConfigurationCallback callback) throws RemoteException {
            // Every configuration request gets an empty response.
            callback.onSuccess(new ConfigurationIpcResponse());
        }

        @Override
        public void readByPhysicalButton(int mode, ReadByPhysicalButtonCallback callback) {
            // The mode argument is ignored; only the callback is kept.
            armed = callback;
        }

        @Override
        public void scanWithoutPhysicalButton(ScanWithoutPhysicalButtonIpcRequest request, ScanWithoutPhysicalButtonCallback callback) {
        }

        @Override
        public void setConfiguration(ConfigurationIpcRequest request, SetConfigurationCallback callback) {
        }

        @Override
        public void stopReadByPhysicalButton(StopReadByPhysicalButtonCallback callback) {
            // Clearing it lets a test see that reading was disarmed.
            armed = null;
        }

        void pressButton(String code) throws RemoteException {
            ReadByPhysicalButtonCallback callback = armed;
            // Cleared before the callback runs, so if the editor arms again inside onSuccess, that
            // new callback is kept and not overwritten with null. Pressing with nothing armed
            // throws NullPointerException.
            armed = null;
            // The code is answered as an EAN-13 read.
            callback.onSuccess(ScanIpcResponse.CREATOR.build(code, BarcodeType.EAN13));
        }

        /** The armed read ends without a code (the button was pressed over no code). */
        void failRead() throws RemoteException {
            ReadByPhysicalButtonCallback callback = armed;
            armed = null;
            // Ends the read with error code 1 and no code, through onError instead of onSuccess.
            callback.onError(ErrorIpcResponse.CREATOR.build(1, "no code"));
        }
    }

    @Test
    public void codeReadByThePhysicalButtonFindsItsProductInTheEditor() throws Exception {
        ScannerService service = new ScannerService();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("pl.dorlavio.mngapp", "pl.dorlavio.mngapp.aidl.TerminalManagementApiService"), service);
        DocumentEditActivity_Pax editor = ScanEditor.open("pax_920_pro", DocumentEditActivity_Pax.class);
        // Waits up to 5000 ms for the editor's first readByPhysicalButton call.
        assertTrue("reading is armed", FreshInstall.runUntil(() -> service.armed != null, 5000));
        service.pressButton(ScanEditor.CODE);
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
        assertTrue("its line is added", ScanEditor.scanAddsItsLine(editor));
    }

    @Test
    public void aReadThatFailedLeavesTheButtonReadingTheNextCode() throws Exception {
        ScannerService service = new ScannerService();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("pl.dorlavio.mngapp", "pl.dorlavio.mngapp.aidl.TerminalManagementApiService"), service);
        DocumentEditActivity_Pax editor = ScanEditor.open("pax_920_pro", DocumentEditActivity_Pax.class);
        assertTrue("reading is armed", FreshInstall.runUntil(() -> service.armed != null, 5000));
        service.failRead();
        // armed was cleared by failRead, so a non-null value here means the editor armed a new
        // read after the error.
        assertTrue("reading is armed again", FreshInstall.runUntil(() -> service.armed != null, 5000));
        service.pressButton(ScanEditor.CODE);
        assertTrue(ScanEditor.scanFoundItsProduct(editor));
    }
}
