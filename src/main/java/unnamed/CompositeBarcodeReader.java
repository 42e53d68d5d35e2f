/*
 * Combines several barcode readers behind one FocusNotifier, building one reader for each distinct
 * protocol found in the given configurations. The constructor groups the configurations by
 * protocol and builds a BarcodeReader for each group, passing its own logger only to the SSI
 * reader. Every later call forwards to each built reader in turn. start and disconnect log a
 * failure as SEVERE and rethrow it, so readers after the failing one are not reached, while
 * attachActivity, detachActivity and release forward without catching.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class CompositeBarcodeReader implements FocusNotifier {
    public final MultiRoleHandler logger;
    public final FocusNotifier[] readers;

    public CompositeBarcodeReader(ReaderConfig[] readerConfigs, Logger2 parentLogger) throws DeviceException {
        HashMap<String, FocusNotifier> protocolReaders = new HashMap<>();
        this.logger = new MultiRoleHandler("BCR", parentLogger);
        try {
            for (ReaderConfig config : readerConfigs) {
                String protocol = config.protocol;
                // Only the first config of a protocol starts a build, because the inner scan
                // already gathered every later config of that protocol; for configs Standard, SSI,
                // Standard, both Standard entries go to one reader.
                if (!protocolReaders.containsKey(protocol)) {
                    ArrayList<ReaderConfig> filteredConfigs = new ArrayList<>();
                    for (ReaderConfig config2 : readerConfigs) {
                        if (config2.protocol.equals(protocol)) {
                            filteredConfigs.add(config2);
                        }
                    }
                    ReaderConfig[] configsForProtocol =
                            filteredConfigs.toArray(new ReaderConfig[0]);
                    this.logger.logMessage(Level.INFO,
                            "Inicjacja czytnik\u00f3w kod\u00f3w protoko\u0142u \"" + protocol + "\"");
                    if (protocol.equals("Standard")) {
                        protocolReaders.put(protocol, new BarcodeReader(configsForProtocol));
                    } else {
                        // Any protocol other than these two names aborts construction with
                        // DeviceException, which the catch below logs and rethrows.
                        if (!protocol.equals("SSI")) {
                            throw new DeviceException(
                                    "Nieznany protok\u00f3\u0142 czytnika kod\u00f3w: " + protocol);
                        }
                        protocolReaders.put(protocol, new BarcodeReader(configsForProtocol, this.logger));
                    }
                }
            }
        } catch (DeviceException e) {
            this.logger.logError(
                    Level.SEVERE,
                    "B\u0142\u0105d podczas inicjacji czytnika kod\u00f3w kreskowych",
                    e
            );
            throw e;
        }
        // HashMap values come out in hash order, not input order, so readers are started and
        // released in no fixed sequence; an empty config array yields no readers.
        this.readers = protocolReaders.values().toArray(new FocusNotifier[0]);
    }

    @Override
    public final void start() throws DeviceException {
        try {
            for (FocusNotifier reader : this.readers) {
                reader.start();
            }
        } catch (DeviceException e) {
            this.logger.logError(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public final void attachActivity(DocumentEditActivity activity) {
        for (FocusNotifier reader : this.readers) {
            reader.attachActivity(activity);
        }
    }

    @Override
    public final void release() {
        for (FocusNotifier reader : this.readers) {
            reader.release();
        }
    }

    @Override
    public final void disconnect() throws DeviceException {
        try {
            for (FocusNotifier reader : this.readers) {
                reader.disconnect();
            }
        } catch (DeviceException e) {
            this.logger.logError(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public final void detachActivity(DocumentEditActivity activity) {
        for (FocusNotifier reader : this.readers) {
            reader.detachActivity(activity);
        }
    }
}
