package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Kind 6: starts the initialization of the camera instance given as target. */
public final class ObjectFunction {
    public final int kind;
    public final Object target;

    public ObjectFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The input (the previous step's value) is not used. */
    public ListenableFuture apply(Object input) {
        return ((CameraInstance) target).initialize();
    }
}
