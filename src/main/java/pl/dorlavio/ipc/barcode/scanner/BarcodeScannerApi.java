package pl.dorlavio.ipc.barcode.scanner;

import android.content.Context;

import pl.dorlavio.ipc.bridge.PepBridge;
import pl.dorlavio.ipc.bridge.PepBridgeFactory;

import unnamed.AppBridge;
import unnamed.LibraryInit;

/**
 * A builder for creating a ready-to-use [PepBridge] for utilizing Barcode Scanner library.
 */
public final class BarcodeScannerApi {

    /**
     * Stateless singleton; build does all the work.
     */
    public static final BarcodeScannerApi INSTANCE = new BarcodeScannerApi();

    private BarcodeScannerApi() {
    }

    /**
     * Creates a ready-to-use [PepBridge] for utilizing Barcode Scanner library.
     * @param context the Barcode Scanner plug-in application's context. This may be an activity context.
     *
     * @return a ready-to-use [PepBridge] for utilizing Barcode Scanner library.
     */
    public final PepBridge build(Context context) {

        // The library and bridge are initialised before the bridge is created.
        LibraryInit.INSTANCE.init();
        AppBridge.prepare();

        String str6 = "pl.dorlavio.mngapp.aidl.TerminalManagementApiService";
        PepBridgeFactory.Companion pepBridgeFactory = PepBridgeFactory.Companion;

        // Binds to the management app's service by package and class name. The last argument
        // equals BarcodeScannerApiKt.API_NAME.
        return pepBridgeFactory.createPepBridge(context, "pl.dorlavio.mngapp", str6, "pl.dorlavio.ipc.barcode.scanner");
    }
}
