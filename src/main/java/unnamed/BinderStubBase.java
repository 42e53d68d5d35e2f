/*
 * Abstract Binder base that implements FiscalHandler and defines DEFAULT_CODE as zero.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStubBase extends Binder implements FiscalHandler {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
