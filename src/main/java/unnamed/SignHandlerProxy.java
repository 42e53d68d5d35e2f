/*
 * SignHandler backed by a settable IBinder, which asBinder returns; null until assigned.
 */
package unnamed;

import android.os.IBinder;

public final class SignHandlerProxy implements SignHandler {

    public IBinder binder;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
