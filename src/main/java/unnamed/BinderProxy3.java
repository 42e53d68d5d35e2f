/*
 * Remote interface whose asBinder returns the binder stored in its public field.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy3 implements RemoteServiceInterface2 {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
