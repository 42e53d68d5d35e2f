package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** Proxy of a remote binder service: the binder, its interface descriptor and a transaction code. */
public class RemoteServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int code;

    public RemoteServiceProxy(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
