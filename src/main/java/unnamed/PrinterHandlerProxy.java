/*
 * Client side of a Binder interface for a printer handler. Each method writes the interface token
 * and its arguments into a pooled Parcel, calls transact on the remote binder with a fixed
 * transaction code, and reads the reply. Every method dereferences remote, so it must be assigned
 * before any call. Each call runs readException before reading any result, and recycles both
 * parcels in finally, even when transact throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PrinterHandlerProxy implements PrinterHandler
{
    public IBinder remote;

    @Override
    public final IBinder asBinder()
    {
        IBinder result = this.remote;

        return result;
    }

    /**
     * Sends only the interface token and returns the int the service writes after the reply's
     * exception header.
     */
    public final int getPrinterState() throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.vanstone.appsdk.api.printer.PrinterHandler");
            // Flags 0 make this a blocking two-way call, so the calling thread waits for the
            // reply.
            boolean status = this.remote.transact(18, data, reply, 0);
            if (!status)
            {
                int marker = PrinterHandlerStub.marker;
            }

            // This must precede readInt, because the reply starts with the exception header; a
            // failure on the service side is rethrown here as a local exception.
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void reset() throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.vanstone.appsdk.api.printer.PrinterHandler");
            // Writes a fixed int argument after the token. No reply value is read, only the
            // exception header.
            data.writeInt(5);
            boolean status = this.remote.transact(10, data, reply, 0);
            if (!status)
            {
                int marker = PrinterHandlerStub.marker;
            }
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final void exchangeBundle(Bundle bundle) throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.vanstone.appsdk.api.printer.PrinterHandler");
            // The leading 1 marks the parcelable argument as present, and the bundle's own
            // contents follow it.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            boolean status = this.remote.transact(41, data, reply, 0);
            if (!status)
            {
                int marker = PrinterHandlerStub.marker;
            }
            reply.readException();
            // A nonzero flag means the service sent back updated contents, which overwrite the
            // caller's bundle in place; zero leaves the bundle untouched.
            if (reply.readInt() != 0)
            {
                bundle.readFromParcel(reply);
            }
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final int getStatus() throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.vanstone.appsdk.api.printer.PrinterHandler");
            boolean status = this.remote.transact(27, data, reply, 0);
            if (!status)
            {
                int marker = PrinterHandlerStub.marker;
            }

            reply.readException();
            int result = reply.readInt();
            return result;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final int printBitmap(Bitmap bitmap) throws RemoteException
    {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.vanstone.appsdk.api.printer.PrinterHandler");
            // A null bitmap is sent as a single 0. A present one is marked with 1 and followed by
            // its data, so the service can tell the two cases apart.
            if (bitmap != null)
            {
                data.writeInt(1);
                bitmap.writeToParcel(data, 0);
            } else
            {
                data.writeInt(0);
            }

            boolean status = this.remote.transact(30, data, reply, 0);
            if (!status)
            {
                int marker = PrinterHandlerStub.marker;
            }

            reply.readException();
            int result = reply.readInt();
            return result;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
