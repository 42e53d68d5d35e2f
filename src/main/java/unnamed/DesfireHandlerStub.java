/*
 * Binder base class for handler implementations, with a zero flags constant.
 */
package unnamed;

import android.os.Binder;

public abstract class DesfireHandlerStub extends Binder implements DesfireHandler {
    public static final int FLAGS_NONE = 0;
}
