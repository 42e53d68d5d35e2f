package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the built-in printer service: on connect the owner's state becomes the service
 * proxy (MultiStateHolder waits for it in openConnection), on disconnect it is cleared.
 */
public final class WoyouServiceConnection implements ServiceConnection {
    public final int kind;
    public final MultiStateHolder owner;

    public WoyouServiceConnection(int kind, MultiStateHolder owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.state = new WoyouServiceProxy(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.owner.state = null;
    }
}
