/*
 * Abstract Binder base for NumKeyBoardHandler implementations, exposing a NONE constant.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub2 extends Binder implements NumKeyBoardHandler {
    public static final int NONE = 0;
}
