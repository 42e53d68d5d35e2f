package pl.com.galnolix.android.inventapp.scan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import static org.junit.Assert.assertNull;

/**
 * A reader set on a CommonUSB port: the port class has no driver that moves the converter's bytes, so
 * opening it is refused with the converters found (a CH340 here); the app starts without a reader.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUsbScannerTest {

    @Test
    public void commonUsbPortIsRefusedAndTheAppStartsWithoutReader() throws Exception {
        UsbDeviceStandIn.attach("/dev/bus/usb/001/007", 0x1a86, 0x7523, 255);
        TAppInvent app = (TAppInvent) FreshInstall.launched("BarcodeReader/DeviceType", "Standard",
                "BarcodeReader/Port", "CommonUSB:/dev/bus/usb/001/007").getApplication();
        assertNull(app.barcodeReader);
    }
}
