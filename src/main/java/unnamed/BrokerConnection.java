/*
 * Receives bind results for a service broker and hands them to the owning TelemetryClientBase. On
 * connect it stores a broker proxy in the owner's serviceBroker while holding owner.lock, then
 * posts a message carrying clientId to the owner's handler. On disconnect it clears serviceBroker
 * under the same lock and posts a different message. Both messages are posted only after the field
 * is updated; a null binder goes to handleNullBinder instead, and nothing is stored or posted.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service connection that hands the bound service broker to its {@link TelemetryClientBase}
 */
public final class BrokerConnection implements ServiceConnection {

    public final TelemetryClientBase owner;
    public final int clientId;

    public BrokerConnection(TelemetryClientBase owner, int clientId) {
        this.owner = owner;
        this.clientId = clientId;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        TelemetryClientBase owner = this.owner;

        // A null binder is handed to the owner and returns early, so serviceBroker keeps its old
        // value and no message is sent.
        if (binder == null) {
            TelemetryClientBase.handleNullBinder(owner);
            return;
        }

        synchronized (owner.lock) {
            TelemetryClientBase owner2 = this.owner;

            // queryLocalInterface returns a local object when the broker lives in this process;
            // that object is used if it is already a GmsServiceBrokerProxy, otherwise the binder
            // is wrapped in a new proxy.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (iInterface != null && iInterface instanceof GmsServiceBrokerProxy) {
                owner2.serviceBroker = (GmsServiceBrokerProxy)iInterface;
            } else {
                owner2.serviceBroker = new GmsServiceBrokerProxy(binder);
            }
        }

        TelemetryClientBase owner2 = this.owner;
        int i = this.clientId;
        ConnectionCallback connectionCallback = new ConnectionCallback(owner2,0);
        Handler handler = owner2.handler;

        // The message is sent outside the lock, with clientId as arg1 and the callback as obj.
        handler.sendMessage(handler.obtainMessage(7,i,-1, connectionCallback));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        TelemetryClientBase owner = this.owner;;

        synchronized (owner.lock) {
            owner = this.owner;
            owner.serviceBroker = null;
        }

        int i = this.clientId;
        Handler handler = owner.handler;

        // Unlike the connect message, this one carries no object and passes 1 as arg2.
        handler.sendMessage(handler.obtainMessage(6,i,1));
    }
}
