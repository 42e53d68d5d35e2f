/*
 * An abstract Binder base that implements BinderInterface and exposes a DEFAULT_CODE constant of
 * zero.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub5 extends Binder implements BinderInterface {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
