package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-time set-up of the encoders of log events; later calls do nothing.
 */
public final class EncoderRuntime {
    static final AtomicBoolean initialized = new AtomicBoolean();

    private EncoderRuntime() {
    }

    public static void ensureInitialized() {
        initialized.compareAndSet(false, true);
    }
}
