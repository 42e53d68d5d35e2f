/*
 * Defines a binder callback through which a reconciliation result or an error is passed between
 * processes. The receiving process subclasses Stub, whose onTransact unparcels each incoming call
 * and invokes onSuccess or onError. The sending process wraps the remote IBinder with asInterface,
 * which returns a Proxy whose methods parcel the argument and call transact with the matching
 * code. Both sides must agree on the descriptor string and the code numbers. A single process-wide
 * fallback, Proxy.sDefaultImpl, receives calls the remote binder does not handle.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.reconciliation.ReconciliationIpcResponse;

import unnamed.Checks;

public interface ReconciliationApiCallback extends IInterface
{
    void onError(ErrorIpcResponse errorIpcResponse) throws RemoteException;

    void onSuccess(ReconciliationIpcResponse reconciliationIpcResponse) throws RemoteException;

    public static abstract class Stub extends Binder implements ReconciliationApiCallback
    {
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.ReconciliationApiCallback";
        /**
         * These codes identify the method on the wire. Proxy passes the same numbers as literals
         * (2 for onError, 1 for onSuccess), so a change here must be made there too, or calls are
         * dispatched to the wrong method.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub()
        {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object when caller and callee are in the same process.
            attachInterface(this, "pl.dorlavio.ipc.payment.callback.ReconciliationApiCallback");
        }

        /**
         * Returns null for a null binder, and the object itself when the binder is local, with no
         * parcelling. Otherwise it returns a new Proxy that forwards each call through transact.
         */
        public static ReconciliationApiCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;

            IInterface iinterface = binder.queryLocalInterface("pl.dorlavio.ipc.payment.callback.ReconciliationApiCallback");

            if (iinterface != null && iinterface instanceof ReconciliationApiCallback)
                return (ReconciliationApiCallback) iinterface;
            else
                return new Proxy(binder);
        }

        public static ReconciliationApiCallback getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null callback is stored, and the call then returns true. A null
         * callback returns false and leaves the slot empty. Any later call goes to Checks.fail and
         * returns false if that returns, so the first value is kept.
         */
        public static boolean setDefaultImpl(ReconciliationApiCallback callback)
        {
            if (Proxy.sDefaultImpl == null) {
                if (callback != null) {
                    Proxy.sDefaultImpl = callback;
                    return true;
                }
                return false;
            } else {
                Checks.fail("setDefaultImpl() called twice");
                return false;
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * For each argument, a leading int of 0 means null; any other value means a parcelled
         * object follows. After the callback returns, the argument is written back into the reply
         * with flag 1, PARCELABLE_WRITE_RETURN_VALUE. This lets the Proxy copy changes the callee
         * made into the caller's object. Codes not listed here go to Binder.onTransact.
         */
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (transactionCode) {
                case TRANSACTION_onSuccess: {
                    // Throws SecurityException if the token written by the Proxy's
                    // writeInterfaceToken is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    ReconciliationIpcResponse response;
                    if (data.readInt() != 0) {
                        response = ReconciliationIpcResponse.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    onSuccess(response);
                    reply.writeNoException();
                    if (response != null) {
                        reply.writeInt(1);
                        response.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    ErrorIpcResponse response;
                    if (data.readInt() != 0) {
                        response = ErrorIpcResponse.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    onError(response);
                    reply.writeNoException();
                    if (response != null) {
                        reply.writeInt(1);
                        response.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            return super.onTransact(transactionCode, data, reply, flags);
        }

        public static class Proxy implements ReconciliationApiCallback
        {
            /**
             * Shared by every Proxy of this interface and read through Stub.getDefaultImpl. It
             * stays null until setDefaultImpl succeeds.
             */
            public static ReconciliationApiCallback sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "pl.dorlavio.ipc.payment.callback.ReconciliationApiCallback";
            }

            public void onError(ErrorIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.ReconciliationApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // transact returns false when the remote onTransact does not handle code 2. In
                    // that case, if a fallback is set, the call runs locally on the fallback and
                    // the reply is never read. Without a fallback, the reply is read as usual.
                    if (!mRemote.transact(2, dataParcel, replyParcel, 0)
                            && ReconciliationApiCallback.Stub.getDefaultImpl() != null) {
                        ReconciliationApiCallback.Stub.getDefaultImpl().onError(response);
                        return;
                    }
                    // Rethrows any exception recorded on the remote side. A non-zero flag after it
                    // means the callee wrote the argument back, and those values are read into the
                    // caller's own object.
                    replyParcel.readException();
                    if (replyParcel.readInt() != 0) {
                        response.readFromParcel(replyParcel);
                    }
                } finally {
                    // Both parcels come from the Parcel.obtain pool and go back to it here, even
                    // when transact or readException throws.
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public void onSuccess(ReconciliationIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.ReconciliationApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    if (!mRemote.transact(1, dataParcel, replyParcel, 0)
                            && ReconciliationApiCallback.Stub.getDefaultImpl() != null) {
                        ReconciliationApiCallback.Stub.getDefaultImpl().onSuccess(response);
                        return;
                    }
                    replyParcel.readException();
                    if (replyParcel.readInt() != 0) {
                        response.readFromParcel(replyParcel);
                    }
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation that is not backed by a binder, since asBinder returns null. It can
     * be handed to setDefaultImpl as a fallback.
     */
    class Default implements ReconciliationApiCallback
    {

        @Override
        public void onSuccess(ReconciliationIpcResponse reconciliationIpcResponse)
        {

        }

        @Override
        public void onError(ErrorIpcResponse errorIpcResponse)
        {

        }

        @Override
        public IBinder asBinder()
        {
            return null;
        }
    }
}
