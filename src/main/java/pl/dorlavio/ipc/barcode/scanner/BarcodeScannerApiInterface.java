/*
 * Defines a Binder interface with five barcode-scanner operations, each taking a callback binder
 * through which results come back. Stub runs on the service side: onTransact checks the interface
 * token, decodes each transaction code's arguments and dispatches to the abstract methods. Proxy
 * runs on the client side and writes the same arguments in the same order, then sends one-way
 * transactions. _Parcel writes nullable Parcelables behind a presence flag, and Default gives
 * empty implementations.
 */
package pl.dorlavio.ipc.barcode.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import pl.dorlavio.ipc.barcode.scanner.callback.GetConfigurationCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.ReadByPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.ScanWithoutPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.SetConfigurationCallback;
import pl.dorlavio.ipc.barcode.scanner.callback.StopReadByPhysicalButtonCallback;
import pl.dorlavio.ipc.barcode.scanner.model.ConfigurationIpcRequest;
import pl.dorlavio.ipc.barcode.scanner.model.ScanWithoutPhysicalButtonIpcRequest;

public interface BarcodeScannerApiInterface extends IInterface {
    /**
     * Stub and Proxy repeat this string as literals, so a change must be made in every copy or the
     * token checks fail.
     */
    String DESCRIPTOR = "pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface";

    void getConfiguration(GetConfigurationCallback getConfigurationCallback) throws RemoteException;

    void readByPhysicalButton(int i, ReadByPhysicalButtonCallback readByPhysicalButtonCallback) throws RemoteException;

    void scanWithoutPhysicalButton(ScanWithoutPhysicalButtonIpcRequest scanWithoutPhysicalButtonIpcRequest, ScanWithoutPhysicalButtonCallback scanWithoutPhysicalButtonCallback) throws RemoteException;

    void setConfiguration(ConfigurationIpcRequest configurationIpcRequest, SetConfigurationCallback setConfigurationCallback) throws RemoteException;

    void stopReadByPhysicalButton(StopReadByPhysicalButtonCallback stopReadByPhysicalButtonCallback) throws RemoteException;

    class _Parcel {
        /**
         * Writes 1 and then the object, or just 0 for null. readTypedObject mirrors this: a null
         * request becomes a single 0, and the reader returns null without calling the creator.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int i) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
                return;
            }
            parcel.writeInt(0);
        }

        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    abstract class Stub extends Binder implements BarcodeScannerApiInterface {
        /**
         * Codes are not in declaration order: getConfiguration is 1, setConfiguration 2,
         * scanWithoutPhysicalButton 3, readByPhysicalButton 4 and stopReadByPhysicalButton 5.
         * Proxy and onTransact must use the same numbers.
         */
        static final int TRANSACTION_getConfiguration = 1;

        static final int TRANSACTION_readByPhysicalButton = 4;

        static final int TRANSACTION_scanWithoutPhysicalButton = 3;

        static final int TRANSACTION_setConfiguration = 2;

        static final int TRANSACTION_stopReadByPhysicalButton = 5;

