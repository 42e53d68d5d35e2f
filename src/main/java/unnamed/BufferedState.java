package unnamed;

import kotlinx.coroutines.flow.SharedFlowImpl;

/**
 * A shared flow that replays its latest value. Besides the flow's own replay cache it keeps the
 * latest value in buffer, at index head() + size - 1 from baseIndex, so subclasses can read it
 * under the lock of this object.
 */
public abstract class BufferedState extends SharedFlowImpl {
    public Object[] buffer = new Object[1];
    public long baseIndex = 0L;
    public int size = 0;

    public BufferedState(int replay, int bufferCapacity, Request2 overflow) {
        super(replay, bufferCapacity, overflow.policy);
    }

    /** Index of the oldest value kept in buffer. */
    public final long head() {
        return this.baseIndex;
    }

    /** Sets the first value; collectors get it as the current value. */
    public final void setInitial(int value) {
        update(value);
    }

    /** Emits value to the collectors and keeps it as the latest value. */
    public final void update(int value) {
        synchronized (this) {
            this.buffer[0] = Integer.valueOf(value);
            this.size = 1;
            tryEmit(Integer.valueOf(value));
        }
    }

    /** The latest value. */
    public final Object getValue() {
        synchronized (this) {
            return getLastReplayedLocked();
        }
    }
}
