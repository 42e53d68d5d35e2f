/*
 * Abstract Binder base implementing ScannerInterface, with a zero NO_VALUE constant.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStubBase3 extends Binder implements ScannerInterface {
    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }
}
