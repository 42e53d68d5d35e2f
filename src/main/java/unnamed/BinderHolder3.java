/*
 * Returns whatever IBinder is stored in the public binder field, null until set.
 */
package unnamed;

import android.os.IBinder;

public final class BinderHolder3 implements SmHandler {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
