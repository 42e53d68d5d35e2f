package com.honeywell;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Honeywell EDA scanner service's com.honeywell.IExecutor AIDL interface
 * (vendor SDK, not served). The service calls {@link #execute(Message)} on the app's Stub with a
 * JSON-RPC event; the Stub unpacks the call as an AIDL stub would.
 */
public interface IExecutor extends IInterface {
    Message execute(Message message) throws RemoteException;

    abstract class Stub extends Binder implements IExecutor {
        public static final String DESCRIPTOR = "com.honeywell.IExecutor";
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service's executor behind a binder (a Proxy when it lives in another process). */
        public static IExecutor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IExecutor) {
                return (IExecutor) local;
            }
            return new Proxy(obj);
        }

        private static final class Proxy implements IExecutor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Message execute(Message message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_execute, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Message.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_execute) {
                data.enforceInterface(DESCRIPTOR);
                Message in = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
                Message out = execute(in);
                if (reply != null) {
                    reply.writeNoException();
                    if (out != null) {
                        reply.writeInt(1);
                        out.writeToParcel(reply, Parcelable_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final int Parcelable_WRITE_RETURN_VALUE = 1;
    }
}
