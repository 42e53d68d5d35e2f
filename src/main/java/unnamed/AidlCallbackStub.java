/*
 * Implements one Binder callback object that serves either of two AIDL callback interfaces, chosen
 * by the constructor and stored in kind. onTransact first branches on kind, then on the
 * transaction code. For kind 0, codes 1 to 4 read and discard their arguments, and codes 1 to 3
 * reply with the int 1. Code 5 hands five ints and a byte array to a ResultDispatchTask on the
 * SdfClient's callbackHandler. For kind 1, code 1 carries a success flag, and codes 2 to 4 only
 * log what they receive.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.logging.Level;

public final class AidlCallbackStub extends Binder implements IInterface {

  // 0: ISDFAidlCallbackInterface (target to SdfClient),
  // 1: Sunmi ICallback (target to MultiStateHolder)
  public final int kind;
  public final Object target;

  public AidlCallbackStub(SdfClient connection) {
    super();
    kind = 0;
    target = connection;
    // attachInterface ties this descriptor to the object, so an in-process queryLocalInterface
    // with the same descriptor returns this stub directly.
    this.attachInterface(this, "pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
  }

  public AidlCallbackStub(MultiStateHolder h) {
    super();
    kind = 1;
    target = h;
    this.attachInterface(this, "woyou.aidlservice.jiuiv5.ICallback");
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (kind == 0) {
      switch(code){
        case 1:
        {
          // Checks the interface token written by the calling proxy and rejects the transaction if
          // it differs from this descriptor.
          data.enforceInterface("pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
          data.readString();
          data.readInt();
          data.readString();
          data.readString();
          reply.writeNoException();
          reply.writeInt(1);
          return true;
        }
        case 2:
        {
          data.enforceInterface("pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
          data.readInt();
          data.readString();
          data.readString();
          data.readString();
          data.readString();
          reply.writeNoException();
          reply.writeInt(1);
          return true;
        }
        case 3:
        {
          data.enforceInterface("pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
          reply.writeNoException();
          reply.writeInt(1);
          return true;
        }
        case 4:
        {
          data.enforceInterface("pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
          data.readString();
          data.readString();
          data.readInt();
          reply.writeNoException();
          return true;
        }
        case 5:
        {
          data.enforceInterface("pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          int _arg2 = data.readInt();
          int _arg3 = data.readInt();
          int _arg4 = data.readInt();
          data.readString();
          data.readString();
          // createByteArray reads a length-prefixed array and returns null when the stored length
          // is negative.
          byte[] _data = data.createByteArray();
          // wynik przekazywany do wątku obsługi połączenia
          Handler handler = ((SdfClient) target).callbackHandler;
          // With no handler the result is dropped, but the reply is still written, so the caller
          // sees success.
          if (handler != null) {
            // Posting moves the work off the binder thread onto the handler's thread.
            handler.post(new ResultDispatchTask(this, _arg0, _arg1, _arg2, _arg3, _arg4, _data));
          }
          reply.writeNoException();
          return true;
        }
        case INTERFACE_TRANSACTION:
        {
          reply.writeString("pl.aldelin.hdsoft.ISDFAidlCallbackInterface");
          return true;
        }
      }
      // Codes other than 1 to 5 and INTERFACE_TRANSACTION go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    // These kind 1 cases write nothing into reply.
    switch(code){
      case 1:
      {
        data.enforceInterface("woyou.aidlservice.jiuiv5.ICallback");
        boolean _resch;
        // Any nonzero int counts as success, so 0 is the only failure value.
        _resch = (0!=data.readInt());
        if(!_resch){
          // operacja zakończona niepowodzeniem
          // the Sunmi printer (vendor type 3 of PrinterFactory) is named in the message
          throw new RemoteException(
              InventApp.app.getApplicationContext().getString(R.string.service_error_print_callback_fail,
                  UiHelpers.getVendorName(3)));
        }
        return true;
      }
      case 2:
      {
        data.enforceInterface("woyou.aidlservice.jiuiv5.ICallback");
        String _exc;
        _exc = data.readString();
        InventApp.logger.log(Level.INFO, "Sunmi result: "+_exc);
        return true;
      }
      case 3:
      {
        data.enforceInterface("woyou.aidlservice.jiuiv5.ICallback");
        int _err;
        _err = data.readInt();
        String _exc;
        _exc = data.readString();
        InventApp.logger.log(Level.WARNING, "Sunmi error: "+_err+" "+_exc);
        return true;
      }
      case 4:
      {
        data.enforceInterface("woyou.aidlservice.jiuiv5.ICallback");
        int _err;
        _err = data.readInt();
        String _exc;
        _exc = data.readString();

        // An error code of 0 is logged at INFO as success; any other code is logged at WARNING,
        // with the received text filled into the message.
        if(_err==0){
          InventApp.logger.log(Level.INFO,
              InventApp.app.getApplicationContext().getString(R.string.service_info_print_message_ok));
        }
        else{
          InventApp.logger.log(Level.WARNING,
              InventApp.app.getApplicationContext().getString(R.string.service_error_print_message_fail, _exc));
        }
        return true;
      }
      case INTERFACE_TRANSACTION:
      {
        reply.writeString("woyou.aidlservice.jiuiv5.ICallback");
        return true;
      }
    }
    return super.onTransact(code, data, reply, flags);
  }

}
