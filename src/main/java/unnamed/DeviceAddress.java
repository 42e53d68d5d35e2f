/*
 * Parses a "type:address" string into a numeric device type and an address, and writes it back in
 * the same form. Only the first comma-separated chunk is read, and its type name goes through
 * EnumCodeMappers.parseDeviceClass. For types 5 and 6, the ';' placeholders are turned back into
 * ':'. toAddressString reverses this: it maps the type code to its name and replaces ':' with ';'.
 */
package unnamed;

/**
 * Address that selects particular device for binding
 *
 * format:
 *
 *   "type:address,..." where ':' inside TCP/IP and Bluetooth addresses is written as ';'
 */
public final class DeviceAddress implements DeviceAddressInfo {

    public final int deviceType;
    public final String address;

    public DeviceAddress(String deviceAddr) {
        String[] deviceChunks = ThreadUtil.split(deviceAddr, ",");
        // These defaults stay when parsing fails or parts are missing: a bad type name keeps type
        // 1, and a chunk with no ':' keeps the address "?".
        int lDeviceType = 1;
        String lAddress = "?";

        if (deviceChunks.length > 0) {
            // Only the text between the first and second ':' is kept, so anything after a further
            // ':' is dropped.
            String[] strings = deviceChunks[0].split(":");
            try {
                lDeviceType = EnumCodeMappers.parseDeviceClass(strings[0]);
            } catch (Throwable ignored) {
            }

            if (strings.length >= 2) {
                lAddress = strings[1];

                // TCP/IP (5) and Bluetooth (6) addresses
                if (
                    (lDeviceType == 5) ||
                        (lDeviceType == 6)
                ) {
                    lAddress = lAddress.replaceAll(";", ":");
                }
            }
        }

        deviceType = lDeviceType;
        address = lAddress;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toAddressString() {
        StringBuilder b = new StringBuilder();
        String deviceClassName = "null";
        switch (deviceType) {
            case 1:
                deviceClassName = "Native";
                break;
            case 2:
                deviceClassName = "FTDIHost";
                break;
            case 3:
                deviceClassName = "FTDIAccessory";
                break;
            case 4:
                deviceClassName = "EXAR_XR21V14xx";
                break;
            case 5:
                deviceClassName = "TCPIP";
                break;
            case 6:
                deviceClassName = "Bluetooth";
                break;
            case 7:
                deviceClassName = "CommonUSB";
                break;
            case 8:
                deviceClassName = "USBSerial";
                break;
            case 9:
                deviceClassName = "UNIX";
                break;
            case 10:
                deviceClassName = "UNIX_NB";
                break;
        }
        // Every ':' becomes ';' whatever the type, and any code outside 1..10 prints as "null".
        b.append(deviceClassName).append(":").append(address.replace(':', ';'));
        return b.toString();
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return toAddressString();
    }
}
