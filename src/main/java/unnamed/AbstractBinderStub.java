/*
 * Binder base class for RemoteServiceInterface stubs, defining one transaction code of zero.
 */
package unnamed;

import android.os.Binder;

public abstract class AbstractBinderStub extends Binder implements RemoteServiceInterface {

    public static final int DEFAULT_TRANSACTION;

    static {
        DEFAULT_TRANSACTION = 0;
    }
}
