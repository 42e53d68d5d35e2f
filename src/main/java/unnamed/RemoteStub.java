/*
 * Abstract Binder subclass implementing RemoteInterface, carrying a zero constant.
 */
package unnamed;

import android.os.Binder;

public abstract class RemoteStub extends Binder implements RemoteInterface {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
