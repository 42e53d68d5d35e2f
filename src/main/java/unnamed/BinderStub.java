package unnamed;

import android.os.Binder;

// Base binder for the service interface
public abstract class BinderStub extends Binder implements SignHandler {
    public static final int VERSION = 0;
    /** Read by callers before they look up a local interface, which loads this class first. */
    public static final int code = 0;

    public BinderStub() {
        super();
    }
}
