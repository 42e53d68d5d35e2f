package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy implements DevinformHandler {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
