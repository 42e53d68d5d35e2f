/*
 * Delivers a terminal-id object or an error object across processes through two binder callbacks,
 * onSuccess and onError. A Proxy writes the interface token, a presence int and the parcelable,
 * then calls transact with code 1 or 2. On the receiving side, Stub.onTransact checks the token,
 * rebuilds the object through its CREATOR, runs the subclass method and writes the object back so
 * the Proxy can copy it into the caller's instance. When the remote leaves a code unhandled, a
 * Proxy falls back to one process-wide default that setDefaultImpl installs once.
 */
package pl.dorlavio.ipc.payment.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.payment.model.ErrorIpcResponse;
import pl.dorlavio.ipc.payment.model.terminal.TerminalIdIpcResponse;

import unnamed.Checks;

public interface TerminalIdIApiCallback extends IInterface {
    void onError(ErrorIpcResponse errorIpcResponse) throws RemoteException;

    void onSuccess(TerminalIdIpcResponse terminalIdIpcResponse) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so no binder backs it; it can be the
     * fallback passed to Stub.setDefaultImpl.
     */
    public static class Default implements TerminalIdIApiCallback {
        @Override
        public void onError(ErrorIpcResponse errorIpcResponse) {
        }

        @Override
        public void onSuccess(TerminalIdIpcResponse terminalIdIpcResponse) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements TerminalIdIApiCallback {
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback";
        /**
         * These codes must match what Proxy passes to transact and what onTransact dispatches on:
         * 1 selects onSuccess and 2 selects onError.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            // Registering this object under the descriptor lets asInterface find it through
            // queryLocalInterface when caller and implementation share a process.
            attachInterface(this, "pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
        }

        /**
         * Returns null for a null binder and the object itself for a binder in this process. Any
         * other binder has no local interface, so it is wrapped in a Proxy that marshals each
         * call.
         */
        public static TerminalIdIApiCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof TerminalIdIApiCallback)) {
                return new Proxy(binder);
            }
            return (TerminalIdIApiCallback) queryLocalInterface;
        }

        public static TerminalIdIApiCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null argument is stored, and that call returns true. A null argument
         * returns false and leaves the slot empty, and a call after a default exists goes to
         * Checks.fail and then returns false.
         */
        public static boolean setDefaultImpl(TerminalIdIApiCallback terminalIdIApiCallback) {
            if (Proxy.sDefaultImpl == null) {
                if (terminalIdIApiCallback != null) {
                    Proxy.sDefaultImpl = terminalIdIApiCallback;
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
            // Codes 1 and 2 are handled here. The descriptor query code is answered with the
            // descriptor string, and any other code goes to Binder.onTransact.
            if (code != 1) {
                if (code != 2) {
                    if (code == 1598968902) {
                        reply.writeString("pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                // enforceInterface compares the token the Proxy wrote with writeInterfaceToken
                // against this descriptor before any payload is read.
                data.enforceInterface("pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
                // A leading int of 0 means the caller sent null, so the handler receives null
                // instead of a parsed object.
                ErrorIpcResponse errorResponse = data.readInt() != 0 ? ErrorIpcResponse.CREATOR.createFromParcel(data) : null;
                onError(errorResponse);
                reply.writeNoException();
                // The object is written back after the handler runs, so changes the handler made
                // reach the Proxy, which copies them into the caller's instance.
                if (errorResponse != null) {
                    reply.writeInt(1);
                    errorResponse.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            data.enforceInterface("pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
            TerminalIdIpcResponse terminalIdResponse = data.readInt() != 0 ? TerminalIdIpcResponse.CREATOR.createFromParcel(data) : null;
            onSuccess(terminalIdResponse);
            reply.writeNoException();
            if (terminalIdResponse != null) {
                reply.writeInt(1);
                terminalIdResponse.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        public static class Proxy implements TerminalIdIApiCallback {
            private IBinder mRemote;

            public static TerminalIdIApiCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback";
            }

            @Override
            public void onError(ErrorIpcResponse errorIpcResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
                    if (errorIpcResponse != null) {
                        data.writeInt(1);
                        errorIpcResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle the code. Only then,
                    // and only with a default installed, is the call rerouted to that default and
                    // the reply skipped.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(errorIpcResponse);
                        return;
                    }
                    // readException rethrows any exception the remote side recorded before the
                    // result flag is read.
                    reply.readException();
                    // A nonzero flag means the remote wrote the object back, and its fields
                    // overwrite those of the argument.
                    if (reply.readInt() != 0) {
                        errorIpcResponse.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(TerminalIdIpcResponse terminalIdIpcResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("pl.dorlavio.ipc.payment.callback.TerminalIdIApiCallback");
                    if (terminalIdIpcResponse != null) {
                        data.writeInt(1);
                        terminalIdIpcResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess(terminalIdIpcResponse);
                        return;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        terminalIdIpcResponse.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
