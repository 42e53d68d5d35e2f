/*
 * Binder interface through which a remote party reports the outcome of a printer request, as
 * either success or an error object. Stub is the receiving side: it unpacks each incoming
 * transaction by its code and calls the matching abstract method. Proxy is the sending side: it
 * writes the interface token and arguments into a Parcel and transacts with the remote binder.
 * When the remote side does not handle a transaction, Proxy falls back to a process-wide default
 * implementation. Default does nothing and returns a null binder.
 */
package pl.dorlavio.ipc.printer.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse;

import unnamed.Checks;

public interface PrinterApiCallback extends IInterface {
   void onError(PrinterErrorIpcResponse error) throws RemoteException;

   void onSuccess() throws RemoteException;

   abstract class Stub extends Binder implements PrinterApiCallback {
      /**
       * Interface token written by each Proxy call and checked by enforceInterface in onTransact;
       * both sides must use the same string or enforceInterface rejects the call with a
       * SecurityException.
       */
      private static final String DESCRIPTOR = "pl.dorlavio.ipc.printer.callback.PrinterApiCallback";
      /**
       * Transaction codes must match between Stub.onTransact and Proxy: onSuccess uses 1 and
       * onError uses 2.
       */
      static final int TRANSACTION_onError = 2;
      static final int TRANSACTION_onSuccess = 1;

      public static PrinterApiCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // A binder living in this process returns its own Stub here, so calls skip marshalling; a
         // remote or foreign binder is wrapped in a Proxy.
         IInterface iInterface = binder.queryLocalInterface("pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
         return (iInterface == null || !(iInterface instanceof PrinterApiCallback)) ? new Proxy(binder) : (PrinterApiCallback) iInterface;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      public static PrinterApiCallback getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * The default can be set only once. A null argument returns false and leaves it unset; a
       * second call goes to Checks.failTwice and returns false if that returns.
       */
      public static boolean setDefaultImpl(PrinterApiCallback impl) {
         if (Proxy.sDefaultImpl == null) {
            if (impl != null) {
               Proxy.sDefaultImpl = impl;
               return true;
            }
            return false;
         }
         Checks.failTwice("setDefaultImpl() called twice");
         return false;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Dispatch by code: 1 runs onSuccess, 2 unpacks the error and runs onError, 1598968902 is
         // answered by writing the descriptor, and any other code goes to Binder.
         if (code != 1) {
            if (code != 2) {
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               }
               reply.writeString("pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
               return true;
            }
            data.enforceInterface("pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
            // A leading int marks presence: 0 means a null error; otherwise the object follows and
            // is rebuilt through its CREATOR.
            PrinterErrorIpcResponse error = data.readInt() != 0 ? PrinterErrorIpcResponse.CREATOR.createFromParcel(data) : null;
            onError(error);
            reply.writeNoException();
            // The error is written back after onError returns, so changes the handler makes reach
            // the caller, which reads them into its own object.
            if (error != null) {
               reply.writeInt(1);
               error.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }
            return true;
         }
         data.enforceInterface("pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
         onSuccess();
         reply.writeNoException();
         return true;
      }

      public Stub() {
         attachInterface(this, "pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
      }

      public static class Proxy implements PrinterApiCallback {
         public static PrinterApiCallback sDefaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder binder) {
            this.mRemote = binder;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "pl.dorlavio.ipc.printer.callback.PrinterApiCallback";
         }

         @Override
         public void onSuccess() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
               // transact returns false when the remote side did not handle the code. Only then,
               // and only if a default was set, is the call served locally.
               boolean _status = this.mRemote.transact(1, _data, _reply, 0);
               if (!_status && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onSuccess();
                  return;
               }
               _reply.readException();
            } finally {
               // Both parcels are recycled on every path, including the early return through the
               // default.
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void onError(PrinterErrorIpcResponse error) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("pl.dorlavio.ipc.printer.callback.PrinterApiCallback");
               if (error != null) {
                  _data.writeInt(1);
                  error.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }
               boolean _status = this.mRemote.transact(2, _data, _reply, 0);
               if (!_status && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onError(error);
                  return;
               }
               _reply.readException();
               if (_reply.readInt() != 0) {
                  error.readFromParcel(_reply);
               }
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }

   class Default implements PrinterApiCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onSuccess() {
      }

      @Override
      public void onError(PrinterErrorIpcResponse error) {
      }
   }
}
