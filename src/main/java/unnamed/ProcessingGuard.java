package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** running is set while a processing request is running, so only one runs at a time. */
public final class ProcessingGuard {
    public final AtomicBoolean running = new AtomicBoolean(false);
}
