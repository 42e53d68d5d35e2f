package pl.com.galnolix.android.inventapp.scan;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * One USB device on the terminal's bus, as the app's USB serial drivers talk to it: its bulk IN
 * endpoint brings each packet the device sends when it comes (a queued IN request completes with it,
 * a bulk IN transfer returns it or times out), its bulk OUT endpoint takes what the host writes
 * (fromHost), control transfers are accepted. Robolectric's own connection shadow has no IN side
 * (its request waits for a full buffer), so these shadows stand in for the device:
 * {@code @Config(shadows = {UsbDeviceStandIn.Connection.class, UsbDeviceStandIn.Request.class})}.
 */
public final class UsbDeviceStandIn {
    private static final LinkedBlockingQueue<byte[]> toHost = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<UsbRequest> completed = new LinkedBlockingQueue<>();
    /** What the host wrote to the device, byte by byte. */
    public static final LinkedBlockingQueue<Byte> fromHost = new LinkedBlockingQueue<>();
    /** The control transfers the host made since the last attach, in order. */
    public static final LinkedBlockingQueue<ControlTransfer> controlTransfers = new LinkedBlockingQueue<>();
    private static UsbRequest pendingIn;
    private static ByteBuffer pendingBuffer;

    private UsbDeviceStandIn() {
    }

    /**
     * Attaches the device (permission granted). Each interface class given is one interface; class 2
     * (communications control) has no endpoints, the others a bulk IN (0x81) and OUT (0x02) pair.
     */
    public static UsbDevice attach(String name, int vendorId, int productId, int... interfaceClasses) {
        controlTransfers.clear();
        Parcelable[] interfaces = new Parcelable[interfaceClasses.length];
        for (int i = 0; i < interfaceClasses.length; i++) {
            UsbInterface usbInterface = new UsbInterface(i, 0, null, interfaceClasses[i], 0, 0);
            usbInterface.setEndpoints(interfaceClasses[i] == 2 ? new Parcelable[0] : new Parcelable[]{
                    new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                    new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
            interfaces[i] = usbInterface;
        }
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 50);
        configuration.setInterfaces(interfaces);
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "Stand-in", "Scanner", "1.0",
                new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** The device sends one packet to the host over its bulk IN endpoint. */
    public static synchronized void send(byte[] packet) {
        toHost.add(packet);
        deliver();
    }

    private static synchronized void deliver() {
        if (pendingIn != null && !toHost.isEmpty()) {
            byte[] packet = toHost.poll();
            pendingBuffer.put(packet, 0, Math.min(packet.length, pendingBuffer.remaining()));
            completed.add(pendingIn);
            pendingIn = null;
        }
    }

    @Implements(UsbDeviceConnection.class)
    public static class Connection {
        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            return true;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface usbInterface) {
            return true;
        }

        @Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int length, int timeout) {
            return controlTransfer(type, request, value, index, buffer, 0, length, timeout);
        }

        @Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int offset, int length,
                                      int timeout) {
            controlTransfers.add(new ControlTransfer(type, request, value, index,
                    buffer == null ? new byte[0] : Arrays.copyOfRange(buffer, offset, offset + length)));
            return length;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                for (int i = 0; i < length; i++) fromHost.add(buffer[offset + i]);
                return length;
            }
            try {
                byte[] packet = toHost.poll(timeout > 0 ? timeout : Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                if (packet == null) return -1;
                int count = Math.min(packet.length, length);
                System.arraycopy(packet, 0, buffer, offset, count);
                return count;
            } catch (InterruptedException e) {
                return -1;
            }
        }

        @Implementation
        protected UsbRequest requestWait() {
            try {
                return completed.take();
            } catch (InterruptedException e) {
                return null;
            }
        }

        @Implementation
        protected UsbRequest requestWait(long timeout) {
            try {
                return completed.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return null;
            }
        }

        @Implementation
        protected void close() {
        }
    }

    /** One control transfer: its request type, request, value, index and the bytes of its data stage. */
    public static final class ControlTransfer {
        public final int type;
        public final int request;
        public final int value;
        public final int index;
        public final byte[] data;

        ControlTransfer(int type, int request, int value, int index, byte[] data) {
            this.type = type;
            this.request = request;
            this.value = value;
            this.index = index;
            this.data = data;
        }
    }

    @Implements(UsbRequest.class)
    public static class Request {
        @RealObject
        private UsbRequest real;
        private UsbEndpoint endpoint;

        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            this.endpoint = endpoint;
            return true;
        }

        @Implementation
        protected UsbEndpoint getEndpoint() {
            return endpoint;
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                synchronized (UsbDeviceStandIn.class) {
                    pendingIn = real;
                    pendingBuffer = buffer;
                    deliver();
                }
            } else {
                for (int i = 0; i < length; i++) fromHost.add(buffer.get(buffer.position() + i));
                completed.add(real);
            }
            return true;
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer) {
            return queue(buffer, buffer.remaining());
        }

        @Implementation
        protected void close() {
        }
    }
}
