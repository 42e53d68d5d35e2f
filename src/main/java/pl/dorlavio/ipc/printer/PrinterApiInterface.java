/*
 * Exposes one binder call, print, which sends a string and an optional callback binder to another
 * process without waiting. A Proxy writes the token, the string and the callback's binder, then
 * calls transact with code 1 one-way and with no reply parcel. Stub.onTransact checks the token,
 * reads both values in the same order, wraps the binder with PrinterApiCallback.Stub.asInterface
 * and calls the subclass's print. An unhandled code makes a Proxy fall back to the default set
 * once through setDefaultImpl.
 */
package pl.dorlavio.ipc.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.printer.callback.PrinterApiCallback;

import unnamed.Checks;

public interface PrinterApiInterface extends IInterface {
    /**
     * There is no throws clause, so the Proxy rethrows RemoteException and other checked
     * exceptions through sneakyThrow instead of declaring them.
     */
    void print(String str, PrinterApiCallback printerApiCallback);

    public static class Default implements PrinterApiInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void print(String str, PrinterApiCallback printerApiCallback) {
        }
    }

    public static abstract class Stub extends Binder implements PrinterApiInterface {
        private static final String DESCRIPTOR = "pl.dorlavio.ipc.printer.PrinterApiInterface";
        static final int TRANSACTION_print = 1;

        public Stub() {
            attachInterface(this, "pl.dorlavio.ipc.printer.PrinterApiInterface");
        }

        /**
         * Returns null for null, the local object for a binder in this process, and a Proxy
         * otherwise.
         */
        public static PrinterApiInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("pl.dorlavio.ipc.printer.PrinterApiInterface");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PrinterApiInterface)) {
                return new Proxy(binder);
            }
            return (PrinterApiInterface) queryLocalInterface;
        }

        public static PrinterApiInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores only the first non-null argument and returns true for it. A null argument returns
         * false, and a call after a default exists reaches Checks.fail and returns false.
         */
        public static boolean setDefaultImpl(PrinterApiInterface printerApiInterface) {
            if (Proxy.sDefaultImpl == null) {
                if (printerApiInterface != null) {
                    Proxy.sDefaultImpl = printerApiInterface;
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
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("pl.dorlavio.ipc.printer.PrinterApiInterface");
                return true;
            }
            // The token is checked first, then the string and then the binder are read, matching
            // the order in which Proxy.print writes them.
            data.enforceInterface("pl.dorlavio.ipc.printer.PrinterApiInterface");
            // Nothing is written to reply, because the Proxy sends this call one-way with no reply
            // parcel.
            print(data.readString(), PrinterApiCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
        }

        public static class Proxy implements PrinterApiInterface {
            private IBinder mRemote;

            public static PrinterApiInterface sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "pl.dorlavio.ipc.printer.PrinterApiInterface";
            }

            @Override
            public void print(String text, PrinterApiCallback printerApiCallback) {
                try {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("pl.dorlavio.ipc.printer.PrinterApiInterface");
                        data.writeString(text);
                        // A null callback is sent as a null binder. Otherwise the callback's own
                        // binder goes across, so the other side can call it.
                        data.writeStrongBinder(printerApiCallback != null ? printerApiCallback.asBinder() : null);
                        // Flag 1 makes the call one-way, so there is no reply and no remote
                        // exception to read. The default implementation runs only when transact
                        // returns false and a default is set.
                        if (this.mRemote.transact(1, data, null, 1) || Stub.getDefaultImpl() == null) {
                            return;
                        }
                        Stub.getDefaultImpl().print(text, printerApiCallback);
                    } finally {
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    // sneakyThrow never returns, and the throw keyword only satisfies the
                    // compiler. The caught throwable, checked or not, propagates unchanged.
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                // The cast to T is unchecked and erased at runtime, so no ClassCastException
                // occurs and the original object is thrown.
                throw (T) throwable;
            }
        }
    }
}
