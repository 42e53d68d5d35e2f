package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The caller's side of the module install service: sends one-way requests on the binder. */
public final class InstallServiceProxy {
    public final IBinder remote;
    public final String descriptor;

    public InstallServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public void transact(Parcel data, int code) throws RemoteException {
        try {
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
