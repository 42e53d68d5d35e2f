/*
 * Hands the bound scanner service to ServiceBinder. On connect, the IBinder is wrapped as an
 * IExecutor and stored before the listener is called, so onBound already sees a usable service. On
 * disconnect, the field is cleared and the listener is not told.
 */
package unnamed;

import com.honeywell.IExecutor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Connection of ServiceBinder to the EDA scanner service. */
public final class BoundServiceConnection implements ServiceConnection {
    public final ServiceBinder binder;
    public final ServiceBindListener listener;

    public BoundServiceConnection(ServiceBinder binder, ServiceBindListener listener) {
        this.binder = binder;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder.service = IExecutor.Stub.asInterface(service);
        listener.onBound(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder.service = null;
    }
}
