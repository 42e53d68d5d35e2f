package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of a result receiver: send delivers a result code and data (one-way). */
public interface IResultReceiver extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    /** Transaction code of send. */
    int TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION;

    void send(int resultCode, Bundle resultData) throws RemoteException;
}
