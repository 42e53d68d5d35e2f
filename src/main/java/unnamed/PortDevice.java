package unnamed;

/**
 * A device a port can be opened on: its port type code (6 Bluetooth, 8 USB, 9 serial), the name a
 * list shows and the address the settings store.
 */
public interface PortDevice {
    int getType();

    String getName2();

    String getAddress2();
}
