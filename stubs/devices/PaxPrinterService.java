package devices;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.dorlavio.ipc.printer.PrinterApiInterface;
import pl.dorlavio.ipc.printer.callback.PrinterApiCallback;

/**
 * Stand-in for the printer service of the terminal management app on Pax terminals
 * ("pl.dorlavio.mngapp/.aidl.TerminalManagementApiService", action "pl.dorlavio.ipc.printer"). It
 * prints nothing: each print template (the JSON the app's TemplateGenerator makes) is kept for a
 * test to read and answered with success.
 */
public final class PaxPrinterService extends PrinterApiInterface.Stub {
    public final List<String> templates = new CopyOnWriteArrayList<>();

    @Override
    public void print(String json, PrinterApiCallback callback) {
        templates.add(json);
        try {
            callback.onSuccess();
        } catch (android.os.RemoteException e) {
            // the app went away
        }
    }
}
