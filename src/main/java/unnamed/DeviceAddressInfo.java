package unnamed;

/**
 * A stored port setting as the serial port preference reads it (see DeviceAddress): the device
 * class code, the address and the text the setting is saved as.
 */
public interface DeviceAddressInfo {
    int getDeviceType();

    String toAddressString();

    String getAddress();
}
