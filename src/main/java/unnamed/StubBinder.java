/*
 * Abstract Android Binder base that also implements BinderInterface, with constant code 0.
 */
package unnamed;

import android.os.Binder;

public abstract class StubBinder extends Binder implements BinderInterface {
    public static final int DEFAULT_CODE = 0;
}
