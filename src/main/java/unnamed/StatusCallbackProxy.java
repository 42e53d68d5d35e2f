/*
 * Forwards each send to a binder in another process: the interface token, result code and optional
 * Bundle are packed into a pooled Parcel and sent as a one-way transaction, so the caller never
 * waits for a reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A IResultReceiver in another process: send becomes a one-way transaction on remote. */
public final class StatusCallbackProxy implements IResultReceiver {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void send(int resultCode, Bundle resultData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(resultCode);
            // The 1 or 0 marker tells the reading side whether a Bundle follows.
            if (resultData != null) {
                data.writeInt(1);
                resultData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(TRANSACTION_SEND, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The Parcel is returned to the pool even when transact throws.
            data.recycle();
        }
    }
}
