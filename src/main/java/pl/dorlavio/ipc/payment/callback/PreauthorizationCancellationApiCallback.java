/*
 * Defines the Binder callback for a preauthorization cancellation, through which a caller reports
 * progress, success with a cancellation result, or an error, each as a single parcelable message.
 * Stub is the receiving end, decoding each call in onTransact by its code, while Proxy is the
 * sending end that parcels the message and blocks on transact for the reply. asInterface picks
 * between the two by checking for a local object, and both ends agree on DESCRIPTOR and the three
 * codes. Proxy falls back to a single static default implementation only when the receiver rejects
 * a code.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.ProgressTypeIpcResponse;
import pl.dorlavio.ipc.payment.model.preauthorization.PreauthorizationCancellationIpcResponse;

import unnamed.Checks;

public interface PreauthorizationCancellationApiCallback extends IInterface {

    void onProgress(ProgressTypeIpcResponse msg) throws RemoteException;

    void onSuccess(PreauthorizationCancellationIpcResponse msg) throws RemoteException;

    void onError(ErrorIpcResponse msg) throws RemoteException;

    abstract class Stub extends Binder implements PreauthorizationCancellationApiCallback {
        /**
         * Must be identical in sender and receiver: Proxy writes it as the token and
         * enforceInterface rejects a call whose token differs.
         */
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.PreauthorizationCancellationApiCallback";

        /**
         * Numbered from 1 in declaration order; onTransact and the Proxy methods must use the same
         * value for each method.
         */
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onSuccess = 2;
        static final int TRANSACTION_onError = 3;

        public Stub() {
            // Without this, queryLocalInterface would return null and even same-process callers
            // would go through a Proxy and Parcels.
            attachInterface(this, DESCRIPTOR);
        }

        public static PreauthorizationCancellationApiCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return (iInterface != null && iInterface instanceof PreauthorizationCancellationApiCallback) ?
                    (PreauthorizationCancellationApiCallback) iInterface : new Proxy(obj);
        }

        public static PreauthorizationCancellationApiCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns true only when nothing was set before and impl is non-null; once stored, the
         * value is never replaced here and further calls reach Checks.fail.
         */
        public static boolean setDefaultImpl(PreauthorizationCancellationApiCallback impl) {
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // Decodes the 0 or 1 presence marker written by Proxy; with 0 the handler
                    // receives null.
                    ProgressTypeIpcResponse arg0 = (data.readInt() != 0) ?
                            ProgressTypeIpcResponse.CREATOR.createFromParcel(data) : null;
                    onProgress(arg0);
                    // Written only after the handler returns, so an exception thrown by onProgress
                    // skips this status and the echo below.
                    reply.writeNoException();
                    if (arg0 != null) {
                        reply.writeInt(1);
                        arg0.writeToParcel(reply, 1);
                    } else reply.writeInt(0);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as the progress case, but the message is rebuilt with the
                    // cancellation response's CREATOR.
                    PreauthorizationCancellationIpcResponse arg1 = (data.readInt() != 0) ?
                            PreauthorizationCancellationIpcResponse.CREATOR.createFromParcel(data) : null;
                    onSuccess(arg1);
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
            // Codes other than the three above and the descriptor query are left to Binder.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements PreauthorizationCancellationApiCallback {
            private IBinder mRemote;
            /**
             * Static, so one default serves every Proxy of this interface in the process.
             */
            public static PreauthorizationCancellationApiCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder, not this Proxy, so passing the callback on again still
             * reaches the original peer.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onProgress(ProgressTypeIpcResponse arg0) throws RemoteException {
                // Two pooled Parcels per call, one for the request and one for the reply, both
                // recycled in finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else data.writeInt(0);
                    // Flags 0 makes this a blocking two-way call. If the receiver handles the
                    // code, or no default is set, the reply is read; otherwise the default handles
                    // the same argument in this process.
                    if (mRemote.transact(TRANSACTION_onProgress, data, reply, 0)
                            || getDefaultImpl() == null) {
                        reply.readException();
                        // When the echo marker is non-zero, the message the receiver wrote back
                        // overwrites the fields of arg0.
                        if (reply.readInt() != 0) arg0.readFromParcel(reply);
                    } else getDefaultImpl().onProgress(arg0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(PreauthorizationCancellationIpcResponse arg0) throws RemoteException {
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
     * Empty handlers and a null binder; a Proxy given this as its default drops unhandled calls
     * without any effect.
     */
    class Default implements PreauthorizationCancellationApiCallback {
        @Override
        public void onProgress(ProgressTypeIpcResponse arg0) {
        }

        @Override
        public void onSuccess(PreauthorizationCancellationIpcResponse arg0) {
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
