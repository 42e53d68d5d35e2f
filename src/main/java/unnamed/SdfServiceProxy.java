/*
 * Sends the SDF printer service's two callback transactions by hand. Each call packs the interface
 * token and the callback's binder into a parcel, sends it through the kept remote binder and waits
 * for the reply; SdfClient builds one on connection to register its callback.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller's side of the SDF printer service (pl.aldelin.hdsoft.ISDFAidlInterface). The callback
 * calls are taken to be its first two transactions (register, unregister).
 */
public final class SdfServiceProxy implements SdfService {
    public static final String DESCRIPTOR = "pl.aldelin.hdsoft.ISDFAidlInterface";

    public final IBinder remote;

    public SdfServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public void registerCallback(AidlCallbackStub callback) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION, callback);
    }

    public void unregisterCallback(AidlCallbackStub callback) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION + 1, callback);
    }

    private void call(int code, AidlCallbackStub callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Flag 0 makes this a blocking call that returns once the service has replied.
            this.remote.transact(code, data, reply, 0);
            // An exception the service wrote into the reply is rethrown here in this process.
            reply.readException();
        } finally {
            // Runs even when transact throws, so both pooled parcels always go back.
            reply.recycle();
            data.recycle();
        }
    }
}
