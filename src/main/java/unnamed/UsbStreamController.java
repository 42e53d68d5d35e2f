package unnamed;

import android.hardware.usb.UsbRequest;

/** The bulk IN request of a USB serial device (initialize with the connection and the IN endpoint, then queue). */
public final class UsbStreamController extends UsbRequest {
}
