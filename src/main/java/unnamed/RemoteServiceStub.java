/*
 * Abstract Binder base that also implements RemoteService and exposes one constant, zero.
 */
package unnamed;

import android.os.Binder;

public abstract class RemoteServiceStub extends Binder implements RemoteService {

    public static final int VERIFICATION_LVL_VERSION_2 = 0;
}
