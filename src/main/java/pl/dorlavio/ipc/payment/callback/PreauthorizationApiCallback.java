/*
 * Carries three payment-callback events, progress, a preauthorization success and an error, over
 * Binder as one-argument calls. Stub.asInterface gives back the local object when the binder lives
 * in this process, and a Proxy otherwise. Proxy writes the interface token, a null marker and the
 * message into a Parcel and transacts with a fixed code. Stub.onTransact decodes it, runs the
 * matching method and writes the message back so the Proxy can refresh its argument. A static
 * default implementation, set once, takes calls the receiver does not handle.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.ProgressTypeIpcResponse;
import pl.dorlavio.ipc.payment.model.preauthorization.PreauthorizationIpcResponse;

import unnamed.Checks;

public interface PreauthorizationApiCallback extends IInterface {

    void onProgress(ProgressTypeIpcResponse msg) throws RemoteException;

    void onSuccess(PreauthorizationIpcResponse msg) throws RemoteException;

    void onError(ErrorIpcResponse msg) throws RemoteException;

    abstract class Stub extends Binder implements PreauthorizationApiCallback {
        /**
         * Sent as the interface token in every call and checked by enforceInterface on receipt, so
         * both sides must use this exact string; it is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.PreauthorizationApiCallback";

        /**
         * Codes shared by onTransact and Proxy; a peer built with other numbers would reach the
         * wrong method or the unknown-code path.
         */
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onSuccess = 2;
        static final int TRANSACTION_onError = 3;

        public Stub() {
            // Registers this object so queryLocalInterface on the same binder finds it and
            // asInterface can skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static PreauthorizationApiCallback asInterface(IBinder obj) {
            if (obj == null) return null;

            // Non-null only in the process that created the Stub; elsewhere each asInterface call
            // wraps the binder in a new Proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            return (iInterface != null && iInterface instanceof PreauthorizationApiCallback) ?
                    (PreauthorizationApiCallback) iInterface : new Proxy(obj);
        }

        public static PreauthorizationApiCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores only the first non-null implementation: null returns false without storing
         * anything, and a later call goes to Checks.fail and keeps the first.
         */
        public static boolean setDefaultImpl(PreauthorizationApiCallback impl) {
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
                    // A leading int of 0 means a null message and any other value means the
                    // message follows, as Proxy writes it.
                    ProgressTypeIpcResponse arg0 = (data.readInt() != 0) ?
                            ProgressTypeIpcResponse.CREATOR.createFromParcel(data) : null;
                    onProgress(arg0);
                    // The reply holds the no-exception status, then the message again behind a 1
                    // or 0 marker; flag 1 is PARCELABLE_WRITE_RETURN_VALUE, and Proxy reads this
                    // copy back into the object it sent.
                    reply.writeNoException();
                    if (arg0 != null) {
                        reply.writeInt(1);
                        arg0.writeToParcel(reply, 1);
                    } else reply.writeInt(0);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    PreauthorizationIpcResponse arg1 = (data.readInt() != 0) ?
                            PreauthorizationIpcResponse.CREATOR.createFromParcel(data) : null;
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
            // Binder handles any other code and returns false for one it does not know, which is
            // what makes Proxy fall back to the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements PreauthorizationApiCallback {
            private IBinder mRemote;
            /**
             * Shared by every Proxy of this interface; it is public, so it can also be assigned
             * without setDefaultImpl.
             */
            public static PreauthorizationApiCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onProgress(ProgressTypeIpcResponse arg0) throws RemoteException {
                // Both Parcels come from a pool and go back in the finally block even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else data.writeInt(0);
                    // transact returns false when the receiver does not handle the code; only
                    // then, and only with a default implementation set, is the call made on that
                    // default locally.
                    if (mRemote.transact(TRANSACTION_onProgress, data, reply, 0)
                            || getDefaultImpl() == null) {
                        // Rethrows an exception recorded by the receiver before the echoed message
                        // is read back into arg0.
                        reply.readException();
                        if (reply.readInt() != 0) arg0.readFromParcel(reply);
                    } else getDefaultImpl().onProgress(arg0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(PreauthorizationIpcResponse arg0) throws RemoteException {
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
     * No-op implementation: each event is dropped and asBinder returns null, so it has no binder
     * to pass on.
     */
    class Default implements PreauthorizationApiCallback {
        @Override
        public void onProgress(ProgressTypeIpcResponse arg0) {
        }

        @Override
        public void onSuccess(PreauthorizationIpcResponse arg0) {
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
