/*
 * Binder base for a service stub that also implements CommHandler.
 */
package unnamed;

import android.os.Binder;

public abstract class RemoteServiceStub2 extends Binder implements CommHandler {
    public static final int FIRST_CALL_TRANSACTION = 0;
}
