/*
 * Exposes a held IBinder through RemoteInterface; asBinder returns mRemote as it stands, null
 * until it is assigned.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper implements RemoteInterface {
    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }
}
