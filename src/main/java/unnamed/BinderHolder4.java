/*
 * Holds a binder reference in a public field and returns it unchanged from asBinder.
 */
package unnamed;

import android.os.IBinder;

public final class BinderHolder4 implements DesfireHandler {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
