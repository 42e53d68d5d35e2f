package unnamed;

import android.os.Binder;

// Base binder for the service interface
public abstract class BinderStub extends Binder implements SignHandler {
    public static final int VERSION = 0;

    public BinderStub() {
        super();
    }
}
