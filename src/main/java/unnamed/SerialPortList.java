package unnamed;

import java.util.ArrayList;

/**
 * The serial ports of the terminal: the three external ports of the Aldelin K17, shown as COM1 to
 * COM3 (PortDeviceEntry.mapPortName) and stored under their port ids.
 */
public final class SerialPortList {
    static final String[] PORT_IDS = {
            "pl.aldelin.k17.ports.ext1", "pl.aldelin.k17.ports.ext2", "pl.aldelin.k17.ports.ext3"};

    private SerialPortList() {
    }

    /** A new list of the ports, in port order. */
    public static ArrayList getPorts() {
        ArrayList ports = new ArrayList();
        for (String id : PORT_IDS) {
            ports.add(new PortDeviceEntry(1, id));
        }
        return ports;
    }
}
