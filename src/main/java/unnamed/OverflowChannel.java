package unnamed;

/**
 * A channel whose full buffer drops the oldest or the latest element instead of suspending the
 * sender.
 */
public final class OverflowChannel extends ChannelBuffer {
    public final Request2 overflow;

    public OverflowChannel(int capacity, Request2 overflow) {
        super(capacity, overflow);
        this.overflow = overflow;
    }
}
