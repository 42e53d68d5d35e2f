/*
 * TaxControlHandler whose asBinder returns the public binder field, which is null until assigned.
 */
package unnamed;

import android.os.IBinder;

public final class TaxControlHandlerProxy implements TaxControlHandler {
    public IBinder binder;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
