/*
 * Singleton entry point. Its build method runs Bootstrap.INSTANCE.prepare and then AppBridge.init,
 * then asks PepBridgeFactory for a bridge from the context and three fixed strings: an app
 * package, a service class name and this printer package.
 */
package pl.dorlavio.ipc.printer;

import android.content.Context;

import pl.dorlavio.ipc.bridge.PepBridge;
import pl.dorlavio.ipc.bridge.PepBridgeFactory;

import unnamed.AppBridge;
import unnamed.Bootstrap;

public final class PrinterApi {
    public static final PrinterApi INSTANCE = new PrinterApi();

    private PrinterApi() {
    }

    public final PepBridge build(Context context) {
        Bootstrap.INSTANCE.prepare();
        AppBridge.init();
        PepBridgeFactory.Companion companion = PepBridgeFactory.Companion;
        return companion.createPepBridge(context, "pl.dorlavio.mngapp", "pl.dorlavio.mngapp.aidl.TerminalManagementApiService", "pl.dorlavio.ipc.printer");
    }
}
