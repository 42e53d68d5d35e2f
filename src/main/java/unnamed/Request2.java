package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

/**
 * What a channel does when its buffer is full: suspend the sender, drop the oldest element or drop
 * the latest one.
 */
public enum Request2 {
    SUSPEND(BufferOverflow.SUSPEND),
    DROP_OLDEST(BufferOverflow.DROP_OLDEST),
    DROP_LATEST(BufferOverflow.DROP_LATEST);

    public final BufferOverflow policy;

    Request2(BufferOverflow policy) {
        this.policy = policy;
    }
}
