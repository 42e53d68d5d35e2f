package devices;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Parcel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the built-in printer service of Sunmi terminals ("woyou.aidlservice.jiuiv5",
 * interface woyou.aidlservice.jiuiv5.IWoyouService) as the binder the app's in-tree proxy calls.
 * It prints nothing: every call is accepted, the printer mode is 0 (normal paper), and the bitmaps
 * of printBitmap (transaction 18) are kept for a test to read.
 */
public final class SunmiPrinterService extends Binder {
    public static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";
    public static final int PRINT_BITMAP = 18;
    public static final int GET_PRINTER_MODE = 35;

    public final List<Bitmap> bitmaps = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == PRINT_BITMAP && data.readInt() != 0) {
            bitmaps.add(Bitmap.CREATOR.createFromParcel(data));
        }
        if (reply != null) {
            reply.writeNoException();
            if (code == GET_PRINTER_MODE) {
                reply.writeInt(0);
            }
        }
        return true;
    }
}
