/*
 * Binder base for an AidlInterface implementation, with a default code of zero.
 */
package unnamed;

import android.os.Binder;

public abstract class ServiceStub extends Binder implements AidlInterface {
    public static final int DEFAULT_CODE = 0;
}
