/*
 * Abstract Binder that also implements MagHandler and exposes a static DEFAULT_CODE of zero.
 */
package unnamed;

import android.os.Binder;

public abstract class PrinterServiceStub
        extends Binder
        implements MagHandler {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
