/*
 * Client-side binder proxy that sends a service request, together with a callback binder, to a
 * remote broker in one synchronous transaction. Any exception the remote side reports is passed
 * back to the caller.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class GmsServiceBrokerProxy implements IInterface {

    public final IBinder remote;

    public GmsServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void getService(ServiceCallbacks callbacks, ServiceRequest request) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                obtain.writeStrongBinder(callbacks);
                // The 1 marks the request as present before its fields are written, following the
                // usual convention for a non-null parcelable argument.
                obtain.writeInt(1);
                ParcelCreator2.writeTo(request, obtain, 0);
                this.remote.transact(46, obtain, obtain2, 0);
                // readException rethrows an exception that the remote side wrote into the reply.
                obtain2.readException();
            } finally {
                // Both parcels go back to the pool whether or not the transaction throws.
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached. It only lets the catch
            // block end without falling through.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions such as RemoteException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
