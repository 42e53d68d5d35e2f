/*
 * Defines a binder callback that reports a refund's progress, its result or an error from one
 * process to another. The receiving side subclasses Stub: onTransact checks the interface token,
 * unparcels the single argument, calls onProgress, onSuccess or onError, and writes the argument
 * back into the reply. The sending side gets a Proxy from asInterface. Each Proxy method parcels
 * its argument, calls transact with the method's code, and copies any written-back values into the
 * caller's object. A process-wide fallback stored in Proxy.sDefaultImpl takes calls the remote
 * side does not recognise, and Default ignores every call.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.ProgressTypeIpcResponse;
import pl.dorlavio.ipc.payment.model.refund.RefundIpcResponse;

import unnamed.Checks;

public interface RefundApiCallback extends IInterface
{
    void onError(ErrorIpcResponse errorIpcResponse) throws RemoteException;

    void onProgress(ProgressTypeIpcResponse progressTypeIpcResponse) throws RemoteException;

    void onSuccess(RefundIpcResponse refundIpcResponse) throws RemoteException;

    public static abstract class Stub extends Binder implements RefundApiCallback
    {
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.RefundApiCallback";
        /**
         * The wire codes are 1 for onProgress, 2 for onSuccess and 3 for onError. The Proxy
         * methods repeat these numbers as literals, so both places must change together, and the
         * remote Stub must use the same numbering.
         */
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onSuccess = 2;

        public Stub()
        {
            // Ties the descriptor to this object, so that queryLocalInterface returns it to
            // callers in the same process instead of a Proxy.
            attachInterface(this, "pl.dorlavio.ipc.payment.callback.RefundApiCallback");
        }

        /**
         * Three outcomes are possible. A null binder gives null. A binder whose local interface is
         * a RefundApiCallback is returned as is, so calls skip parcelling. Any other binder, such
         * as one from another process, is wrapped in a new Proxy.
         */
        public static RefundApiCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;

            IInterface iinterface = binder.queryLocalInterface("pl.dorlavio.ipc.payment.callback.RefundApiCallback");

            if (iinterface != null && iinterface instanceof RefundApiCallback)
                return (RefundApiCallback) iinterface;
            else
                return new Proxy(binder);
        }

        public static RefundApiCallback getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set once. The first non-null argument is stored and true returned;
         * null returns false and stores nothing. A second call reaches Checks.fail and, if that
         * returns, gives false with the original fallback untouched.
         */
        public static boolean setDefaultImpl(RefundApiCallback callback)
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
         * Every handled case follows the same order. It enforces the token, reads the null flag (0
         * for null, otherwise an object follows), and calls the method. It then writes the
         * no-exception marker, and finally writes the argument back with flag 1,
         * PARCELABLE_WRITE_RETURN_VALUE, or 0 for null. The Proxy reads the reply in exactly this
         * order.
         */
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (transactionCode) {
                case TRANSACTION_onProgress: {
                    // enforceInterface throws SecurityException when the token at the head of the
                    // parcel does not match this descriptor, so no callback runs for a mismatched
                    // caller.
                    data.enforceInterface(DESCRIPTOR);
                    ProgressTypeIpcResponse response;
                    if (data.readInt() != 0) {
                        response = ProgressTypeIpcResponse.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    onProgress(response);
                    reply.writeNoException();
                    if (response != null) {
                        reply.writeInt(1);
                        response.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    RefundIpcResponse response;
                    if (data.readInt() != 0) {
                        response = RefundIpcResponse.CREATOR.createFromParcel(data);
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
                // Lets a client ask the binder which interface it implements; the reply is the
                // descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes this switch does not handle fall through to Binder. Binder's answer for an
            // unknown code makes the caller's transact return false, which triggers the Proxy
            // fallback.
            return super.onTransact(transactionCode, data, reply, flags);
        }

        public static class Proxy implements RefundApiCallback
        {
            public static RefundApiCallback sDefaultImpl;
            /**
             * The remote binder that every call is sent through; asBinder also returns it.
             */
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
                return "pl.dorlavio.ipc.payment.callback.RefundApiCallback";
            }

            public void onError(ErrorIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.RefundApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // A false result means the remote binder did not handle code 3. If a fallback
                    // is registered, the call goes to the fallback and returns early, skipping the
                    // reply. With no fallback, the reply is read anyway.
                    if (!mRemote.transact(3, dataParcel, replyParcel, 0)
                            && RefundApiCallback.Stub.getDefaultImpl() != null) {
                        RefundApiCallback.Stub.getDefaultImpl().onError(response);
                        return;
                    }
                    // Rethrows any exception recorded by the remote side. A non-zero flag then
                    // means the callee sent back the argument, and its values are read into the
                    // same object the caller passed in.
                    replyParcel.readException();
                    if (replyParcel.readInt() != 0) {
                        response.readFromParcel(replyParcel);
                    }
                } finally {
                    // Returns both pooled parcels in finally, so they are released even if
                    // transact or readException throws.
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public void onProgress(ProgressTypeIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.RefundApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // Uses code 1, which the Stub maps to onProgress. For example, a progress
                    // object passed here is written after a flag of 1. The remote side then
                    // rebuilds it with ProgressTypeIpcResponse.CREATOR before calling its
                    // onProgress.
                    if (!mRemote.transact(1, dataParcel, replyParcel, 0)
                            && RefundApiCallback.Stub.getDefaultImpl() != null) {
                        RefundApiCallback.Stub.getDefaultImpl().onProgress(response);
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

            public void onSuccess(RefundIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.RefundApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    if (!mRemote.transact(2, dataParcel, replyParcel, 0)
                            && RefundApiCallback.Stub.getDefaultImpl() != null) {
                        RefundApiCallback.Stub.getDefaultImpl().onSuccess(response);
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
     * Ignores all three callbacks and has no binder, as asBinder returns null. This makes it fit
     * as a harmless fallback for setDefaultImpl.
     */
    class Default implements RefundApiCallback
    {

        @Override
        public void onProgress(ProgressTypeIpcResponse progressTypeIpcResponse)
        {

        }

        @Override
        public void onSuccess(RefundIpcResponse refundIpcResponse)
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
