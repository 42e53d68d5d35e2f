/*
 * Keeps one static, process-wide link to a printer over a TCP socket, Bluetooth RFCOMM, USB bulk
 * endpoints or a BLE connection. connect opens the chosen link and sets the three connected flags;
 * TCP and Bluetooth share socketConnected because both end up as the shared input and output
 * streams. writeBytes, sendLine and read pick the transport by testing socketConnected,
 * usbConnected and bleConnected in that order. disconnect closes the first open resource it finds.
 * Every value lives in static fields, so all callers share one connection.
 */
package unnamed;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class PrinterTransport {
    /**
     * After a successful connect only the flag for the chosen transport is true; read and
     * writeBytes dispatch on these flags.
     */
    public static boolean socketConnected = false;
    public static boolean usbConnected = false;
    public static boolean bleConnected = false;

    /**
     * Shared streams for the TCP and Bluetooth links; disconnect clears them before closing the
     * socket.
     */
    public static OutputStream outputStream = null;
    public static InputStream inputStream = null;
    /**
     * Must be set before connecting over USB or BLE, which use it for the USB service, the
     * permission broadcast and the BLE connection.
     */
    public static Context context;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord for the Bluetooth link.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static BluetoothAdapter bluetoothAdapter = null;
    public static BluetoothSocket bluetoothSocket = null;
    public static Socket socket = null;
    public static InetAddress inetAddress = null;
    /**
     * Replaced by connect with the port parsed from the address, or with 9100 when the address
     * carries no single port.
     */
    public static int port = 9100;

    public static BleConnection bleConnection = null;
    public static int defaultMtu=20;
    /**
     * sendLine treats 512 as the signal to send with no delay; any other value makes it pass a 100
     * ms delay to the BLE writer.
     */
    public static int chunkSize = 512;

    public static UsbManager usbManager = null;
    public static UsbDevice usbDevice = null;
    public static UsbInterface usbInterface = null;
    /**
     * Kept across calls: connect opens a device connection only when this is null, and disconnect
     * closes and clears it.
     */
    public static UsbDeviceConnection usbConnection = null;
    public static UsbEndpoint endpointIn = null;
    /**
     * Bulk endpoints of the matched printer interface: writeBytes sends through endpointOut and
     * read receives through endpointIn.
     */
    public static UsbEndpoint endpointOut= null;

    public static boolean connect(int type, String address) {
        // type is the 1-based transport number of the cases: 1 TCP, 2 Bluetooth, 3 USB, 4 BLE.
        switch (type) {
            case 1:{
                // Replaces the calling thread's policy with one that only logs disk and network
                // access, so the blocking connect below is logged rather than rejected by a
                // stricter policy. The VM policy added next kills the process on leaked SQLite
                // objects.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                        .detectDiskWrites().detectNetwork().penaltyLog().build();
                StrictMode.setThreadPolicy(policy);

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                        .penaltyLog().penaltyDeath().build());
                // An address like host:9101 gives port 9101; an address with no colon, or with
                // more than one, falls back to 9100, and a non-numeric port fails the connect.
                String[] addr = address.split(":");
                final int TCP_PORT = 9100;
                try {
                    if (addr.length != 2)
                        port = TCP_PORT;
                    else
                        port = Integer.parseInt(addr[1]);
                    inetAddress = InetAddress.getByName(addr[0]);
                } catch (IOException | NumberFormatException e1) {
                    e1.printStackTrace();
                    // Every failure path clears all three flags, so no transport counts as
                    // connected after a failed attempt.
                    socketConnected = false;usbConnected = false;bleConnected=false;
                    return socketConnected;
                }
                try {
                    socket = new Socket();
                    socket.setSendBufferSize(1024);
                    SocketAddress socketAddress = new InetSocketAddress(inetAddress, port);
                    socket.connect(socketAddress);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                } catch (IOException e) {
                    socketConnected = false;usbConnected = false;bleConnected=false;
                    return socketConnected;
                }
                socketConnected = true;usbConnected = false;bleConnected=false;
                return socketConnected;
            }
            case 2: {
                // A fresh default adapter is fetched on each call; getRemoteDevice expects a
                // Bluetooth hardware address and throws for a malformed one.
                if (null != bluetoothAdapter) bluetoothAdapter = null;
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);

                try {
                    bluetoothSocket = remoteDevice.createRfcommSocketToServiceRecord(sppUuid);
                } catch (IOException e1) {
                    socketConnected = false;usbConnected = false;bleConnected=false;
                    return socketConnected;
                }
                // Discovery is cancelled before connecting, because an ongoing scan slows down an
                // RFCOMM connection.
                bluetoothAdapter.cancelDiscovery();
                try {
                    bluetoothSocket.connect();
                    outputStream = bluetoothSocket.getOutputStream();
                    inputStream = bluetoothSocket.getInputStream();
                } catch (IOException e) {
                    // Closes the half-open socket so the RFCOMM channel is released before failure
                    // is reported; an error from that close is ignored.
                    try { bluetoothSocket.close(); } catch (IOException e2) { }
                    socketConnected = false;usbConnected = false;bleConnected=false;
                    return socketConnected;
                }
                socketConnected = true;usbConnected = false;bleConnected=false;
                return socketConnected;
            }
            case 4: {
                    // Each BLE connect builds a new BleConnection from context, and the result of
                    // its connect becomes bleConnected.
                    bleConnection = new BleConnection(context);
                    bleConnected = bleConnection.connect(address);
                    socketConnected = false;usbConnected = false;
                    return bleConnected;
            }
            case 3: {
                usbManager=(UsbManager)context.getSystemService(Context.USB_SERVICE);
                if(usbManager!=null){
                    HashMap<String,UsbDevice> hashMap=usbManager.getDeviceList();
                    if (!hashMap.isEmpty()) {
                        for (UsbDevice device : hashMap.values()) {
                            // Takes the first attached device with the fixed vendor and product
                            // ids; other devices are ignored.
                            if (device.getProductId()==1 && device.getVendorId()==6495){
                                usbDevice=device;
                                break;
                            }
                        }
                    }
                    if(usbDevice!=null){
                        usbInterface = null;
                        // Picks the first interface of the printer class with subclass 1 and
                        // protocol 2; when none matches, usbInterface ends up null and connect
                        // returns false further down.
                        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                            usbInterface = usbDevice.getInterface(i);
                            if ((usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER)
                                    || (usbInterface.getInterfaceSubclass() != 1)
                                    || (usbInterface.getInterfaceProtocol() != 2)) {
                                usbInterface = null;
                                continue;
                            }else {
                                break;
                            }
                        }
                        // Without permission, the call only asks for it through a broadcast
                        // PendingIntent and returns false; connect has to be called again once
                        // access has been granted.
                        if(!usbManager.hasPermission(usbDevice)){

                            int ver=Build.VERSION.SDK_INT;
                            int UsbFlag=0;
                            // The PendingIntent flag depends on the SDK level: FLAG_IMMUTABLE from
                            // UPSIDE_DOWN_CAKE on, FLAG_MUTABLE from S up to that, and no flag
                            // below S.
                            if(ver>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) UsbFlag=PendingIntent.FLAG_IMMUTABLE;
                            else if(ver>=Build.VERSION_CODES.S) UsbFlag=PendingIntent.FLAG_MUTABLE;


                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                    0, new Intent("com.android.example.USB_PERMISSION"), UsbFlag);
                            usbManager.requestPermission(usbDevice, pendingIntent);
                            usbConnected=false;
                            socketConnected = false;bleConnected=false;
                            return usbConnected;
                        }
                        if(usbInterface!=null){
                            // If the interface has several bulk endpoints in one direction, the
                            // last one found is kept.
                            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                                UsbEndpoint ep = usbInterface.getEndpoint(i);
                                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                                        endpointIn = ep;
                                    }
                                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                        endpointOut = ep;
                                    }
                                }
                            }
                            if(usbConnection==null) {usbConnection=usbManager.openDevice(usbDevice);}
                            // claimInterface is called with force set to true, so a kernel driver
                            // bound to the interface is detached; a failed open or claim reports
                            // the link as down.
                            if(usbConnection==null || !usbConnection.claimInterface(usbInterface, true)){usbConnected=false;
                                socketConnected = false;bleConnected=false;
                                return usbConnected;}
                            usbConnected=true;
                            socketConnected = false;bleConnected=false;
                            return usbConnected;

                        }else{usbConnected=false;
                            socketConnected = false;bleConnected=false;
                            return usbConnected;}
                    }else {usbConnected=false;
                        socketConnected = false;bleConnected=false;
                        return usbConnected;}
                }else {usbConnected=false;
                    socketConnected = false;bleConnected=false;
                    return usbConnected;}
            }
            default:return false;
        }

    }

    /**
     * Handles only the first open transport, checked in the order TCP socket, Bluetooth socket,
     * BLE, USB. Returns false when none is open or when closing its socket throws.
     */
    public static boolean disconnect() {
        outputStream = null;
        inputStream = null;
        if (null != socket) {
            try {
                socket.close();
                socketConnected = false;
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The finally block clears socket even when close throws, so a later call moves on
                // to the next transport.
                socket = null;
            }
        } else if (null != bluetoothSocket) {
            try {
                bluetoothSocket.close();
                bluetoothAdapter = null;
                socketConnected = false;
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                bluetoothSocket = null;
            }
        } else if (null != bleConnection) {
            Log.d("BLE SDK", "DisconnectBLE");
            BluetoothGatt gatt = bleConnection.gatt;
            if (gatt != null) {
                gatt.disconnect();
            }
            // Queued BLE chunks are dropped so that a later read does not return data from this
            // connection.
            bleConnection.pendingWrites.clear();
            bleConnection=null;
            bleConnected=false;
            return true;
        }else if(usbManager!=null){
            // The interface is released before the connection is closed; after that the device,
            // interface and manager references are all cleared.
            if(usbConnection!=null && usbInterface!=null){usbConnection.releaseInterface(usbInterface);}

                if(usbConnection!=null){
                    usbConnection.close();
                    if(usbConnection!=null){usbConnection=null;}
                    if(usbDevice!=null){usbDevice=null;}
                    if(usbInterface!=null){usbInterface=null;}
                    if(usbManager!=null){usbManager=null;}
                    if(usbConnected){usbConnected = false;}
                    return true;
                }else{return false;}

        } else {
            return false;
        }
    }
    /**
     * Averages the red, green and blue bytes and ignores alpha: 0xFF808080 gives (128 + 128 + 128)
     * / 3 = 128, and 0xFFFFFFFF gives 765 / 3 = 255. A value of exactly 0 (transparent black) maps
     * to 255 instead of 0.
     */
    public static int toGrayLevel(int argb) {
        if (argb == 0) {
            return 255;
        }

        int grayLevel = ((argb & 0x00ff0000) >> 16) + ((argb & 0x0000ff00) >> 8)
                + (argb & 0x000000ff);
        grayLevel = grayLevel / 3;
        return grayLevel > 255 ? 255 : grayLevel;
    }
    /**
     * Gathers what the active transport returns until it goes quiet, stores it as a String in
     * dataRead[0] and returns that string's length; dataRead needs at least one element. With no
     * bytes it returns 0: the socket path then leaves dataRead[0] as it was, while the USB and BLE
     * paths store an empty string.
     */
    public static int read(String[] dataRead) {
        byte[] tempBuffer = new byte[1024];
        byte[] rawData = null;
        if (socketConnected) {
            try {
                byte[] tempRaw = new byte[0];
                readLoop:
                do {
                    int availCount = 0;
                    // Up to five checks 200 ms apart; five empty checks in a row, about one
                    // second, end the read.
                    for (int r = 0; r < 5; r++){
                        availCount = inputStream.available();
                        if (availCount > 0){
                            Log.d("Godex JAR",Integer.toString(availCount));
                            byte[] tempBuffer_again = new byte[availCount];
                            // Arrays.copyOf trims the buffer to the count that read actually
                            // returned, which can be smaller than the count available reported.
                            tempBuffer_again = Arrays.copyOf(tempBuffer_again, inputStream.read(tempBuffer_again));
                            ByteBuffer buffer = ByteBuffer.allocate(tempRaw.length + tempBuffer_again.length);
                            buffer.put(tempRaw);
                            buffer.put(tempBuffer_again);
                            tempRaw = buffer.array();
                            rawData = tempRaw;
                            // new data restarts the idle countdown
                            continue readLoop;
                        }else
                            Thread.sleep(200);
                    }
                    if (tempRaw.length != 0)
                        rawData = tempRaw;
                    break;
                } while (true);
            } catch (IOException | InterruptedException e) {
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            }
        }else if (usbConnected){
            // The interface is claimed again on every read; if that claim fails, nothing is read
            // and the result is 0.
            boolean claimed = usbConnection.claimInterface(usbInterface, true);
            if (claimed) {
                List<Byte> usbListData = new ArrayList<>();
                do{
                    // Each bulk read waits up to 2000 ms. A negative count, such as a timeout,
                    // ends the loop and hands over everything gathered, while a count of 0 adds
                    // nothing and reads again.
                    int count = usbConnection.bulkTransfer(endpointIn, tempBuffer, 1024, 2000);

                    if(count>-1){

                        byte[] byteswithNoData = new byte[count];
                        for (int i =0 ; i < byteswithNoData.length ; i++) {
                            usbListData.add(tempBuffer[i]);
                        }
                    }else{
                        byte[] tempRaw = new byte[usbListData.size()];
                        for (int i = 0; i < tempRaw.length; i++) {
                            tempRaw[i] = usbListData.get(i);
                        }
                        rawData = tempRaw;
                        break;
                    }
                }while(true);
            }
        }else if (bleConnected) {
            // wait until no new chunks have arrived for a few polls
            boolean available = true;
            int i = 0;
            int oldPendingWrites = 0;
            // i grows only on polls where the chunk count is unchanged, so the wait ends after
            // three such polls, at least 900 ms, however many changing polls come between them.
            while (available){
                try {
                    Thread.sleep(300);
                    if(oldPendingWrites!= bleConnection.pendingWrites.size()){
                        oldPendingWrites = bleConnection.pendingWrites.size();
                        continue;
                    }
                    if(i>1) {
                        available = false;
                    }
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // The list is summed, copied and cleared under its own monitor, so any code that also
            // synchronizes on it cannot add a chunk between the copy and the clear.
            synchronized (bleConnection.pendingWrites) {
                int dataLen = 0;
                for (byte[] d : bleConnection.pendingWrites) {
                    dataLen += d.length;
                }

                byte[] data = new byte[dataLen];
                int offset = 0;
                for (byte[] d : bleConnection.pendingWrites) {
                    System.arraycopy(d, 0, data, offset, d.length);
                    offset += d.length;
                }
                rawData = data;
                bleConnection.pendingWrites.clear();
            }
        }
        if (rawData != null){
            // Bytes are decoded with the platform default charset, so the returned length counts
            // chars, which can differ from the byte count for multibyte text.
            dataRead[0] = new String(rawData, 0, rawData.length);
            return dataRead[0].length();
        }else
            return 0;
    }

    /**
     * Appends CR LF and encodes with the platform default charset. The delay chosen from chunkSize
     * matters only for BLE, because the TCP, Bluetooth and USB writes ignore delayInMilli.
     */
    public static boolean sendLine(String line) {
        byte[] bytes = line.concat("\r\n").getBytes();
        if(chunkSize==512)return  writeBytes(-1,bytes);
        else return writeBytes(100,bytes);
    }

    /**
     * Largest slice, 16384 bytes, that writeBytes hands to a single USB bulk transfer.
     */
    public static final int maxBulkChunk=0x4000;

    /**
     * Sends bytes over the active transport and returns whether all of them were accepted, or
     * false when nothing is connected. Socket writes go straight to the shared stream, USB writes
     * go through bulkTransfer with 300 ms timeouts, and BLE writes go to writeChunked with
     * delayInMilli.
     */
    public static boolean writeBytes(int delayInMilli, byte[] bytes) {
        if (socketConnected) {
            try {
                outputStream.write(bytes);
                return true;
            } catch (IOException e) {
                return false;
            }
        } else if (usbConnected){
            if(bytes.length>maxBulkChunk){
                byte[] tempBuff;
                int tempCount=0;
                int count=0;
                // For 40000 bytes, trunks is 2 and reminder is 7232, giving slices of 16384, 16384
                // and 7232 bytes; for exactly 32768 bytes, reminder is 0 and the third pass
                // returns true without a transfer.
                int trunks=bytes.length/maxBulkChunk;
                int reminder=bytes.length%maxBulkChunk;
                while(count<=trunks){
                    if(count!=trunks) {
                        tempBuff =new byte[maxBulkChunk];
                        tempCount=0;
                        for(int i=(count*maxBulkChunk);i<(count*maxBulkChunk)+maxBulkChunk;i++){
                            tempBuff[tempCount++]=bytes[i];
                        }
                    }else{
                        if(count==trunks && reminder>0) {
                            tempBuff = new byte[reminder];
                            tempCount = 0;
                            for(int i=(count*maxBulkChunk);i<(count*maxBulkChunk)+reminder;i++){
                                tempBuff[tempCount++]=bytes[i];
                            }

                        }else{return true;}
                    }
                    int tranfered=usbConnection.bulkTransfer(endpointOut, tempBuff, tempBuff.length, 300);

                    // A short transfer has its unsent tail resent, with 500 ms pauses between
                    // retries, until one call reports the full remaining length; a failed or
                    // empty retry returns false.
                    if(tranfered!=tempBuff.length){
                        // A first transfer of 0 is not a failure here: the whole slice is sent
                        // again as the remaining bytes.
                        if(tranfered<0) return false;
                        // Example: if 10000 bytes of a 16384-byte slice go through, the last 6384
                        // are resent; if that call moves 4000, the remaining 2384 are sent after a
                        // 500 ms pause.
                        byte[] remainingBytes=new byte[tempBuff.length-tranfered];
                        System.arraycopy(tempBuff, tranfered, remainingBytes, 0, remainingBytes.length);
                        tranfered=usbConnection.bulkTransfer(endpointOut, remainingBytes, remainingBytes.length, 300);
                        while(tranfered!=remainingBytes.length){
                            if(tranfered<=0) return false;
                            byte[] tempbytesarray = new byte[remainingBytes.length];

                            System.arraycopy(remainingBytes, 0, tempbytesarray, 0, remainingBytes.length);
                            remainingBytes = new byte[tempbytesarray.length - tranfered];
                            System.arraycopy(tempbytesarray, tranfered, remainingBytes, 0, remainingBytes.length);
                            try{
                                Thread.sleep(500);
                            }catch(Exception e){}
                            tranfered=usbConnection.bulkTransfer(endpointOut, remainingBytes, remainingBytes.length, 300);
                        }
                    }

                    count++;
                }
                return true;

            }else {
                // Payloads up to 16384 bytes take a single transfer, with the same resending of
                // the unsent tail as the sliced path.
                int tranfered=usbConnection.bulkTransfer(endpointOut, bytes, bytes.length, 300);

                if(tranfered!=bytes.length){
                    if(tranfered<0) return false;
                    byte[] remainingBytes=new byte[bytes.length-tranfered];
                    System.arraycopy(bytes, tranfered, remainingBytes, 0, remainingBytes.length);
                    tranfered=usbConnection.bulkTransfer(endpointOut, remainingBytes, remainingBytes.length, 300);
                    while(tranfered!=remainingBytes.length){
                        if(tranfered<=0) return false;
                        byte[] tempbytesarray = new byte[remainingBytes.length];

                        System.arraycopy(remainingBytes, 0, tempbytesarray, 0, remainingBytes.length);
                        remainingBytes = new byte[tempbytesarray.length - tranfered];
                        System.arraycopy(tempbytesarray, tranfered, remainingBytes, 0, remainingBytes.length);
                        try{
                            Thread.sleep(500);
                        }catch(Exception e){}
                        tranfered=usbConnection.bulkTransfer(endpointOut, remainingBytes, remainingBytes.length, 300);
                    }
                }
                return true;

            }
        }else{
            // BLE is tried last, so it is used only when neither the socket nor the USB flag is
            // set.
            if (bleConnected)
                return bleConnection.writeChunked(delayInMilli,bytes);
            else
                return false;
        }
    }
}
