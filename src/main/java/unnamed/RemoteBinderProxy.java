/*
 * Passes a remote IBinder, an interface name and a proxy type to the superclass; asBinder returns
 * the superclass's remote field.
 */
package unnamed;

import android.os.IBinder;

/**
 * A remote object proxy for cross process communication.
 */
public final class RemoteBinderProxy extends RemoteServiceProxy implements RemoteService2, DevinformHandler {

    public RemoteBinderProxy(IBinder remoteBinder, String interfaceName, int proxyType) {
        super(remoteBinder, interfaceName, proxyType);
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
