package unnamed;

import java.util.concurrent.Executors;

/** Providers of the shared parts that the event upload components are built from. */
public final class Initializers {
    /** A new executor running one task at a time, in order, on its own thread. */
    public static final LazyValue coroutineScope = new LazyValue() {
        @Override
        public Object get() {
            return Executors.newSingleThreadExecutor();
        }
    };

    private Initializers() {
    }
}
