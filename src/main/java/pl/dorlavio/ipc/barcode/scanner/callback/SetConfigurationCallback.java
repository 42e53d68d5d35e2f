/*
 * Reports whether setConfiguration succeeded, as a SuccessIpcResponse or an ErrorIpcResponse, over
 * a Binder link between two processes. The side that waits for the outcome subclasses Stub, whose
 * onTransact verifies the token, reads a presence int and the object, and calls onSuccess or
 * onError. The side that reports it gets a Proxy from asInterface. The Proxy writes the same
 * layout and makes a synchronous transact with code 1 or 2, then recycles its parcels.
 */
package pl.dorlavio.ipc.barcode.scanner.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.barcode.scanner.model.ErrorIpcResponse;
import pl.dorlavio.ipc.barcode.scanner.model.SuccessIpcResponse;

/**
 * Binder callback of the barcode scanner service. Receives the outcome of setConfiguration. The descriptor string, the transaction
 * codes and the parcel layout (an int presence flag, then the parcelable) must be identical in
 * both processes.
 */
public interface SetConfigurationCallback extends IInterface {
    void onSuccess(SuccessIpcResponse response) throws RemoteException;

    void onError(ErrorIpcResponse error) throws RemoteException;

    abstract class Stub extends Binder implements SetConfigurationCallback {
        /**
         * Shared key for the interface token check and for finding a local implementation; it must
         * match on both ends.
         */
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.barcode.scanner.callback.SetConfigurationCallback";
        /**
         * 1 is IBinder.FIRST_CALL_TRANSACTION and 2 follows it; these numbers alone decide which
         * method onTransact calls.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registers this Stub under DESCRIPTOR so a same-process asInterface returns it
            // directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null; a local registered Stub is returned as is; a remote binder is wrapped
         * in a Proxy that parcels every call.
         */
        public static SetConfigurationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (iInterface instanceof SetConfigurationCallback) ? (SetConfigurationCallback) iInterface : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // A presence int of 0 gives onSuccess a null argument; otherwise
                    // SuccessIpcResponse.CREATOR rebuilds the object written after the flag.
                    onSuccess(data.readInt() != 0 ? SuccessIpcResponse.CREATOR.createFromParcel(data) : null);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Errors use the same layout, read with ErrorIpcResponse.CREATOR after a
                    // nonzero flag.
                    onError(data.readInt() != 0 ? ErrorIpcResponse.CREATOR.createFromParcel(data) : null);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                default:
                    // Other codes go to Binder, which answers its own system transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SetConfigurationCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(SuccessIpcResponse response) throws RemoteException {
                // Both parcels come from the pool and are returned in finally on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Synchronous: the reporting thread waits until the receiver's onSuccess
                    // returns.
                    mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    // Surfaces any exception the receiver wrote into the reply; a plain
                    // no-exception marker lets the call return.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(ErrorIpcResponse error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (error != null) {
                        data.writeInt(1);
                        error.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 routes the parcel to onError on the receiving side; the call blocks
                    // just as onSuccess does.
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
