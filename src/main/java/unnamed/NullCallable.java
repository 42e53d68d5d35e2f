package unnamed;

import java.util.concurrent.Callable;

/**
 * call always returns null. Its only effect is loading ConnectorRegistry.
 */
public final class NullCallable implements Callable {
    public static final NullCallable INSTANCE = new NullCallable();

    @Override
    public final Object call() {
        // Reading the field makes sure its class is initialized.
        BluetoothConnector2 connector = ConnectorRegistry.connector;
        return null;
    }
}
