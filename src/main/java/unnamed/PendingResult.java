package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A result still being produced (a future). active turns false when the receiver stopped waiting,
 * so later results are dropped.
 */
public abstract class PendingResult implements ListenableFuture {
    public final AtomicBoolean active = new AtomicBoolean(true);
    /** Receives the results while active. */
    public ResultCallback2 callback;
}
