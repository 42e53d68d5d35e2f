package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** S is set while a processing request is running, so only one runs at a time. */
public final class ProcessingGuard {
    public final AtomicBoolean S = new AtomicBoolean(false);
}
