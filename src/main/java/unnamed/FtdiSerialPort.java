/*
 * Serial port over a USB accessory. open looks for an attached accessory matching the configured
 * manufacturer and model, and requests permission if it is missing. With permission it opens the
 * accessory, starts a background thread running a QueueDrainer, and writes a configuration packet
 * holding the line settings. Writes go straight to the accessory's output stream, while
 * readIncoming pushes received bytes into the inherited input queue. The port counts as open
 * exactly while connection is non-null; close stops the thread, closes the descriptor and both
 * streams, and unregisters the receiver registered in open. The RTS, CTS, buffer-clearing and
 * outgoing-write hooks do nothing here.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class FtdiSerialPort extends SerialPortBase {
  public static final String[] MANUFACTURERS = {""};
  public static final String[] MODELS = {""};
  public final TAppInvent context;
  public final PendingIntent permissionIntent;
  public final UsbManager usbManager;
  public boolean permissionRequested = false;
  public String portName;
  /**
   * Line settings from the last open call, kept as the indexes that configure translates into
   * device codes.
   */
  public int baudRateIndex = 7;
  public int dataBits = 4;
  public int stopBits = 1;
  public int parity = 3;
  /**
   * Holds the descriptor, the streams and the reader thread of the open accessory; null means the
   * port is closed, which is what isOpen and checkOpen test.
   */
  public AccessoryConnection connection = null;
  /**
   * Registered in open for the permission action and for accessory detach; it is unregistered in
   * close, or in open when no accessory matches.
   */
  public final ScanBroadcastReceiver permissionReceiver =
      new ScanBroadcastReceiver(9, this);

  public FtdiSerialPort(TAppInvent context) {
    this.context = context;
    this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    // Broadcast the system sends with the answer to the USB permission request made in open.
    this.permissionIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent("pl.com.galnolix.android.serialport.USB_PERMISSION"), 0);
  }

  @Override
  public final void clearBuffers() {
  }

  @Override
  public final void setRts(boolean flag) {
  }

  @Override
  public final void write(byte[] data, boolean flag) throws InternalException {
    checkOpen();
    try {
      // Pending received bytes are discarded before each write, so a later read sees only data
      // that arrives after it.
      inputQueue.clear();
      int len = data.length;
      AccessoryConnection conn = connection;
      // A 64-byte payload is sent as 63 bytes followed by one, so no single write carries exactly
      // 64 bytes; any other length goes out in one write.
      if (len != 64) {
        ((FileOutputStream) conn.outputStream).write(data);
      } else {
        // A 64-byte packet is written in two parts.
        ((FileOutputStream) conn.outputStream).write(data, 0, 63);
        ((FileOutputStream) connection.outputStream).write(data, 63, 1);
      }
    } catch (IOException e) {
      throw new InternalException(context.getString(R.string.serialport_lost_connection_windows_error), e);
    }
  }

  @Override
  public final synchronized void close() {
    // Closing a port that is already closed does nothing, so the receiver is never unregistered
    // twice.
    if (connection == null) return;
    ((QueueDrainer) connection.runnable).stop();
    ((Thread) connection.thread).interrupt();
    try {
      ((ParcelFileDescriptor) connection.descriptor).close();
    } catch (IOException ignored) {
    }
    try {
      ((FileOutputStream) connection.outputStream).close();
    } catch (IOException ignored) {
    }
    try {
      ((FileInputStream) connection.inputStream).close();
    } catch (IOException ignored) {
    }
    connection = null;
    context.unregisterReceiver(permissionReceiver);
  }

  @Override
  public final boolean isCts() {
    return false;
  }

  @Override
  public final void writeByte(byte b) throws InternalException {
    checkOpen();
    try {
      ((FileOutputStream) connection.outputStream).write(new byte[]{b});
    } catch (IOException e) {
      throw new InternalException(context.getString(R.string.serialport_lost_connection_windows_error), e);
    }
  }

  @Override
  public final void finalize() {
    // Only a port still open when it is collected gets closed here, and an error is logged for it.
    if (connection == null) return;
    close();
    Log.e("", context.getString(R.string.ftdia_not_closed));
  }

  @Override
  public final synchronized void open(String portName, int baudRateIndex, int dataBits, int stopBits, int parity) throws InternalException {
    // Opening twice fails; close must be called first.
    if (isOpen()) {
      throw new InternalException(context.getString(R.string.serialport_device_is_already_opened));
    }
    this.portName = portName;
    this.baudRateIndex = baudRateIndex;
    this.dataBits = dataBits;
    this.stopBits = stopBits;
    this.parity = parity;
    IntentFilter filter = new IntentFilter("pl.com.galnolix.android.serialport.USB_PERMISSION");
    filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
    // The receiver is registered before the accessory search, so it has to be unregistered again
    // if nothing matches.
    context.registerReceiver(permissionReceiver, filter);
    UsbAccessory[] devices = usbManager.getAccessoryList();
    // No accessory attached at all fails as one with no accessory of ours attached (below).
    if (devices == null) devices = new UsbAccessory[0];
    UsbAccessory device = null;
    for (UsbAccessory candidate : devices) {
      // The first accessory whose manufacturer and model equal the first entries of MANUFACTURERS
      // and MODELS, ignoring case, is chosen.
      boolean manufacturerMatches = candidate.getManufacturer().equalsIgnoreCase(MANUFACTURERS[0]);
      boolean modelMatches = candidate.getModel().equalsIgnoreCase(MODELS[0]);
      if (manufacturerMatches && modelMatches) {
        device = candidate;
        break;
      }
    }
    if (device != null) {
      // Without permission, a single request is sent and open returns with the port still closed;
      // permissionRequested stops later calls from sending the request again.
      if (!usbManager.hasPermission(device)) {
        synchronized (permissionReceiver) {
          if (!permissionRequested) {
            usbManager.requestPermission(device, permissionIntent);
            permissionRequested = true;
          }
        }
        return;
      }
      // The connection has to exist before configure runs, because configure writes through it and
      // write checks that the port is open.
      openAccessory(device);
      configure(baudRateIndex, dataBits, stopBits, parity);
      return;
    }
    context.unregisterReceiver(permissionReceiver);
    throw new InternalException(context.getString(R.string.serialport_no_usb_accessory_attached));
  }

  @Override
  public final void readIncoming() throws IOException, InterruptedException {
    AccessoryConnection conn = connection;
    if (conn == null) {
      return;
    }
    // Each call makes one read of up to 1024 bytes and queues the bytes in order under the queue's
    // lock. At end of stream, read returns -1 and nothing is queued.
    byte[] echood = new byte[1024];
    int read = ((FileInputStream) conn.inputStream).read(echood);
    synchronized (inputQueue) {
      for (int i = 0; i < read; i++) {
        inputQueue.put(echood[i]);
      }
    }
  }

  @Override
  public final void writeOutgoing() {
  }

  @Override
  public final void checkOpen() throws InternalException {
    if (connection == null) {
      throw new InternalException(context.getString(R.string.serialport_device_is_not_opened) + " " + portName);
    }
  }

  public final synchronized boolean isOpen() {
    return connection != null;
  }

  public final void openAccessory(UsbAccessory accessory) throws InternalException {
    ParcelFileDescriptor parcelFileDescriptor = usbManager.openAccessory(accessory);
    // A null descriptor means the accessory could not be opened, and no connection is stored in
    // that case.
    if (parcelFileDescriptor == null) {
      throw new InternalException(context.getString(R.string.serialport_not_open_ftdi_usb_accessory));
    }
    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
    FileInputStream inputStream = new FileInputStream(fileDescriptor);
    FileOutputStream outputStream = new FileOutputStream(fileDescriptor);
    QueueDrainer commRunnable = new QueueDrainer(this);
    Thread thread = new Thread(commRunnable, StringUtil.concat(new StringBuilder("FTDIACommRunnable ("), portName, ")"));
    AccessoryConnection session = new AccessoryConnection();
    session.owner = this;
    session.descriptor = parcelFileDescriptor;
    session.inputStream = inputStream;
    session.outputStream = outputStream;
    session.runnable = commRunnable;
    session.thread = thread;
    // The connection is stored before the thread starts, so readIncoming finds it set instead of
    // returning early.
    connection = session;
    thread.start();
  }

  public final void configure(int baudRateIndex, int dataBits, int stopBits, int parity) throws InternalException {
    int baudRate = EnumCodeMappers.baudRateFromIndex(baudRateIndex);
    byte dataBitsCode;
    // Each setting's index maps to a device code, and an index without a case makes the
    // configuration invalid. For example, data-bit index 3 gives 8, stop-bit index 2 gives 2, and
    // parity index 0 gives 2.
    switch (StringUtil.toIndex(dataBits)) {
      case 2:
        dataBitsCode = 7;
        break;
      case 3:
        dataBitsCode = 8;
        break;
      default:
        throw new InternalException(context.getString(R.string.serialport_invalid_usb_accessory_configuration));
    }
    byte stopBitsCode;
    switch (StringUtil.toIndex(stopBits)) {
      case 0:
        stopBitsCode = 1;
        break;
      case 2:
        stopBitsCode = 2;
        break;
      default:
        throw new InternalException(context.getString(R.string.serialport_invalid_usb_accessory_configuration));
    }
    byte parityCode;
    switch (StringUtil.toIndex(parity)) {
      case 0:
        parityCode = 2;
        break;
      case 1:
        parityCode = 3;
        break;
      case 2:
        parityCode = 0;
        break;
      case 3:
        parityCode = 1;
        break;
      case 4:
        parityCode = 4;
        break;
      default:
        throw new InternalException(context.getString(R.string.serialport_invalid_usb_accessory_configuration));
    }
    // Baud rate as three little-endian bytes, then the line settings.
    byte[] configurePayload = {
        (byte) baudRate,
        (byte) (baudRate >> 8),
        (byte) (baudRate >> 16),
        0, dataBitsCode, stopBitsCode, parityCode, 0
    };
    // Sends eight bytes in one write. For example, 9600 baud (0x2580) starts with 0x80, 0x25 and
    // 0x00, followed by a zero, the data, stop and parity codes, and a final zero.
    write(configurePayload, true);
  }
}
