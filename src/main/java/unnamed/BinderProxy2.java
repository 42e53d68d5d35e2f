/*
 * Exposes a binder held in a public field; asBinder returns null until that field is set.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy2 implements PiccHandler {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
