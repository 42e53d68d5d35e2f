/*
 * RemoteServiceProxy for an IBinder, also typed as ObjectWrapperHandle, adding no behaviour.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSessionProxy extends RemoteServiceProxy implements ObjectWrapperHandle {
    public BinderSessionProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
