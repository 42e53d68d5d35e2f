/*
 * Abstract Binder base that implements MemCardHandler, with defaultTransaction fixed at 0.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStubBase2 extends Binder implements MemCardHandler {
    public static final int defaultTransaction;

    static {
        defaultTransaction = 0;
    }
}