        /**
         * Registering this as the local interface lets queryLocalInterface return it when the
         * caller is in the same process.
         */
        public Stub() {
            attachInterface(this, "pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
        }

        /**
         * Returns null for a null binder. In the same process it returns the Stub itself, so calls
         * are direct and skip parceling; across processes it returns a Proxy.
         */
        public static BarcodeScannerApiInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
            if (iInterface == null || !(iInterface instanceof BarcodeScannerApiInterface)) {
                return new Proxy(iBinder);
            }
            return (BarcodeScannerApiInterface) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Arguments must be read in the order Proxy wrote them. The reply parcel is written only
         * for the descriptor query, since results travel through the callbacks.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str = "pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface";
            // Codes 1 to 16777215 are the user transaction range. enforceInterface throws
            // SecurityException if the caller's token differs from the descriptor.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(str);
            }
            // A call with this code gets only the descriptor string written back.
            if (i == 1598968902) {
                parcel2.writeString(str);
                return true;
            } else if (i != 1) {
                if (i == 2) {
                    // Reads the presence-flagged request first, then the callback binder, which
                    // asInterface wraps or returns as a local object.
                    setConfiguration(_Parcel.readTypedObject(parcel, ConfigurationIpcRequest.CREATOR), SetConfigurationCallback.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                } else if (i == 3) {
                    scanWithoutPhysicalButton(_Parcel.readTypedObject(parcel, ScanWithoutPhysicalButtonIpcRequest.CREATOR), ScanWithoutPhysicalButtonCallback.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                } else if (i == 4) {
                    readByPhysicalButton(parcel.readInt(), ReadByPhysicalButtonCallback.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                } else if (i != 5) {
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    stopReadByPhysicalButton(StopReadByPhysicalButtonCallback.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                }
            } else {
                getConfiguration(GetConfigurationCallback.Stub.asInterface(parcel.readStrongBinder()));
                return true;
            }
        }

        /**
         * Every method passes null as the reply and flag 1, FLAG_ONEWAY. transact therefore
         * returns without waiting, and remote failures are not reported back to the caller.
         */
        public static class Proxy implements BarcodeScannerApiInterface {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface";
            }

            public void scanWithoutPhysicalButton(ScanWithoutPhysicalButtonIpcRequest scanWithoutPhysicalButtonIpcRequest, ScanWithoutPhysicalButtonCallback scanWithoutPhysicalButtonCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
                    _Parcel.writeTypedObject(obtain, scanWithoutPhysicalButtonIpcRequest, 0);
                    obtain.writeStrongInterface(scanWithoutPhysicalButtonCallback);
                    this.mRemote.transact(Stub.TRANSACTION_scanWithoutPhysicalButton, obtain, null, 1);
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws.
                    obtain.recycle();
                }
            }

            public void setConfiguration(ConfigurationIpcRequest configurationIpcRequest, SetConfigurationCallback setConfigurationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
                    _Parcel.writeTypedObject(obtain, configurationIpcRequest, 0);
                    obtain.writeStrongInterface(setConfigurationCallback);
                    this.mRemote.transact(Stub.TRANSACTION_setConfiguration, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            public void getConfiguration(GetConfigurationCallback getConfigurationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
                    obtain.writeStrongInterface(getConfigurationCallback);
                    // The literal 1 matches TRANSACTION_getConfiguration.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            public void readByPhysicalButton(int i, ReadByPhysicalButtonCallback readByPhysicalButtonCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
                    // The int goes before the callback, matching the read order in onTransact for
                    // code 4.
                    obtain.writeInt(i);
                    obtain.writeStrongInterface(readByPhysicalButtonCallback);
                    this.mRemote.transact(Stub.TRANSACTION_readByPhysicalButton, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            public void stopReadByPhysicalButton(StopReadByPhysicalButtonCallback stopReadByPhysicalButtonCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface");
                    obtain.writeStrongInterface(stopReadByPhysicalButtonCallback);
                    this.mRemote.transact(Stub.TRANSACTION_stopReadByPhysicalButton, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Every operation is a no-op and asBinder returns null.
     */
    class Default implements BarcodeScannerApiInterface {
        public IBinder asBinder() {
            return null;
        }

        public void getConfiguration(GetConfigurationCallback getConfigurationCallback) {
        }

        public void readByPhysicalButton(int i, ReadByPhysicalButtonCallback readByPhysicalButtonCallback) {
        }

        public void scanWithoutPhysicalButton(ScanWithoutPhysicalButtonIpcRequest scanWithoutPhysicalButtonIpcRequest, ScanWithoutPhysicalButtonCallback scanWithoutPhysicalButtonCallback) {
        }

        public void setConfiguration(ConfigurationIpcRequest configurationIpcRequest, SetConfigurationCallback setConfigurationCallback) {
        }

        public void stopReadByPhysicalButton(StopReadByPhysicalButtonCallback stopReadByPhysicalButtonCallback) {
        }
    }
}
