/*
 * Wraps a binder to the printer service and turns each call into one Parcel transaction: the
 * interface token, then the arguments, then transact with a fixed code. Any exception the service
 * reports is rethrown before a result is read. The two parcels of a call are always recycled, even
 * when the transaction throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the built-in printer service "woyou.aidlservice.jiuiv5.IWoyouService".
 * codeOffsets shifts the transaction codes of the newer calls per service version; an offset of
 * 9527 marks a call the model does not offer.
 */
public final class WoyouServiceProxy implements ServiceHandle {
    public static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";
    static final int TRANSACTION_lineWrap = 10;
    static final int TRANSACTION_printBitmap = 18;
    static final int TRANSACTION_getPrinterMode = 35;

    public final IBinder remote;
    public final int[] codeOffsets = new int[40];

    public WoyouServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder getBinder() {
        return this.remote;
    }

    /** 0 normal, 1 black-mark, 2 label mode. */
    public int getPrinterMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token goes first so the service can check the descriptor before it reads any
            // argument.
            data.writeInterfaceToken(DESCRIPTOR);
            this.remote.transact(TRANSACTION_getPrinterMode, data, reply, 0);
            // This rethrows an exception the service wrote into the reply; the status sits ahead
            // of the result, so it must be read before readInt.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void printBitmap(Bitmap bitmap, AidlCallbackStub callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A flag int comes before the bitmap, 1 with the bitmap after it or 0 alone, so the
            // service can tell a null bitmap.
            if (bitmap != null) {
                data.writeInt(1);
                bitmap.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(TRANSACTION_printBitmap, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Feeds three lines so the printout can be torn off. */
    public void feed() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Line count 3, then a null binder in place of a callback.
            data.writeInt(3);
            data.writeStrongBinder(null);
            this.remote.transact(TRANSACTION_lineWrap, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
