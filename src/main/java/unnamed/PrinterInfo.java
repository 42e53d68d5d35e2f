package unnamed;

/**
 * A device a serial connection or printer can use, as the device lists show it: a Bluetooth
 * device, a serial port or a USB device. portType is the device class code the port settings
 * store; address is the MAC address, port path or USB device name. The id (the address) tells
 * devices apart; the key is what a list shows and stores them under (the name, or the address when
 * the device has no name).
 */
public class PrinterInfo {
    public final int portType;
    public final String address;
    public final String name;

    public PrinterInfo(int portType, String address, String name) {
        this.portType = portType;
        this.address = address;
        this.name = name;
    }

    public int getPortType() {
        return portType;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return address;
    }

    public String getKey() {
        return name != null && !name.isEmpty() ? name : address;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
