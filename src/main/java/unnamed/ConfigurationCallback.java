package unnamed;

import java.util.logging.Level;
import pl.dorlavio.ipc.barcode.scanner.callback.GetConfigurationCallback;
import pl.dorlavio.ipc.barcode.scanner.model.ConfigurationIpcResponse;
import pl.dorlavio.ipc.barcode.scanner.model.ErrorIpcResponse;

/**
 * Answer of the Pax scanner service to getConfiguration (asked right after binding): the service
 * is ready, so the owner starts reading by the physical button.
 */
public final class ConfigurationCallback extends GetConfigurationCallback.Stub {
    public final BarcodeScannerOwner owner;

    public ConfigurationCallback(BarcodeScannerOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ConfigurationIpcResponse response) {
        owner.startReading();
    }

    @Override
    public void onError(ErrorIpcResponse error) {
        InventApp.logger.log(Level.WARNING, "[ConfigurationCallback] configuration not read");
    }
}
