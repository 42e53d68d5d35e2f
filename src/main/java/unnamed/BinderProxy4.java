/*
 * Holds a binder that callers assign directly and returns it from asBinder.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy4 implements CommHandler {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
