/*
 * Binder callback through which a preauthorization completion reports progress, a completion
 * result or an error back to the caller. Calls go from a Proxy, which writes the interface token,
 * a presence marker and the message into a Parcel, to Stub.onTransact. That method checks the
 * token, rebuilds the message, calls the handler and writes the message back. Proxy then reads
 * that copy into its own argument, so each call is a blocking round trip. Stub.asInterface decides
 * which side a caller talks to, and a once-settable static default takes codes the receiver
 * rejects.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.ProgressTypeIpcResponse;
import pl.dorlavio.ipc.payment.model.preauthorization.PreauthorizationCompletionIpcResponse;

import unnamed.Checks;

public interface PreauthorizationCompletionApiCallback extends IInterface {

    void onProgress(ProgressTypeIpcResponse msg) throws RemoteException;

    void onSuccess(PreauthorizationCompletionIpcResponse msg) throws RemoteException;

    void onError(ErrorIpcResponse msg) throws RemoteException;

    abstract class Stub extends Binder implements PreauthorizationCompletionApiCallback {
        /**
         * Identifies this interface on both ends; a mismatch makes enforceInterface refuse the
         * call before any message is read.
         */
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.PreauthorizationCompletionApiCallback";

        /**
         * Fixed codes used by both onTransact and the Proxy methods; they must stay in step.
         */
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onSuccess = 2;
        static final int TRANSACTION_onError = 3;

        public Stub() {
            // Lets asInterface find this object in the same process through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static PreauthorizationCompletionApiCallback asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the Stub itself, so handlers run directly on the calling
            // thread with no Parcel; Stub.Proxy is the same Proxy class declared below.
            return (iInterface != null && iInterface instanceof PreauthorizationCompletionApiCallback) ?
                    (PreauthorizationCompletionApiCallback) iInterface : new Stub.Proxy(obj);
        }

        public static PreauthorizationCompletionApiCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Example: setDefaultImpl(null) returns false and stores nothing; setDefaultImpl(a) then
         * returns true; setDefaultImpl(b) goes to Checks.fail and a stays.
         */
        public static boolean setDefaultImpl(PreauthorizationCompletionApiCallback impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            Checks.fail("setDefaultImpl() called twice");
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the Binder framework; no token is read or checked here.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    ProgressTypeIpcResponse arg0 = (data.readInt() != 0) ?
                            ProgressTypeIpcResponse.CREATOR.createFromParcel(data) : null;
                    onProgress(arg0);
                    reply.writeNoException();
                    if (arg0 != null) {
                        reply.writeInt(1);
                        arg0.writeToParcel(reply, 1);
                    } else reply.writeInt(0);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence marker, then rebuilds a completion response from the rest
                    // of the Parcel.
                    PreauthorizationCompletionIpcResponse arg1 = (data.readInt() != 0) ?
                            PreauthorizationCompletionIpcResponse.CREATOR.createFromParcel(data) : null;
                    onSuccess(arg1);
                    // Status first, then the echoed message written with flag 1,
                    // PARCELABLE_WRITE_RETURN_VALUE; this order is what Proxy reads.
                    reply.writeNoException();
                    if (arg1 != null) {
                        reply.writeInt(1);
                        arg1.writeToParcel(reply, 1);
                    } else reply.writeInt(0);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    ErrorIpcResponse arg2 = (data.readInt() != 0) ?
                            ErrorIpcResponse.CREATOR.createFromParcel(data) : null;
                    onError(arg2);
                    reply.writeNoException();
                    if (arg2 != null) {
                        reply.writeInt(1);
                        arg2.writeToParcel(reply, 1);
                    } else reply.writeInt(0);
                    return true;
            }
            // Unknown codes reach Binder and come back false to the sender.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements PreauthorizationCompletionApiCallback {
            private IBinder mRemote;
            /**
             * Holds the process-wide default used by all Proxy instances of this interface.
             */
            public static PreauthorizationCompletionApiCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The peer's binder, so the Proxy can be handed on and still reach the same
                // receiver.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onProgress(ProgressTypeIpcResponse arg0) throws RemoteException {
                // Obtained from the Parcel pool; the finally block returns both, whatever path is
                // taken.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Token first, then 1 and the message, or 0 for null, matching the reads in
                    // onTransact.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else data.writeInt(0);
                    // A false result means the receiver did not handle the code; the default
                    // implementation, if set, then gets the call here instead.
                    if (mRemote.transact(TRANSACTION_onProgress, data, reply, 0)
                            || getDefaultImpl() == null) {
                        // Surfaces any exception the receiver recorded, then refreshes arg0 from
                        // the echoed copy when one was written.
                        reply.readException();
                        if (reply.readInt() != 0) arg0.readFromParcel(reply);
                    } else getDefaultImpl().onProgress(arg0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(PreauthorizationCompletionIpcResponse arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else data.writeInt(0);
                    if (mRemote.transact(TRANSACTION_onSuccess, data, reply, 0)
                            || getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) arg0.readFromParcel(reply);
                    } else getDefaultImpl().onSuccess(arg0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(ErrorIpcResponse arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else data.writeInt(0);
                    if (mRemote.transact(TRANSACTION_onError, data, reply, 0)
                            || getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) arg0.readFromParcel(reply);
                    } else getDefaultImpl().onError(arg0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Ignores every event and has no binder, since asBinder returns null.
     */
    class Default implements PreauthorizationCompletionApiCallback {
        @Override
        public void onProgress(ProgressTypeIpcResponse arg0) {
        }

        @Override
        public void onSuccess(PreauthorizationCompletionIpcResponse arg0) {
        }

        @Override
        public void onError(ErrorIpcResponse arg0) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
