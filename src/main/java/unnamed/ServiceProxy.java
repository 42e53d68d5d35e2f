/*
 * Exposes RemoteService over an IBinder, passing every constructor argument straight to
 * RemoteServiceProxy.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends RemoteServiceProxy implements RemoteService {
    public ServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
