/*
 * Describes a printer port by kind: 0 wraps a BluetoothDevice, 1 a path string, and any other kind
 * a UsbDevice. Type codes are 6, 9 and 8 respectively. Names are prefixed "UNIX:" or "USBSerial:"
 * for the last two kinds, and USB addresses come from UsbDeviceInfo.identifier. device must match
 * kind, or the casts throw ClassCastException.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

public final class PortDeviceEntry extends PrinterInfo implements PortDevice {

	public final int kind;
	public final Object device;

	public PortDeviceEntry(int kind, Object device) {
		// As a list entry it carries the same type, address and name as the getters below.
		super(typeOf(kind), addressOf(kind, device), nameOf(kind, device));
		this.kind = kind;
		this.device = device;
	}

	/**
	 * Same table as getType; both must be changed together, as must addressOf/getAddress2 and
	 * nameOf/getName2.
	 */
	static int typeOf(int kind) {
		switch(kind) {
			case 0:  return 6;
			case 1: return 9;
			default: return 8;
		}
	}

	static String addressOf(int kind, Object device) {
		switch(kind) {
			case 0:
				return ((BluetoothDevice)device).getAddress();
			case 1:
				return (String)device;
			default:
				return UsbDeviceInfo.identifier((UsbDevice) device);
		}
	}

	static String nameOf(int kind, Object device) {
		switch(kind) {
			case 0:
				return ((BluetoothDevice)device).getName();
			case 1:
				return "UNIX:".concat((String)device);
			default:
				return "USBSerial:" + UsbDeviceInfo.identifier((UsbDevice) device);
		}
	}

	/**
	 * Three fixed port names map to COM1, COM2 and COM3; any other name is returned unchanged.
	 */
	public static String mapPortName(String port) {
		return port.equals("pl.aldelin.k17.ports.ext1")
			? "COM1"
			: (port.equals("pl.aldelin.k17.ports.ext2")
			? "COM2"
			: (port.equals("pl.aldelin.k17.ports.ext3") ? "COM3" : port));
	}

	@Override
	public final int getType() {
		switch(kind) {
			case 0:  return 6;
			case 1: return 9;
			default: return 8;
		}
	}

	@Override
	public final String getName2() {
		String portName;
		switch(kind) {
			case 0:
				portName = ((BluetoothDevice)device).getName();
				break;
			case 1:
				portName = "UNIX:".concat((String)device);
				break;
			default:
					portName = "USBSerial:" + UsbDeviceInfo.identifier((UsbDevice) device);
		}

		return portName;
	}

	@Override
	public final String getAddress2() {
		String portPath;
		switch(kind) {
			case 0:
				portPath = ((BluetoothDevice)device).getAddress();
				break;
			case 1:
				portPath = (String)device;
				break;
			default:
				portPath = UsbDeviceInfo.identifier((UsbDevice) device);
		}
		return portPath;

	}
}
