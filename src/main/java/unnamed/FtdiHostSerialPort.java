/*
 * Serial port over an FTDI USB chip. open polls FtdiDeviceManager until a device with the port
 * name appears, opens it, sets baud rate, data format and flow control through USB control
 * transfers in configureDevice, and then starts a QueueDrainer on its own thread. readIncoming
 * moves bytes from the device's UsbInputBuffer into inputQueue, and writeOutgoing sends whatever
 * waits in outputQueue as one bulk USB request. All of these work on usbDevice, which is null
 * until open succeeds and again after close. The I/O and line-control methods hold the port's
 * lock, so their transfers do not interleave.
 */
package unnamed;

import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class FtdiHostSerialPort extends SerialPortBase {
    /**
     * Stores the settings, waits up to timeoutMillis for the named device, opens and configures
     * it, then starts the drainer thread. Every failure leaves as a SerialPortException, rethrown
     * through sneakyThrow because the method declares none.
     */
    @Override
    public final synchronized void open(String portName, int baudRate, int dataBits, int stopBits, int flowControl) {
        try {
            // These raw values are refused before any field is changed, so a rejected call leaves
            // the previous settings in place.
            if (dataBits == 1 || dataBits == 2 || stopBits == 2) {
                throw new SerialPortException(context.getString(R.string.error_serial_port_unsupported_parameters));
            }
            this.portName = portName;
            this.baudRate = baudRate;
            this.dataBits = dataBits;
            this.stopBits = stopBits;
            this.flowControl = flowControl;
            try {
                // Throws FtdiException when the system has no USB service; the catch below turns
                // that into an open-failed error.
                FtdiDeviceManager manager = FtdiDeviceManager.getInstance(context);
                long startMillis = System.currentTimeMillis();
                FtdiDeviceInfo deviceInfo = null;
                // Poll the attached devices until the port shows up or the timeout has passed
                search:
                while (true) {
                    // Each round rescans the attached devices, so a device plugged in during the
                    // wait is found on the next pass.
                    int count = manager.getDeviceCount(context);
                    for (int index = 0; index < count; index++) {
                        FtdiDeviceInfo candidate = manager.getDeviceInfo(index);
                        if (candidate.deviceName.equals(this.portName)) {
                            deviceInfo = candidate;
                            break search;
                        }
                    }
                    // The deadline is checked only after sleeping. With 500 ms steps and a 2000 ms
                    // limit there are about four scans, and the last sleep ends the loop without a
                    // further scan.
                    Sleeper.sleep(500);
                    if (System.currentTimeMillis() >= timeoutMillis + startMillis) {
                        break;
                    }
                }
                // deviceInfo stays null only when the loop ran out of time.
                if (deviceInfo == null) {
                    throw new SerialPortException(context.getString(R.string.error_serial_device_not_found) + " " + this.portName);
                }
                // openDevice looks the name up in the list that the last getDeviceCount call has
                // just rebuilt.
                FtdiDevice device = manager.openDevice(context, this.portName);
                // usbDevice is stored before configuring, so checkOpen and close see the device
                // even if a later step throws.
                usbDevice = device;
                if (device == null) {
                    throw new SerialPortException(context.getString(R.string.error_serial_device_open_failed) + " " + this.portName);
                }
                // The line is configured before the drainer thread starts, so no transfer from
                // that thread comes first.
                configureDevice(device);
                // QueueDrainer is given this port. Its thread is named after the port, which tells
                // it apart from the device's FtdiInput reader thread.
                commRunnable = new QueueDrainer(this);
                new Thread(commRunnable, "FTDIHCommRunnable (" + this.portName + ")").start();
            } catch (SerialPortException e) {
                throw e;
            } catch (FtdiException e) {
                throw new SerialPortException(context.getString(R.string.error_serial_port_open_failed) + " " + this.portName, e);
            } catch (Throwable e) {
                throw new SerialPortException(context.getString(R.string.error_serial_port_communication), e);
            }
        } catch (Throwable e) {
            // The outer catch receives all three and rethrows the throwable itself, without
            // wrapping it again.
            throw sneakyThrow(e);
        }
    }

    public FtdiHostSerialPort(TAppInvent context) {
        this.context = context;
    }

    public String portName;

    /**
     * configureDevice converts this with EnumCodeMappers.baudRateFromIndex before computing the
     * divisor.
     */
    public int baudRate;

    /**
     * dataBits, stopBits and flowControl are mapped through EnumOrdinals.ordinal in
     * configureDevice.
     */
    public int dataBits;

    public int stopBits;

    public int flowControl;

    /**
     * How long open keeps polling for the device, in milliseconds.
     */
    public final int timeoutMillis = 2000;

    /**
     * Null before a successful open and after close; the I/O methods check it before touching the
     * device.
     */
    public FtdiDevice usbDevice = null;

    public final TAppInvent context;

    /**
     * Reads the CTS bit from the modem status last stored on the device info, without a USB
     * transfer of its own. It also clears the bit with value 2 in the device's statusFlags.
     */
    @Override
    public final synchronized boolean isCts() throws SerialPortException {
        short status;

        checkOpen();
        try {
            FtdiDevice ftdiDevice = usbDevice;
            if (!ftdiDevice.isOpen()) {
                status = -1;
            } else if (ftdiDevice.inputBuffer == null) {
                status = -2;
            } else {
                // -3 is ~2, so only the bit with value 2 is cleared.
                ftdiDevice.statusFlags &= -3;
                // Only the low byte of modemStatus is used: for example, 0x30 gives true and 0x20
                // gives false.
                status = (short) (ftdiDevice.deviceInfo.modemStatus & 255);
            }
        } catch (Throwable e) {
            throw new SerialPortException(context.getString(R.string.error_serial_port_communication), e);
        }
        // CTS bit of the modem status
        return (status & 0x10) != 0;
    }

    /**
     * Runs when a port is collected while still open: the port is closed, and the not-closed
     * message is logged with an empty tag.
     */
    @Override
    public final void finalize() {
        FtdiDevice ftdiDevice = usbDevice;
        if (ftdiDevice != null && ftdiDevice.isOpen()) {
            close();
            Log.e("", context.getString(R.string.error_serial_port_not_closed));
        }
    }

    /**
     * Moves whatever the USB reader thread has buffered into inputQueue, one Byte at a time. It
     * does nothing when the port is closed or no bytes are waiting.
     */
    @Override
    public final synchronized void readIncoming() throws InterruptedException {
        // -2 stands for no input buffer and -1 for a closed device; neither passes the
        // greater-than-zero test below.
        int available = -2;
        FtdiDevice ftdiDevice = usbDevice;
        if (ftdiDevice != null && ftdiDevice.isOpen()) {
            FtdiDevice openDevice = usbDevice;
            if (!openDevice.isOpen()) {
                available = -1;
            } else {
                UsbInputBuffer usbInputBuffer = openDevice.inputBuffer;
                if (usbInputBuffer != null) {
                    available = usbInputBuffer.available();
                }
            }
            if (available > 0) {
                byte[] data = new byte[available];
                // The array is sized to the count that available() reported, and exactly that many
                // entries are queued.
                this.usbDevice.read(data);
                for (int index = 0; index < available; index++) {
                    this.inputQueue.put(Byte.valueOf(data[index]));
                }
            }
        }
    }

    /**
     * Sends the line settings to an open device as control transfers of request type 64 on its
     * port index. First comes request 11, unless bitMode is 1. Then the baud divisor goes out as
     * request 3, when one within 3 percent is found. Next, data bits, stop bits and flow control
     * are packed into one value as request 4. Last comes request 2 with value 0. A null or closed
     * device is left alone.
     */
    public final void configureDevice(FtdiDevice ftdiDevice) {
        if (ftdiDevice != null) {
            FtdiDeviceInfo ftdiDeviceInfo = ftdiDevice.deviceInfo;
            if (ftdiDevice.isOpen()) {
                int bitMode = ftdiDeviceInfo.bitMode;
                boolean open = ftdiDevice.isOpen();
                int flowValue = 1;
                // bitMode defaults to 0 in FtdiDeviceInfo, so this transfer is sent unless the
                // mode was set to 1.
                if (open && bitMode != 1) {
                    ftdiDevice.connection.controlTransfer(64, 11, 0, ftdiDevice.portIndex, null, 0, 0);
                }
                // The converted rate either picks a fixed divisor from the table below or, for any
                // other value, a computed one.
                int baud = EnumCodeMappers.baudRateFromIndex(this.baudRate);
                // [0] divisor value, [1] divisor index
                int[] divisor = new int[2];
                if (ftdiDevice.isOpen()) {
                    // 1: divisor found, 0: no close enough divisor, -1: rate not possible
                    int result;
                    // The table holds divisors of a 3 MHz clock, with the fraction in the top two
                    // bits as the decoding further down reads such values. For example, 9600 gives
                    // 16696 = 16384 + 312, read as 312.50, and 3000000 / 312.5 = 9600. Likewise
                    // 19200 is 32768 + 156, read as 156.25, and 38400 is 49152 + 78, read as
                    // 78.12. The index stays 0 for these until the port adjustment below.
                    switch (baud) {
                        case 300:
                            divisor[0] = 10000;
                            result = 1;
                            break;
                        case 600:
                            divisor[0] = 5000;
                            result = 1;
                            break;
                        case 1200:
                            divisor[0] = 2500;
                            result = 1;
                            break;
                        case 2400:
                            divisor[0] = 1250;
                            result = 1;
                            break;
                        case 4800:
                            divisor[0] = 625;
                            result = 1;
                            break;
                        case 9600:
                            divisor[0] = 16696;
                            result = 1;
                            break;
                        case 19200:
                            divisor[0] = 32924;
                            result = 1;
                            break;
                        case 38400:
                            divisor[0] = 49230;
                            result = 1;
                            break;
                        case 57600:
                            divisor[0] = 52;
                            result = 1;
                            break;
                        case 115200:
                            divisor[0] = 26;
                            result = 1;
                            break;
                        case 230400:
                            divisor[0] = 13;
                            result = 1;
                            break;
                        default: {
                            short chipType = ftdiDeviceInfo.deviceType;
                            // Chip types 0x0900, 0x0700 and 0x0800 at 1200 baud or more use a 12
                            // MHz clock. Every other type, and lower rates on those chips, fall to
                            // the 3 MHz branch.
                            if (((chipType & 0xff00) == 2304 || (chipType & 0xff00) == 1792 || (chipType & 0xff00) == 2048) && baud >= 1200) {
                                // chips with a 12 MHz base clock
                                int status;
                                // A rate of 0 would divide by zero, so it is marked impossible.
                                if (baud == 0) {
                                    status = -1;
                                } else {
                                    int whole = 12000000 / baud;
                                    // The whole part must fit in 14 bits, since the top two bits
                                    // carry the fraction. With at least 1200 baud in this branch
                                    // it is at most 10000.
                                    if ((whole & ~0x3fff) > 0) {
                                        status = -1;
                                    } else {
                                        // Index 2 is the default for this clock; some fraction
                                        // bands below change it to 3.
                                        divisor[1] = 2;
                                        // Rates within 3 percent of 12 MHz use value 0, and rates
                                        // within 3 percent of 8 MHz use value 1. The decoder below
                                        // maps exactly these two values to 12000000 and 8000000.
                                        if (baud >= 11640000 && baud <= 12360000) {
                                            divisor[0] = 0;
                                            status = 1;
                                        } else if (baud >= 7760000 && baud <= 8240000) {
                                            divisor[0] = 1;
                                            status = 1;
                                        } else {
                                            divisor[0] = whole;
                                            divisor[1] = 2;
                                            // A quotient of 1 with at most 3 hundredths left over
                                            // is also sent as value 0, the 12 MHz case.
                                            if (whole == 1 && 12000000 % baud * 100 / baud <= 3) {
                                                divisor[0] = 0;
                                            }
                                            int base = divisor[0];
                                            if (base != 0) {
                                                // fraction is the leftover in hundredths of the
                                                // divisor. For 700000 baud, 12000000 / 700000 = 17
                                                // rest 100000, and 100000 * 100 / 700000 = 14. That
                                                // falls in the 7 to 18 band and adds 49152, so the
                                                // value becomes 49169 with index 2.
                                                int fraction = 12000000 % baud * 100 / baud;
                                                int subBits;
                                                // The bands are: up to 6 adds 0; 7 to 18 adds 49152;
                                                // 19 to 31 adds 32768; 32 to 43 adds 0 with index 3;
                                                // 44 to 56 adds 16384; 57 to 68 adds 16384 with
                                                // index 3; 69 to 81 adds 32768 with index 3; 82 to
                                                // 93 adds 49152 with index 3. Anything above 93
                                                // gives status 0.
                                                if (fraction > 6) {
                                                    if (fraction > 18) {
                                                        if (fraction > 31) {
                                                            if (fraction <= 43) {
                                                                divisor[1] = 3;
                                                                status = 1;
                                                                subBits = 0;
                                                            } else if (fraction > 56) {
                                                                if (fraction > 68) {
                                                                    if (fraction <= 81) {
                                                                        divisor[1] = 3;
                                                                        status = 1;
                                                                        subBits = 32768;
                                                                    } else if (fraction <= 93) {
                                                                        divisor[1] = 3;
                                                                        status = 1;
                                                                        subBits = 49152;
                                                                    } else {
                                                                        status = 0;
                                                                        subBits = 0;
                                                                    }
                                                                } else {
                                                                    divisor[1] = 3;
                                                                    status = 1;
                                                                    subBits = 16384;
                                                                }
                                                            } else {
                                                                status = 1;
                                                                subBits = 16384;
                                                            }
                                                        } else {
                                                            status = 1;
                                                            subBits = 32768;
                                                        }
                                                    } else {
                                                        status = 1;
                                                        subBits = 49152;
                                                    }
                                                } else {
                                                    status = 1;
                                                    subBits = 0;
                                                }
                                                // The fraction bits are ORed over the whole part;
                                                // for status 0 the plain whole part is stored here.
                                                divisor[0] = subBits | base;
                                            } else {
                                                status = 1;
                                            }
                                        }
                                    }
                                }
                                // An impossible rate leaves the switch with result -1, so no
                                // divisor transfer is made.
                                if (status == -1) {
                                    result = -1;
                                    break;
                                }
                                if (status == 0) {
                                    // Status 0 drops the fraction bits and rounds the whole part
                                    // up by one.
                                    divisor[0] = (divisor[0] & ~0xc000) + 1;
                                }
                                // Decodes the chosen value back into the rate it would give, to
                                // measure the error. For value 49169 with index 2 this reads
                                // 17.12, and 1200000000 / 1712 = 700934.
                                int value = divisor[0];
                                int index = divisor[1];
                                int actual;
                                if (value == 0) {
                                    actual = 12000000;
                                } else if (value == 1) {
                                    actual = 8000000;
                                } else {
                                    int scaled = (value & ~0xc000) * 100;
                                    // Index 0 or 2 reads the top bits as .50, .25 or .12. Any
                                    // other index, such as 3, reads them as .37, .62, .75 or .87.
                                    if ((index & 0xfffd) == 0) {
                                        int sub = value & 0xc000;
                                        if (sub == 16384) {
                                            scaled += 50;
                                        } else if (sub == 32768) {
                                            scaled += 25;
                                        } else if (sub == 49152) {
                                            scaled += 12;
                                        }
                                    } else {
                                        int sub = value & 0xc000;
                                        if (sub == 0) {
                                            scaled += 37;
                                        } else if (sub == 16384) {
                                            scaled += 62;
                                        } else if (sub == 32768) {
                                            scaled += 75;
                                        } else if (sub == 49152) {
                                            scaled += 87;
                                        }
                                    }
                                    actual = 1200000000 / scaled;
                                }
                                int percent;
                                int remainder;
                                // percent is the whole-percent error relative to the smaller rate.
                                // For example, 700934 against 700000 gives 70093400 / 700000 - 100
                                // = 0.
                                if (baud > actual) {
                                    percent = baud * 100 / actual - 100;
                                    remainder = baud % actual * 100 % actual;
                                } else {
                                    percent = actual * 100 / baud - 100;
                                    remainder = actual % baud * 100 % baud;
                                }
                                // The divisor is accepted when the error is below 3 percent, or
                                // exactly 3 with nothing left over. Otherwise control falls
                                // through to result 0 and no divisor is sent.
                                if (percent < 3 || percent == 3 && remainder == 0) {
                                    result = 1;
                                    break;
                                }
                            } else {
                                // chips with a 3 MHz base clock
                                short chipCode = ftdiDeviceInfo.deviceType;
                                int family = chipCode & 0xff00;
                                int fractional;
                                // fractional is 1 for types 0x0400, 0x0500, 0x0600, 0x0700,
                                // 0x0800, 0x0900 and 0x1000, and for 0x0200 when serialNumberIndex
                                // is 0; every other type gets 0. The 0x0600 type that
                                // FtdiDeviceManager assigns by default lands here with fractional
                                // 1.
                                if (family != 1024 && (family != 512 || ftdiDeviceInfo.serialNumberIndex != 0) && (chipType & 0xff00) != 1280
                                        && (chipCode & 0xff00) != 1536 && (chipType & 0xff00) != 1792 && (chipType & 0xff00) != 2048
                                        && (chipType & 0xff00) != 2304 && (chipType & 0xff00) != 4096) {
                                    fractional = 0;
                                } else {
                                    fractional = 1;
                                }
                                // actual keeps 3000000 when the chosen value ends up 0, because
                                // the decoding below is skipped.
                                int actual = 3000000;
                                int status;
                                if (baud != 0) {
                                    int whole = 3000000 / baud;
                                    // Below 184 baud the quotient exceeds 14 bits and the rate is
                                    // refused; for example, 150 baud gives 20000.
                                    if ((whole & ~0x3fff) <= 0) {
                                        divisor[0] = whole;
                                        divisor[1] = 0;
                                        if (whole == 1 && 3000000 % baud * 100 / baud <= 3) {
                                            divisor[0] = 0;
                                        }
                                        int base = divisor[0];
                                        if (base == 0) {
                                            status = 1;
                                        } else {
                                            int fraction = 3000000 % baud * 100 / baud;
                                            int subBits;
                                            // Without fractional support the bands are: up to 6
                                            // adds 0; 7 to 18 adds 49152; 19 to 37 adds 32768; 38
                                            // to 75 adds 16384; above 75 rounds up. With it, the
                                            // bands match the 12 MHz branch, using index 1 where
                                            // that branch uses 3.
                                            if (fractional == 0) {
                                                if (fraction > 6) {
                                                    if (fraction <= 18) {
                                                        status = 1;
                                                        subBits = 49152;
                                                    } else if (fraction <= 37) {
                                                        status = 1;
                                                        subBits = 32768;
                                                    } else if (fraction <= 75) {
                                                        status = 1;
                                                        subBits = 16384;
                                                    } else {
                                                        status = 0;
                                                        subBits = 0;
                                                    }
                                                } else {
                                                    status = 1;
                                                    subBits = 0;
                                                }
                                            } else if (fraction > 6) {
                                                if (fraction <= 18) {
                                                    status = 1;
                                                    subBits = 49152;
                                                } else if (fraction <= 31) {
                                                    status = 1;
                                                    subBits = 32768;
                                                } else if (fraction > 43) {
                                                    if (fraction <= 56) {
                                                        status = 1;
                                                        subBits = 16384;
                                                    } else if (fraction <= 68) {
                                                        // For 7000 baud, 3000000 / 7000 = 428 rest 4000, so
                                                        // fraction is 57. That lands here: index 1 and value
                                                        // 428 | 16384 = 16812.
                                                        divisor[1] = 1;
                                                        status = 1;
                                                        subBits = 16384;
                                                    } else if (fraction <= 81) {
                                                        divisor[1] = 1;
                                                        status = 1;
                                                        subBits = 32768;
                                                    } else if (fraction <= 93) {
                                                        divisor[1] = 1;
                                                        status = 1;
                                                        subBits = 49152;
                                                    } else {
                                                        status = 0;
                                                        subBits = 0;
                                                    }
                                                } else {
                                                    divisor[1] = 1;
                                                    status = 1;
                                                    subBits = 0;
                                                }
                                            } else {
                                                status = 1;
                                                subBits = 0;
                                            }
                                            divisor[0] = base | subBits;
                                        }
                                    } else {
                                        status = -1;
                                    }
                                } else {
                                    status = -1;
                                }
                                if (status == -1) {
                                    result = -1;
                                    break;
                                }
                                if (status == 0) {
                                    divisor[0] = (divisor[0] & ~0xc000) + 1;
                                }
                                int value = divisor[0];
                                int index = divisor[1];
                                if (value != 0) {
                                    int scaled = (value & ~0xc000) * 100;
                                    // When fractional is 1, index 0 decodes as .50, .25 or .12 and
                                    // index 1 as .37, .62, .75 or .87; without fractional support
                                    // only the first reading is used. For 16812 with index 1 this
                                    // gives 428.62, and 300000000 / 42862 = 6999, an error under 1
                                    // percent.
                                    if (fractional == 0) {
                                        int sub = value & 0xc000;
                                        if (sub == 16384) {
                                            scaled += 50;
                                        } else if (sub == 32768) {
                                            scaled += 25;
                                        } else if (sub == 49152) {
                                            scaled += 12;
                                        }
                                    } else if (index != 0) {
                                        int sub = value & 0xc000;
                                        if (sub == 0) {
                                            scaled += 37;
                                        } else if (sub == 16384) {
                                            scaled += 62;
                                        } else if (sub == 32768) {
                                            scaled += 75;
                                        } else if (sub == 49152) {
                                            scaled += 87;
                                        }
                                    } else {
                                        int sub = value & 0xc000;
                                        if (sub == 16384) {
                                            scaled += 50;
                                        } else if (sub == 32768) {
                                            scaled += 25;
                                        } else if (sub == 49152) {
                                            scaled += 12;
                                        }
                                    }
                                    // For 250000 baud the value is 12 with no fraction bits, so
                                    // 300000000 / 1200 gives exactly 250000.
                                    actual = 300000000 / scaled;
                                }
                                int percent;
                                int remainder;
                                if (baud > actual) {
                                    percent = baud * 100 / actual - 100;
                                    remainder = baud % actual * 100 % actual;
                                } else {
                                    percent = actual * 100 / baud - 100;
                                    remainder = actual % baud * 100 % baud;
                                }
                                if (percent < 3 || percent == 3 && remainder == 0) {
                                    result = 1;
                                    break;
                                }
                            }
                            // Reached only when a computed divisor missed the 3 percent limit;
                            // result 0 skips the divisor transfer.
                            result = 0;
                            break;
                        }
                    }
                    short deviceType = ftdiDeviceInfo.deviceType;
                    // For types 0x0500, 0x0700, 0x0800, 0x0900 and 0x1000 the index moves to the
                    // high byte and the port index fills the low byte. For example, index 2 on
                    // port 1 becomes 0x0201 = 513.
                    if ((deviceType & 0xff00) == 1280 || (deviceType & 0xff00) == 1792 || (deviceType & 0xff00) == 2048
                            || (deviceType & 0xff00) == 2304 || (deviceType & 0xff00) == 4096) {
                        // multi-port chips carry the port in the low byte of the index
                        divisor[1] = ((divisor[1] << 8) & 0xff00) | ftdiDevice.portIndex;
                    }
                    if (result == 1) {
                        // The value and index travel in the setup packet, with no data stage.
                        ftdiDevice.connection.controlTransfer(64, 3, divisor[0], divisor[1], null, 0, 0);
                    }
                }
                // Data ordinal 2 selects 7 data bits and every other ordinal 8. Stop ordinal 2
                // gives 2 and any other gives 0.
                int dataBitsValue = EnumOrdinals.ordinal(this.dataBits) != 2 ? 8 : 7;
                int stopOrdinal = EnumOrdinals.ordinal(this.stopBits);
                int stopBitsValue = stopOrdinal != 0 && stopOrdinal == 2 ? 2 : 0;
                int flowOrdinal = EnumOrdinals.ordinal(this.flowControl);
                // Flow ordinals map as follows: 0 to 2, 1 to 3, 2 to 0, 3 to 1 (the initial
                // flowValue), 4 to 4, and anything else to 0.
                if (flowOrdinal != 0) {
                    if (flowOrdinal != 1) {
                        if (flowOrdinal != 2) {
                            if (flowOrdinal != 3) {
                                flowValue = 4;
                                if (flowOrdinal != 4) {
                                    flowValue = 0;
                                }
                            }
                        } else {
                            flowValue = 0;
                        }
                    } else {
                        flowValue = 3;
                    }
                } else {
                    flowValue = 2;
                }
                if (ftdiDevice.isOpen()) {
                    // Packs the data bits into the low byte, the flow value from bit 8 and the
                    // stop value from bit 11. For example, 8 data bits with flow ordinal 0 and
                    // stop ordinal 0 give 8 | 512 = 520.
                    ftdiDevice.connection.controlTransfer(64, 4, (short) ((short) (dataBitsValue | flowValue << 8) | stopBitsValue << 11), ftdiDevice.portIndex, null, 0, 0);
                }
                if (ftdiDevice.isOpen()) {
                    ftdiDevice.connection.controlTransfer(64, 2, 0, ftdiDevice.portIndex, null, 0, 0);
                }
            }
        }
    }

    /**
     * Throws the not-open message, followed by a space and the port name, when there is no device
     * or its connection is closed. isCts, clearBuffers and setRts call it first.
     */
    @Override
    public final void checkOpen() throws SerialPortException {
        FtdiDevice ftdiDevice = usbDevice;
        if (ftdiDevice == null || !ftdiDevice.isOpen()) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.context.getString(R.string.error_serial_port_not_open));
            sb.append(" ");
            throw new SerialPortException(sb.append(this.portName).toString());
        }
    }

    /**
     * Sends everything waiting in outputQueue as one bulk request on the write endpoint and blocks
     * until that request completes.
     */
    @Override
    public final synchronized void writeOutgoing() {
        ArrayList<Byte> pending = new ArrayList<>();
        // The queue is emptied whether or not the device is open.
        this.outputQueue.drainTo(pending);
        int size = pending.size();
        byte[] data = new byte[size];
        for (int index = 0; index < size; index++) {
            data[index] = pending.get(index).byteValue();
        }
        FtdiDevice ftdiDevice = usbDevice;
        if (ftdiDevice != null && ftdiDevice.isOpen()) {
            FtdiDevice openDevice = usbDevice;
            if (openDevice.isOpen() && size > 0) {
                UsbRequest usbRequest = new UsbRequest();
                usbRequest.initialize(openDevice.connection, openDevice.writeEndpoint);
                // The device is attached as client data, so the wait loop can recognise this
                // request among others completing on the same connection.
                usbRequest.setClientData(openDevice);
                usbRequest.queue(ByteBuffer.wrap(data), size);
                // requestWait returns whichever queued request on the connection finishes next;
                // the loop keeps waiting until it is this one.
                while (openDevice.connection.requestWait().getClientData() != openDevice) {
                }
            }
        }
    }

    /**
     * Stops the drainer, then closes the USB device and clears usbDevice. Errors thrown while
     * closing the device are swallowed.
     */
    @Override
    public final synchronized void close() {
        QueueDrainer queueDrainer = this.commRunnable;
        if (queueDrainer != null) {
            queueDrainer.stop();
        }
        try {
            FtdiDevice ftdiDevice = usbDevice;
            if (ftdiDevice != null) {
                if (ftdiDevice.isOpen()) {
                    usbDevice.close();
                }
            }
            // From here on, checkOpen throws, and readIncoming and writeOutgoing leave the device
            // alone.
            usbDevice = null;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Purges both directions of the open device; a failed transfer is rethrown as a communication
     * SerialPortException that carries the cause.
     */
    @Override
    public final void clearBuffers() throws SerialPortException {
        synchronized (this) {
            checkOpen();
            Throwable failure;
            try {
                FtdiDevice ftdiDevice = usbDevice;
                try {
                    if (ftdiDevice.isOpen()) {
                        // reset request: purge the receive buffer (1), then the transmit buffer (2)
                        ftdiDevice.connection.controlTransfer(64, 0, 1, ftdiDevice.portIndex, null, 0, 0);
                        ftdiDevice.connection.controlTransfer(64, 0, 2, ftdiDevice.portIndex, null, 0, 0);
                    }
                    return;
                } catch (Throwable error) {
                    failure = error;
                }
            } catch (Throwable ignored) {
                throw new IllegalMonitorStateException();
            }
            throw new SerialPortException(this.context.getString(R.string.error_serial_port_communication), failure);
        }
    }

    /**
     * Sends request 1 with value 514 (0x0202) when enabled and 512 (0x0200) otherwise; the two
     * differ only in the bit with value 2. Failures become a communication SerialPortException.
     */
    @Override
    public final void setRts(boolean enabled) throws SerialPortException {
        synchronized (this) {
            checkOpen();
            Throwable failure;
            try {
                FtdiDevice ftdiDevice = usbDevice;
                try {
                    if (enabled) {
                        if (ftdiDevice.isOpen()) {
                            ftdiDevice.connection.controlTransfer(64, 1, 514, ftdiDevice.portIndex, null, 0, 0);
                        }
                    } else if (ftdiDevice.isOpen()) {
                        ftdiDevice.connection.controlTransfer(64, 1, 512, ftdiDevice.portIndex, null, 0, 0);
                    }
                    return;
                } catch (Throwable error) {
                    failure = error;
                }
            } catch (Throwable ignored) {
                throw new IllegalMonitorStateException();
            }
            throw new SerialPortException(this.context.getString(R.string.error_serial_port_communication), failure);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // throwable leaves as it is. Callers write throw sneakyThrow(e), so the compiler sees the
        // statement end.
        throw (T) thrown;
    }
}
