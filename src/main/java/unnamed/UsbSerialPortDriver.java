/*
 * Drives a USB serial adapter in one of two modes fixed by the constructor. Mode 0 configures the
 * chip with vendor requests; mode 1 uses the USB CDC SET_LINE_CODING request with a 7-byte buffer.
 * open claims the interface, picks the bulk endpoints and runs the mode's setup sequence. It then
 * starts the reader and writer threads from UsbPrinterHandler and hands them the endpoints.
 * controlBuffer is shared state whose type depends on the mode: a FlagResetter after a mode 0
 * open, the line-coding bytes in mode 1.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

public final class UsbSerialPortDriver
		extends UsbPrinterHandler {

	/**
	 * 0 for the connection-only constructor, 1 for the device constructor; every overridden method
	 * switches on it.
	 */
	public final int mode;

	public UsbEndpoint readEndpoint;

	public UsbEndpoint writeEndpoint;

	public UsbInterface usbInterface;

	/**
	 * In mode 1, setters compare against this buffer and resend it only when a byte changes, so it
	 * must mirror what the device last received.
	 */
	public Object controlBuffer;

	private void setDtr(int value) {
	}

	private void setRts(int value) {
	}

	@Override
	public void close() {
		UsbDeviceConnection deviceConnection;
		switch (this.mode) {
		case 0:
			this.stopReader();
			this.stopWriter();
			// Cleared after reset, so a second close does not reset again.
			FlagResetter flagResetter = (FlagResetter) this.controlBuffer;
			if (flagResetter != null) {
				flagResetter.reset();
				this.controlBuffer = null;
			}

			deviceConnection = this.connection;
			deviceConnection.releaseInterface(this.usbInterface);
			this.running = false;
			break;
		default:
			this.stopReader();
			this.stopWriter();
			deviceConnection = this.connection;
			deviceConnection.releaseInterface(this.usbInterface);
			this.running = false;
		}

	}

	@Override
	public boolean open() {
		int endpointCount;
		UsbEndpoint endpoint;
		byte[] responseBuffer;
		switch (this.mode) {
		case 0:
			// Passing true lets Android detach a kernel driver from the interface if needed.
			if (this.connection.claimInterface(this.usbInterface, true)) {
				Log.i("ij", "Interface succesfully claimed");
				endpointCount = this.usbInterface.getEndpointCount();

				// Type 2 is a bulk endpoint; direction 128 is device-to-host and 0 host-to-device.
				// With several bulk endpoints in one direction the last one wins; with none, the
				// field keeps its earlier value.
				for (int index = 0; index <= endpointCount - 1; ++index) {
					endpoint = this.usbInterface.getEndpoint(index);
					if (endpoint.getType() == 2 && endpoint.getDirection() == 128) {
						this.readEndpoint = endpoint;
					} else if (endpoint.getType() == 2 && endpoint.getDirection() == 0) {
						this.writeEndpoint = endpoint;
					}
				}

				// Ten setup steps run in order. The first one that returns a negative count logs
				// its step, releases the interface, clears running and returns false, so later
				// steps never reach the device.
				if (this.vendorRequest(161, 49820, 45753) < 0) {
					Log.i("ij", "init failed! #1");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(164, 223, 0) < 0) {
					Log.i("ij", "init failed! #2");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(164, 159, 0) < 0) {
					Log.i("ij", "init failed! #3");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				// expectResponse succeeds only when exactly two bytes come back.
				if (this.expectResponse("init #4", new int[]{159, 238}) == -1) {
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(154, 10023, 0) < 0) {
					Log.i("ij", "init failed! #5");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(154, 4882, 45698) < 0) {
					Log.i("ij", "init failed! #6");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(154, 3884, 8) < 0) {
					Log.i("ij", "init failed! #7");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(154, 9496, 195) < 0) {
					Log.i("ij", "init failed! #8");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.expectResponse("init #9", new int[]{159, 238}) == -1) {
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				if (this.vendorRequest(154, 10023, 0) < 0) {
					Log.i("ij", "init failed! #10");
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				// The reader thread gets a controller wrapping the bulk-in endpoint; the writer
				// thread gets the bulk-out endpoint.
				UsbStreamController downStreamController = new UsbStreamController();
				downStreamController.initialize(this.connection, this.readEndpoint);
				this.startReader();
				this.startWriter();
				this.controlBuffer = new FlagResetter();

				UsbBulkWriter writerThread1 = this.writerThread;
				UsbEndpoint usbEndPoint = this.writeEndpoint;
				writerThread1.endpoint = usbEndPoint;

				ReaderThread readerThread1 = this.readerThread;
				readerThread1.controller = downStreamController;
				// running becomes true only after every setup step succeeded.
				this.running = true;
				
				return true;
			}

			// Falls through to the final return false without releasing anything.
			Log.i("ij", "Interface could not be claimed");
			this.running = false;
			break;
		default:
			if (this.connection.claimInterface(this.usbInterface, true)) {
				Log.i("ij", "Interface succesfully claimed");
				endpointCount = this.usbInterface.getEndpointCount();

				for (int index = 0; index <= endpointCount - 1; ++index) {
					endpoint = this.usbInterface.getEndpoint(index);
					if (endpoint.getType() == 2 && endpoint.getDirection() == 128) {
						this.readEndpoint = endpoint;
					} else if (endpoint.getType() == 2 && endpoint.getDirection() == 0) {
						this.writeEndpoint = endpoint;
					}
				}

				// One-byte buffer reused by every device-to-host read; its contents are never
				// inspected.
				responseBuffer = new byte[]{0};
				// The || chain stops at the first negative result and returns false. Type 192
				// reads from the device and 64 writes to it, both as vendor requests. Type 33 is a
				// class request to the interface: 34 sets the control lines, where value 3 raises
				// both DTR and RTS, and 32 sends the current line-coding buffer.
				if (this.controlTransfer(192, 1, 33924, 0, responseBuffer) < 0
						|| this.controlTransfer(64, 1, 1028, 0, (byte[]) null) < 0
						|| this.controlTransfer(192, 1, 33924, 0, responseBuffer) < 0
						|| this.controlTransfer(192, 1, 33667, 0, responseBuffer) < 0
						|| this.controlTransfer(192, 1, 33924, 0, responseBuffer) < 0
						|| this.controlTransfer(64, 1, 1028, 1, (byte[]) null) < 0
						|| this.controlTransfer(192, 1, 33924, 0, responseBuffer) < 0
						|| this.controlTransfer(192, 1, 33667, 0, responseBuffer) < 0
						|| this.controlTransfer(64, 1, 0, 1, (byte[]) null) < 0
						|| this.controlTransfer(64, 1, 1, 0, (byte[]) null) < 0
						|| this.controlTransfer(64, 1, 2, 68, (byte[]) null) < 0
						|| this.controlTransfer(33, 34, 3, 0, (byte[]) null) < 0
						|| this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer) < 0
						|| this.controlTransfer(64, 1, 1285, 4881, (byte[]) null) < 0) {
					this.connection.releaseInterface(this.usbInterface);
					this.running = false;
					return false;
				}

				UsbStreamController upStreamController = new UsbStreamController();
				upStreamController.initialize(this.connection, this.readEndpoint);
				

				this.startReader();
				this.startWriter();

				UsbBulkWriter writerThread = this.writerThread;
				UsbEndpoint usbEndPoint = this.writeEndpoint;
				writerThread.endpoint = usbEndPoint;

				ReaderThread readerThread = this.readerThread;
				readerThread.controller = upStreamController;
				this.running = true;
				
				return true;
			}

			Log.i("ij", "Interface could not be claimed");
			this.running = false;
		}

		return false;
	}

	@Override
	public void setBaudRate(int baudRate) {
		int baudRate1 = this.mode;
		byte[] transferBuffer;
		switch (baudRate1) {
		case 0:
			// Each rate maps to the smallest listed ceiling at or above it: 1000 falls in the
			// range up to 1200 and writes that register pair. Zero and negative rates use the 300
			// pair, and rates above 921600 change nothing and log nothing.
			if (baudRate <= 300) {
				int result = this.setBaudRateRegs(55680, 235);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 300 && baudRate <= 600) {
				int result = this.setBaudRateRegs(25729, 118);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 600 && baudRate <= 1200) {
				int result = this.setBaudRateRegs(45697, 59);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 1200 && baudRate <= 2400) {
				int result = this.setBaudRateRegs(55681, 30);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 2400 && baudRate <= 4800) {
				int result = this.setBaudRateRegs(25730, 15);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 4800 && baudRate <= 9600) {
				int result = this.setBaudRateRegs(45698, 8);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 9600 && baudRate <= 19200) {
				int result = this.setBaudRateRegs(55682, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 19200 && baudRate <= 38400) {
				int result = this.setBaudRateRegs(25731, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 38400 && baudRate <= 57600) {
				int result = this.setBaudRateRegs(39043, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 57600 && baudRate <= 115200) {
				int result = this.setBaudRateRegs(52355, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 115200 && baudRate <= 230400) {
				int result = this.setBaudRateRegs(59011, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 230400 && baudRate <= 460800) {
				int result = this.setBaudRateRegs(62339, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			} else if (baudRate > 460800 && baudRate <= 921600) {
				int result = this.setBaudRateRegs(62343, 7);
				if (result == -1) {
					Log.i("ij", "SetBaudRate failed!");
				}
			}
			break;
		default:
			// Takes the low three bytes little-endian and forces byte 3 to 0: 115200 is 0x01C200,
			// giving 0x00, 0xC2, 0x01, 0. Rates of 2^24 or more lose their top byte.
			transferBuffer = new byte[]{(byte) (baudRate & 255), (byte) (baudRate >> 8 & 255),
					(byte) (baudRate >> 16 & 255), 0
			};

			// The buffer is sent only when a rate byte differs from the stored one; the result of
			// the transfer is not checked.
			if (transferBuffer[0] != ((byte[]) this.controlBuffer)[0] || transferBuffer[1] != ((byte[]) this.controlBuffer)[1]
					|| transferBuffer[2] != ((byte[]) this.controlBuffer)[2]
					|| transferBuffer[3] != ((byte[]) this.controlBuffer)[3]) {
				((byte[]) this.controlBuffer)[0] = transferBuffer[0];
				((byte[]) this.controlBuffer)[1] = transferBuffer[1];
				((byte[]) this.controlBuffer)[2] = transferBuffer[2];
				((byte[]) this.controlBuffer)[3] = transferBuffer[3];
				this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
			}
		}

	}

	@Override
	public void setDataBits(int dataBits) {
		switch (this.mode) {
		case 0:
			break;
		default:
			// Only 5 to 8 are accepted and written to byte 6; other values, like mode 0, leave the
			// device untouched.
			switch (dataBits) {
			case 5:
				if (((byte[]) this.controlBuffer)[6] != 5) {
					((byte[]) this.controlBuffer)[6] = 5;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 6:
				if (((byte[]) this.controlBuffer)[6] != 6) {
					((byte[]) this.controlBuffer)[6] = 6;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 7:
				if (((byte[]) this.controlBuffer)[6] != 7) {
					((byte[]) this.controlBuffer)[6] = 7;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 8:
				if (((byte[]) this.controlBuffer)[6] != 8) {
					((byte[]) this.controlBuffer)[6] = 8;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			default:
				return;
			}
		}

	}

	@Override
	public void setParityMode(int parityMode) {
		switch (this.mode) {
		case 0:
			// Parity modes 0 to 4 each map to their own register value; other values are ignored.
			switch (parityMode) {
			case 0:
				setParityRegs(195);
				break;
			case 1:
				setParityRegs(203);
				break;
			case 2:
				setParityRegs(219);
				break;
			case 3:
				setParityRegs(235);
				break;
			case 4:
				setParityRegs(251);
				break;
			default:
				/* nothing */
				break;
			}
			break;
		default:
			// Mode 1 stores the parity mode itself in byte 5 and resends only on change.
			switch (parityMode) {
			case 0:
				if (((byte[]) this.controlBuffer)[5] != 0) {
					((byte[]) this.controlBuffer)[5] = 0;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 1:
				if (((byte[]) this.controlBuffer)[5] != 1) {
					((byte[]) this.controlBuffer)[5] = 1;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 2:
				if (((byte[]) this.controlBuffer)[5] != 2) {
					((byte[]) this.controlBuffer)[5] = 2;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 3:
				if (((byte[]) this.controlBuffer)[5] != 3) {
					((byte[]) this.controlBuffer)[5] = 3;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 4:
				if (((byte[]) this.controlBuffer)[5] != 4) {
					((byte[]) this.controlBuffer)[5] = 4;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			default:
				/* nothing */
				break;
			}
		}

	}

	@Override
	public void setStopBits(int stopBits) {
		switch (this.mode) {
		case 0:
			break;
		default:
			// Byte 4 is set from the stop bits: 1 gives 0, 2 gives 2, 3 gives 1. Any other value,
			// including 0, changes nothing. Mode 0 ignores the call.
			switch (stopBits) {
			case 1:
				if (((byte[]) this.controlBuffer)[4] != 0) {
					((byte[]) this.controlBuffer)[4] = 0;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 2:
				if (((byte[]) this.controlBuffer)[4] != 2) {
					((byte[]) this.controlBuffer)[4] = 2;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			case 3:
				if (((byte[]) this.controlBuffer)[4] != 1) {
					((byte[]) this.controlBuffer)[4] = 1;
					this.controlTransfer(33, 32, 0, 0, (byte[]) this.controlBuffer);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Reads expected.length bytes with a vendor device-to-host request. Returns 0 when exactly
	 * that many arrive and -1 otherwise; a timeout of 0 waits without limit.
	 */
	public int expectResponse(String step, int[] expected) {
		byte[] response = new byte[expected.length];
		int transferred = connection.controlTransfer(192, 149, 1798, 0, response, response.length, 0);
		Log.i("ij", "Control Transfer Response: " + String.valueOf(transferred));
		if (transferred != expected.length) {
			Log.i("ij", "Expected " + expected.length + " bytes, but get " + transferred + " [" + step + "]");
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Four steps in order; the first failure returns -1 and skips the rest, so the device may keep
	 * only some of the new register values.
	 */
	public int setBaudRateRegs(int baudDivisor, int baudFactor) {
		if (this.vendorRequest(154, 4882, baudDivisor) < 0){
			return -1;
		}

		if (this.vendorRequest(154, 3884, baudFactor) < 0) {
			return -1;
		}

		if (this.expectResponse("set_baud_rate", new int[]{159, 238}) == -1) {
			return -1;
		}

		if (this.vendorRequest(154, 10023, 0) < 0) {
			return -1;
		}

		return 0;
	}

	/**
	 * Same pattern as setBaudRateRegs, but a failure is not reported to the caller.
	 */
	public void setParityRegs(int value) {
		if (this.vendorRequest(154, 9496, value) < 0) {
			return;
		}

		if (this.expectResponse("set_parity", new int[]{159, 238}) == -1) {
			return;
		}

		this.vendorRequest(154, 10023, 0);
	}

	/**
	 * A null buffer means no data stage (length 0). Returns the transferred byte count, negative
	 * on failure, and waits without limit.
	 */
	public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer) {
		int length = buffer != null ? buffer.length : 0;

		int transferred = connection.controlTransfer(requestType, request, value, index, buffer, length, 0);
		Log.i("ij", "Control Transfer Response: " + String.valueOf(transferred));
		return transferred;
	}

	/**
	 * Vendor host-to-device request with no data stage; returns the transfer result, negative on
	 * failure.
	 */
	public int vendorRequest(int request, int value, int index) {
		int transferred = connection.controlTransfer(64, request, value, index, (byte[]) null, 0, 0);
		Log.i("ij", "Control Transfer Response: " + String.valueOf(transferred));
		return transferred;
	}
	
	/**
	 * controlBuffer stays null until open; usbInterface must be assigned before open, since this
	 * constructor does not set it.
	 */
	public UsbSerialPortDriver(UsbDeviceConnection connection) {
		super(connection);
		this.mode = 0;
		
	}
	
	public UsbSerialPortDriver(UsbDevice device, UsbDeviceConnection connection) {
		super(connection);
		this.mode	= 1;
		// Index 0 to 3 hold the baud rate, 4 stop bits, 5 parity and 6 data bits; setters compare
		// against these before resending.
		this.controlBuffer	= new byte[]{-128, 37, 0, 0, 0, 0, 8};
		// Always uses the device's first interface.
		this.usbInterface	= device.getInterface(0);
		
	}
}
