/*
 * MemCardHandler whose asBinder returns the remote field, which is null until assigned.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy2 implements MemCardHandler {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
