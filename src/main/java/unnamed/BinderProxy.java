/*
 * Final proxy that passes its binder, descriptor and code unchanged to its superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BaseBinderProxy {
    public BinderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
