package unnamed;

/**
 * How a printer is reached. The code is what the settings store (key "&lt;printer&gt;/ConnectionType")
 * and what the connection spinners list; value and mode carry the same number. name is the text
 * shown to the user.
 */
public enum ConnectionType {
    BLUETOOTH(1, "Bluetooth"),
    WIFI(2, "Wi-Fi"),
    USB(3, "USB"),
    BLUETOOTH_LE(4, "Bluetooth LE");

    public final int code;
    public final int value;
    public final int mode;
    public final String name;
    public final String label;

    ConnectionType(int code, String name) {
        this.code = code;
        this.value = code;
        this.mode = code;
        this.name = name;
        this.label = name;
    }

    /**
     * An unknown code gives BLUETOOTH, the default connection of the mobile printers.
     */
    public static ConnectionType fromCode(int code) {
        for (ConnectionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return BLUETOOTH;
    }

    public static ConnectionType fromValue(int value) {
        return fromCode(value);
    }
}
