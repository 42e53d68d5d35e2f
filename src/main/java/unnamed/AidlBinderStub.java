/*
 * Abstract Binder that implements LocationHandler and holds a single transaction code constant,
 * zero.
 */
package unnamed;

import android.os.Binder;

public abstract class AidlBinderStub extends Binder implements LocationHandler {
    public static final int TRANSACTION_DEFAULT;

    static {
        TRANSACTION_DEFAULT = 0;
    }
}
