package unnamed;

import android.app.Activity;
import java.util.logging.Level;
import pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApi;
import pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface;
import pl.dorlavio.ipc.barcode.scanner.callback.ReadByPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.model.ErrorIpcResponse;
import pl.dorlavio.ipc.barcode.scanner.model.ScanIpcResponse;
import pl.dorlavio.ipc.bridge.PepBridge;

/**
 * The Pax terminal's built-in scanner, reached through the terminal management app's barcode
 * scanner service (pl.dorlavio.mngapp). Binding starts at once; once the service has answered with
 * its configuration (ConfigurationCallback), reading by the physical button is armed, and each
 * scanned code goes to the callback on the UI thread, after which reading is armed again.
 */
public final class BarcodeScannerOwner {
    public final Activity activity;
    public final PepBridge bridge;
    public BarcodeScannerApiInterface scannerApi;
    public MessageSink callback;
    public boolean stopped;

    public BarcodeScannerOwner(Activity activity) {
        this.activity = activity;
        this.bridge = BarcodeScannerApi.INSTANCE.build(activity);
        this.bridge.setBindCallback(new ServiceBindCallback(this));
        this.bridge.bind();
    }

    public final void setCallback(MessageSink callback) {
        this.callback = callback;
    }

    /** Arms one read by the physical button; the result re-arms it until stop(). */
    public final void startReading() {
        BarcodeScannerApiInterface api = this.scannerApi;
        if (api == null || stopped) {
            return;
        }
        try {
            api.readByPhysicalButton(0, new ReadByPhysicalButtonCallback.Stub() {
                @Override
                public void onSuccess(ScanIpcResponse response) {
                    String code = response.getBarcode();
                    MessageSink sink = callback;
                    if (sink != null && code != null) {
                        activity.runOnUiThread(() -> sink.write(code));
                    }
                    startReading();
                }

                @Override
                public void onError(ErrorIpcResponse error) {
                    InventApp.logger.log(Level.WARNING, "[BarcodeScannerOwner] read failed");
                    startReading();
                }
            });
        } catch (Throwable e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public final void stop() {
        stopped = true;
        BarcodeScannerApiInterface api = this.scannerApi;
        if (api != null) {
            try {
                api.stopReadByPhysicalButton(null);
            } catch (Throwable e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
        }
        bridge.unBind();
        bridge.release();
    }
}
