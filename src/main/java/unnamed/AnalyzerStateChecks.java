package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** State checks of the frame analysis; a failed check throws IllegalStateException. */
public final class AnalyzerStateChecks {
    private AnalyzerStateChecks() {
    }

    /** The flag must hold the expected value. */
    public static void checkFlag(AtomicBoolean flag, boolean expected) {
        if (flag.get() != expected) {
            throw new IllegalStateException("Unexpected analyser state");
        }
    }

    /** The caller must run on the given thread. */
    public static void checkThread(Thread thread) {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Must be called on the analyser thread");
        }
    }
}
