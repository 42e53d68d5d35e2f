/*
 * Defines a binder callback that reports a sale's progress, its result or an error across process
 * boundaries. The receiving side extends Stub, whose onTransact rebuilds the argument from the
 * parcel, calls onProgress, onSuccess or onError, and sends the argument back in the reply. The
 * sending side calls asInterface and gets either the local object or a Proxy. The Proxy parcels
 * the argument, calls transact with a code that must match the Stub's constants, and reads the
 * written-back values into the caller's object. Calls the remote does not recognise go to the
 * fallback held in Proxy.sDefaultImpl, if one was set, and Default does nothing on any call.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.ProgressTypeIpcResponse;
import pl.dorlavio.ipc.payment.model.sale.SaleIpcResponse;

import unnamed.Checks;

public interface SaleApiCallback extends IInterface
{
    void onError(ErrorIpcResponse errorIpcResponse) throws RemoteException;

    void onProgress(ProgressTypeIpcResponse progressTypeIpcResponse) throws RemoteException;

    void onSuccess(SaleIpcResponse saleIpcResponse) throws RemoteException;

    public static abstract class Stub extends Binder implements SaleApiCallback
    {
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.SaleApiCallback";
        /**
         * The codes are 1 for onProgress, 2 for onSuccess and 3 for onError. The Proxy methods
         * hard-code the same numbers, so renumbering here alone would send, for example, a success
         * to onError on the remote side.
         */
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onSuccess = 2;

        public Stub()
        {
            // After this call, queryLocalInterface with the descriptor returns this object, which
            // is how asInterface detects a same-process callee.
            attachInterface(this, "pl.dorlavio.ipc.payment.callback.SaleApiCallback");
        }

        /**
         * Gives back null for a null binder, and the object itself when it is local and implements
         * SaleApiCallback. Otherwise it returns a Proxy, so callers use the same interface whether
         * the callee is local or remote.
         */
        public static SaleApiCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;

            IInterface iinterface = binder.queryLocalInterface("pl.dorlavio.ipc.payment.callback.SaleApiCallback");

            if (iinterface != null && iinterface instanceof SaleApiCallback)
                return (SaleApiCallback) iinterface;
            else
                return new Proxy(binder);
        }

        public static SaleApiCallback getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts the first non-null callback and returns true. A null callback gives false with
         * nothing stored. A repeated call goes through Checks.fail and then returns false, leaving
         * the first fallback in place.
         */
        public static boolean setDefaultImpl(SaleApiCallback callback)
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
         * In each handled case the argument is read after a null flag (0 for null, any other value
         * for an object). It is then passed to the method and written back into the reply after
         * writeNoException, with flag 1, PARCELABLE_WRITE_RETURN_VALUE. Unhandled codes go to
         * Binder.onTransact.
         */
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (transactionCode) {
                case TRANSACTION_onProgress: {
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
                    // Fails with SecurityException before any read if the sender did not write
                    // this descriptor as its interface token.
                    data.enforceInterface(DESCRIPTOR);
                    SaleIpcResponse response;
                    if (data.readInt() != 0) {
                        response = SaleIpcResponse.CREATOR.createFromParcel(data);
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
                // Answers a descriptor query with the descriptor string, so a client can check
                // which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            return super.onTransact(transactionCode, data, reply, flags);
        }

        public static class Proxy implements SaleApiCallback
        {
            /**
             * Static, so one fallback serves every Proxy of this interface in the process. It is
             * read through Stub.getDefaultImpl.
             */
            public static SaleApiCallback sDefaultImpl;
            /**
             * The remote binder that all calls are sent to; asBinder exposes it.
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
                return "pl.dorlavio.ipc.payment.callback.SaleApiCallback";
            }

            public void onError(ErrorIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.SaleApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // transact gives false when the remote side did not handle code 3. If a
                    // fallback exists, the call is delivered to it locally and the method returns
                    // without reading the reply. Otherwise the reply is read as normal.
                    if (!mRemote.transact(3, dataParcel, replyParcel, 0)
                            && SaleApiCallback.Stub.getDefaultImpl() != null) {
                        SaleApiCallback.Stub.getDefaultImpl().onError(response);
                        return;
                    }
                    // Rethrows an exception sent back by the remote side. After it, a non-zero
                    // flag means the argument was written back, and its values are read into the
                    // caller's object.
                    replyParcel.readException();
                    if (replyParcel.readInt() != 0) {
                        response.readFromParcel(replyParcel);
                    }
                } finally {
                    // Both parcels are pooled, and recycling them in finally returns them even
                    // when transact or readException throws.
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public void onProgress(ProgressTypeIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.SaleApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // Code 1 is the Stub's onProgress case. The flag written above lets the remote
                    // side tell a null progress argument from one it must rebuild with
                    // ProgressTypeIpcResponse.CREATOR.
                    if (!mRemote.transact(1, dataParcel, replyParcel, 0)
                            && SaleApiCallback.Stub.getDefaultImpl() != null) {
                        SaleApiCallback.Stub.getDefaultImpl().onProgress(response);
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

            public void onSuccess(SaleIpcResponse response) throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.SaleApiCallback");
                    if (response != null) {
                        dataParcel.writeInt(1);
                        response.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    if (!mRemote.transact(2, dataParcel, replyParcel, 0)
                            && SaleApiCallback.Stub.getDefaultImpl() != null) {
                        SaleApiCallback.Stub.getDefaultImpl().onSuccess(response);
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
     * Every callback here is a no-op, and asBinder returns null because no binder backs it. It
     * suits use as the fallback given to setDefaultImpl.
     */
    class Default implements SaleApiCallback
    {

        @Override
        public void onProgress(ProgressTypeIpcResponse progressTypeIpcResponse)
        {

        }

        @Override
        public void onSuccess(SaleIpcResponse saleIpcResponse)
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
