/*
 * Binder base for PiccHandler, exposing TRANSACTION_CODE fixed at 0.
 */
package unnamed;

import android.os.Binder;

public abstract class PiccHandlerCodes extends Binder implements PiccHandler {
    public static final int TRANSACTION_CODE;

    static {
        TRANSACTION_CODE = 0;
    }
}
